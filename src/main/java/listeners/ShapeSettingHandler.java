package listeners;

/**
 * Receives the changes made on a ShapeSettingView and supplies the current shape values it shows.
 */
public interface ShapeSettingHandler {

    /** Alpha from 0 to 1. */
    void onAlphaChanged(float f);

    void onScaleChanged(float f);

    void onColorChanged(int i);

    /** Horizontal and vertical skew positions, each from 0 to 1. */
    void onSkewChanged(float f, float f2);

    /** Current drawn width of the shape in pixels. */
    float getShapeWidth();

    /** Current drawn height of the shape in pixels. */
    float getShapeHeight();

    void onBorderColorChanged(int i);

    float getShapeCornerRadius();

    float getShapeAngle();
}
