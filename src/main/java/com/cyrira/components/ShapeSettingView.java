/*
 * Builds the whole panel on construction: an info TextView, four labelled bars and two swatch
 * rows, all wired to one ShapeSettingHandler. Bar and swatch events do nothing until setHandler
 * stores a handler. After that, a released bar sends its value as a fraction of its max, mapped
 * per bar, and a tapped swatch sends the int colour held in its tag. The info line refreshes only
 * when setShapeSize or setHandler runs. addBar and swatchRow are also used by StrokeSettingView.
 */
package com.cyrira.components;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import listeners.ShapeSettingHandler;

/**
 * Shape sticker settings built in code: an info line (size, corner radius, angle), bars for
 * alpha, scale and skew, and colour rows for the tint and the border. Each change goes to the
 * handler when a bar is released or a swatch is tapped.
 */
public class ShapeSettingView extends LinearLayout {

    /** Swatch colours; 0 means "none". */
    static final int[] COLORS = {0, 0xFFE53935, 0xFFFB8C00, 0xFFFDD835, 0xFF43A047, 0xFF1E88E5,
            0xFF8E24AA, 0xFFFFFFFF, 0xFF212121};

    private final TextView info;
    private final SeekBar alphaBar;
    private final SeekBar scaleBar;
    private final SeekBar skewXBar;
    private final SeekBar skewYBar;
    private ShapeSettingHandler handler;
    /**
     * The size is kept apart from the handler so the info line can show it before any handler
     * exists; both values start at 0.
     */
    private float shapeWidth;
    private float shapeHeight;

    public ShapeSettingView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        info = new TextView(context);
        addView(info);
        SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (handler == null) {
                    return;
                }
                // Progress over max gives 0 to 1; with max 100, progress 44 becomes 0.44.
                float fraction = seekBar.getProgress() * 1.0f / seekBar.getMax();
                if (seekBar == alphaBar) {
                    handler.onAlphaChanged(fraction);
                } else if (seekBar == scaleBar) {
                    // 0 to 1 maps onto scale 0.2 to 2.
                    handler.onScaleChanged(0.2f + fraction * 1.8f);
                } else {
                    // Any other bar is a skew bar. Both skews are re-read and sent together, so
                    // releasing either bar also resends the other's current value.
                    handler.onSkewChanged(skewXBar.getProgress() * 1.0f / skewXBar.getMax(),
                            skewYBar.getProgress() * 1.0f / skewYBar.getMax());
                }
            }
        };
        alphaBar = addBar(this, "Alpha", 100, listener);
        // The initial progress of 44 maps to 0.2 + 0.44*1.8 = 0.992, close to scale 1. The skew
        // bars start at 0 and the alpha bar at its maximum of 100.
        scaleBar = addBar(this, "Scale", 44, listener);
        skewXBar = addBar(this, "Skew X", 0, listener);
        skewYBar = addBar(this, "Skew Y", 0, listener);
        addView(swatchRow(context, "Color", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (handler != null) {
                    // swatchRow set the tag from an int, so it unboxes to the swatch's colour,
                    // which is 0 for the none swatch.
                    handler.onColorChanged((Integer) v.getTag());
                }
            }
        }));
        addView(swatchRow(context, "Border", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (handler != null) {
                    handler.onBorderColorChanged((Integer) v.getTag());
                }
            }
        }));
        showInfo();
    }

    /** Stores the handler and shows its current shape size, corner radius and angle. */
    public void setHandler(ShapeSettingHandler handler) {
        this.handler = handler;
        // The handler must not be null, because its size getters are called straight away.
        setShapeSize(handler.getShapeWidth(), handler.getShapeHeight());
    }

    public void setShapeSize(float width, float height) {
        shapeWidth = width;
        shapeHeight = height;
        showInfo();
    }

    private void showInfo() {
        String text = "Size: " + Math.round(shapeWidth) + " x " + Math.round(shapeHeight);
        if (handler != null) {
            // Corner and angle are read from the handler at this moment, so the line goes stale
            // when they change until showInfo runs again.
            text += "   Corner: " + Math.round(handler.getShapeCornerRadius())
                    + "   Angle: " + Math.round(handler.getShapeAngle()) + "\u00b0";
        }
        info.setText(text);
    }

    /** Adds a row with a label and a SeekBar (max 100) to parent and returns the bar. */
    static SeekBar addBar(LinearLayout parent, String label, int progress, SeekBar.OnSeekBarChangeListener listener) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setGravity(Gravity.CENTER_VERTICAL);
        TextView text = new TextView(parent.getContext());
        text.setText(label);
        text.setMinWidth(dp(parent.getContext(), 64));
        row.addView(text);
        SeekBar bar = new SeekBar(parent.getContext());
        // Every bar starts with max 100; callers may change it afterwards, as StrokeSettingView
        // does for its width bar.
        bar.setMax(100);
        bar.setProgress(progress);
        bar.setOnSeekBarChangeListener(listener);
        row.addView(bar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        parent.addView(row);
        return bar;
    }

    /** A labelled row of COLORS swatches; each swatch's tag is its colour. */
    static LinearLayout swatchRow(Context context, String label, OnClickListener listener) {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        TextView text = new TextView(context);
        text.setText(label);
        text.setMinWidth(dp(context, 64));
        row.addView(text);
        int size = dp(context, 28);
        for (int color : COLORS) {
            TextView swatch = new TextView(context);
            swatch.setTag(color);
            // Colour 0 is fully transparent, so that swatch gets a light grey background and a
            // none label to stay visible.
            swatch.setBackgroundColor(color == 0 ? Color.LTGRAY : color);
            swatch.setText(color == 0 ? "none" : "");
            swatch.setTextSize(9);
            swatch.setGravity(Gravity.CENTER);
            swatch.setOnClickListener(listener);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(dp(context, 3), dp(context, 3), dp(context, 3), dp(context, 3));
            row.addView(swatch, params);
        }
        return row;
    }

    static int dp(Context context, int dp) {
        // Converts dp to pixels by multiplying by the display density and rounding; at density 2,
        // 64 dp becomes 128 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
