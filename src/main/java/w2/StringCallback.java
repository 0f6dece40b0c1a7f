package w2;

/**
 * Receives a string result, such as the local path of a fetched file.
 */
public interface StringCallback {
    void onResult(String result);
}
