package listeners;

/**
 * Receives the changes made on a StrokeSettingView.
 */
public interface StrokeSettingHandler {

    void onStrokeColorChanged(int i);

    /** Stroke width in pixels. */
    void onStrokeWidthChanged(int i);

    void onStrokeToggled(boolean isOn);

    /** Stroke alpha from 0 to 1. */
    void onStrokeAlphaChanged(float f);
}
