package listeners;

/**
 * Receives the changes made on a StrokeSettingView.
 */
public interface StrokeSettingHandler {

    void onStrokeColorChanged(int color);

    /** Stroke width in pixels. */
    void onStrokeWidthChanged(int width);

    void onStrokeToggled(boolean isOn);

    /** Stroke alpha from 0 to 1. */
    void onStrokeAlphaChanged(float alpha);
}
