package com.cyrira.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.cyrira.sticker.StickerView;

/**
 * The editor canvas. The photo is shown in a "frame": the largest rectangle with the current
 * aspect ratio centred in the view. The frame is filled with a blurred centre-crop of the photo,
 * then fading cascade copies, then the photo fitted inside. A StickerView (child 0) is laid out
 * exactly on the frame; the other children are tool panels laid out as FrameLayout does.
 */
public class BlurImageView extends FrameLayout {

    private final StickerView stickerView;
    private final Rect frame = new Rect();
    private final RectF dst = new RectF();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Bitmap bitmap;
    private Bitmap blurred;
    private float blurredPercent = -1f;
    private int ratioWidth;
    private int ratioHeight;
    private float blurPercent;
    private int cascadingNumber;
    private float cascadingDistance = 0.1f;

    public BlurImageView(Context context) {
        this(context, null);
    }

    public BlurImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        stickerView = new StickerView(context);
        addView(stickerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        blurred = null;
        requestLayout();
        invalidate();
    }

    public Bitmap getImageBitmap() {
        return bitmap;
    }

    /** Sets the frame ratio; 0:0 means the photo's own ratio. Relayout applies it now. */
    public void setAspectRatio(int width, int height, boolean relayout) {
        ratioWidth = width;
        ratioHeight = height;
        if (relayout) {
            requestLayout();
            invalidate();
        }
    }

    /** Frame width divided by height: the set ratio, else the photo's, else the view's. */
    public float getAspectRatio() {
        if (ratioWidth > 0 && ratioHeight > 0) {
            return (float) ratioWidth / ratioHeight;
        }
        if (bitmap != null) {
            return (float) bitmap.getWidth() / bitmap.getHeight();
        }
        return getHeight() > 0 ? (float) getWidth() / getHeight() : 1f;
    }

    public Rect getFrameRect() {
        return new Rect(frame);
    }

    public void setBlurPercent(float blurPercent) {
        this.blurPercent = blurPercent;
        invalidate();
    }

    public float getBlurPercent() {
        return blurPercent;
    }

    public void setCascadingNumber(int cascadingNumber) {
        this.cascadingNumber = cascadingNumber;
        invalidate();
    }

    public int getCascadingNumber() {
        return cascadingNumber;
    }

    /** Offset between cascade copies as a fraction of the frame width. */
    public void setCascadingDistance(float cascadingDistance) {
        this.cascadingDistance = cascadingDistance;
        invalidate();
    }

    public float getCascadingDistance() {
        return cascadingDistance;
    }

    public void setPhotoColorFilter(ColorFilter filter) {
        paint.setColorFilter(filter);
        invalidate();
    }

    public StickerView getStickerView() {
        return stickerView;
    }

    /** Returns a new bitmap the size of the frame holding everything drawn inside the frame. */
    public Bitmap renderFrame() {
        Bitmap out = Bitmap.createBitmap(Math.max(1, frame.width()), Math.max(1, frame.height()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.translate(-frame.left, -frame.top);
        draw(canvas);
        return out;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        updateFrame(getMeasuredWidth(), getMeasuredHeight());
        stickerView.measure(MeasureSpec.makeMeasureSpec(frame.width(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(frame.height(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updateFrame(right - left, bottom - top);
        stickerView.layout(frame.left, frame.top, frame.right, frame.bottom);
    }

    /** Sets frame to the largest rectangle of the current ratio centred in a w by h view. */
    private void updateFrame(int w, int h) {
        frame.set(0, 0, w, h);
        if (bitmap == null && (ratioWidth <= 0 || ratioHeight <= 0)) {
            return;
        }
        float ratio = getAspectRatio();
        int fw = w;
        int fh = Math.round(w / ratio);
        if (fh > h) {
            fh = h;
            fw = Math.round(h * ratio);
        }
        frame.set((w - fw) / 2, (h - fh) / 2, (w - fw) / 2 + fw, (h - fh) / 2 + fh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.save();
        canvas.clipRect(frame);
        paint.setAlpha(255);
        placePhoto(true);
        canvas.drawBitmap(getBlurred(), null, dst, paint);
        // Farthest copy first, so nearer (more opaque) copies end up on top.
        for (int i = cascadingNumber; i >= 1; i--) {
            placePhoto(false);
            float offset = i * cascadingDistance * frame.width();
            dst.offset(offset, offset);
            paint.setAlpha(255 * (cascadingNumber + 1 - i) / (cascadingNumber + 1));
            canvas.drawBitmap(bitmap, null, dst, paint);
        }
        paint.setAlpha(255);
        placePhoto(false);
        canvas.drawBitmap(bitmap, null, dst, paint);
        canvas.restore();
    }

    /** Sets dst to the photo centred in the frame, covering it (crop) or fitting inside it. */
    private void placePhoto(boolean crop) {
        float sx = (float) frame.width() / bitmap.getWidth();
        float sy = (float) frame.height() / bitmap.getHeight();
        float scale = crop ? Math.max(sx, sy) : Math.min(sx, sy);
        float w = bitmap.getWidth() * scale / 2f;
        float h = bitmap.getHeight() * scale / 2f;
        dst.set(frame.exactCenterX() - w, frame.exactCenterY() - h, frame.exactCenterX() + w, frame.exactCenterY() + h);
    }

    /**
     * Returns the photo shrunk by a factor from 1 (percent 0) up to 32 (percent 1). Drawn scaled
     * back up with filtering, it looks blurred. Cached until the percent or the photo changes.
     */
    private Bitmap getBlurred() {
        if (blurred == null || blurredPercent != blurPercent) {
            float factor = 1f + blurPercent * 31f;
            blurred = blurPercent <= 0 ? bitmap : Bitmap.createScaledBitmap(bitmap,
                    Math.max(1, Math.round(bitmap.getWidth() / factor)),
                    Math.max(1, Math.round(bitmap.getHeight() / factor)), true);
            blurredPercent = blurPercent;
        }
        return blurred;
    }
}
