package listeners;

/**
 * Receives the changes made on a ShapeSettingView and supplies the current shape values it shows.
 */
public interface ShapeSettingHandler {

    /** Alpha from 0 to 1. */
    void onAlphaChanged(float alpha);

    void onScaleChanged(float scale);

    void onColorChanged(int color);

    /** Horizontal and vertical skew positions, each from 0 to 1. */
    void onSkewChanged(float skewX, float skewY);

    /** Current drawn width of the shape in pixels. */
    float getShapeWidth();

    /** Current drawn height of the shape in pixels. */
    float getShapeHeight();

    void onBorderColorChanged(int borderColor);

    float getShapeCornerRadius();

    float getShapeAngle();
}
