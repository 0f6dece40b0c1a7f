package common;

/**
 * Receives the outcome of the photo picker: the picked photos, or a cancel.
 */
public interface PickerCallback {
    void onPicked(String[] uris);

    void onCancel();
}
