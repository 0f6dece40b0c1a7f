package w2;

/**
 * Called when a rewarded action has completed.
 */
public interface ActionCallback {
    void onComplete();
}
