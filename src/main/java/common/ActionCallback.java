package common;

/**
 * Runs an action once something, such as a reward, has happened.
 */
public interface ActionCallback {
    void onAction();
}
