package com.cyrira.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import stickers.StickerItem;

/**
 * Draws a list of stickers in the order they were added. Fill stickers cover the whole view; the
 * others are centred at half the view's smaller side, each later one shifted a little down and
 * right.
 */
public class StickerView extends View {

    private final List<StickerItem> stickers = new ArrayList<>();
    private final RectF base = new RectF();

    public StickerView(Context context) {
        super(context);
    }

    public void addSticker(StickerItem item) {
        stickers.add(item);
        invalidate();
    }

    /** Returns the sticker at index, or null when there is none. */
    public StickerItem getStickerAt(int index) {
        return index >= 0 && index < stickers.size() ? stickers.get(index) : null;
    }

    public int getStickerCount() {
        return stickers.size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int placed = 0;
        for (StickerItem item : stickers) {
            if (item.isFill()) {
                base.set(0, 0, getWidth(), getHeight());
            } else {
                float w = Math.min(getWidth(), getHeight()) / 2f;
                float h = w * item.getBitmap().getHeight() / item.getBitmap().getWidth();
                float offset = placed++ * w / 10f;
                float cx = getWidth() / 2f + offset;
                float cy = getHeight() / 2f + offset;
                base.set(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2);
            }
            item.draw(canvas, base);
        }
    }
}
