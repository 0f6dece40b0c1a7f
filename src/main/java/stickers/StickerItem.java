package stickers;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;

/**
 * One sticker bitmap with its look: alpha, scale, tint colour, skew, rotation, a border and an
 * outline stroke. StickerView decides the base rectangle; the item draws itself scaled about the
 * base's centre.
 */
public class StickerItem {

    /** The stroke settings of a sticker, as shown by StrokeSettingView. */
    public static class StrokeValue {
        public final int color;
        public final int width;
        public final float alpha;

        public StrokeValue(int color, int width, float alpha) {
            this.color = color;
            this.width = width;
            this.alpha = alpha;
        }
    }

    private final Bitmap bitmap;
    private final boolean fill;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float baseWidth;
    private float baseHeight;
    private float alpha = 1f;
    private float scale = 1f;
    private float skewX;
    private float skewY;
    private int color;
    private int borderColor;
    private int strokeColor = Color.WHITE;
    private int strokeWidth = 8;
    private float strokeAlpha;
    private float cornerRadius;
    private float angle;

    /** fill = true makes StickerView draw the item over its whole area (e.g. a mask). */
    public StickerItem(Bitmap bitmap, boolean fill) {
        this.bitmap = bitmap;
        this.fill = fill;
        baseWidth = bitmap.getWidth();
        baseHeight = bitmap.getHeight();
        linePaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Draws the bitmap in base scaled by the scale about its centre, then rotated and skewed, with
     * the tint, alpha, border and stroke applied. Remembers the base size for getWidth/getHeight.
     */
    public void draw(Canvas canvas, RectF base) {
        baseWidth = base.width();
        baseHeight = base.height();
        float w = getWidth() / 2f;
        float h = getHeight() / 2f;
        rect.set(-w, -h, w, h);
        canvas.save();
        canvas.translate(base.centerX(), base.centerY());
        canvas.rotate(angle);
        canvas.skew(skewX, skewY);
        paint.setAlpha(Math.round(alpha * 255));
        paint.setColorFilter(color == 0 ? null : new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
        canvas.drawBitmap(bitmap, null, rect, paint);
        if (borderColor != 0) {
            linePaint.setColor(borderColor);
            linePaint.setStrokeWidth(3);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, linePaint);
        }
        if (strokeAlpha > 0 && strokeWidth > 0) {
            // The outline sits just outside the sticker's edge.
            linePaint.setColor(strokeColor);
            linePaint.setAlpha(Math.round(strokeAlpha * Color.alpha(strokeColor)));
            linePaint.setStrokeWidth(strokeWidth);
            rect.inset(-strokeWidth / 2f, -strokeWidth / 2f);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, linePaint);
        }
        canvas.restore();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public boolean isFill() {
        return fill;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    /** Tints the bitmap with color; 0 removes the tint. */
    public void setColor(int color) {
        this.color = color;
    }

    public void setSkew(float x, float y) {
        skewX = x;
        skewY = y;
    }

    /** Colour of a thin border round the sticker; 0 removes it. */
    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    /** Alpha of the outline stroke from 0 to 1; 0 turns the stroke off. */
    public void setStrokeAlpha(float strokeAlpha) {
        this.strokeAlpha = strokeAlpha;
    }

    /** Drawn width in pixels: the base width times the scale. */
    public float getWidth() {
        return baseWidth * scale;
    }

    /** Drawn height in pixels: the base height times the scale. */
    public float getHeight() {
        return baseHeight * scale;
    }

    public float getSkewX() {
        return skewX;
    }

    public float getSkewY() {
        return skewY;
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    /** Rotation in degrees. */
    public float getAngle() {
        return angle;
    }

    public StrokeValue getStrokeValue() {
        return new StrokeValue(strokeColor, strokeWidth, strokeAlpha);
    }
}
