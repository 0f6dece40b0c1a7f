/*
 * Builds the stroke panel and forwards user changes to a StrokeSettingHandler. The check box sends
 * onStrokeToggled. A swatch stores its colour, refreshes the label and sends the colour. A
 * released bar refreshes the label and sends either the width in pixels or the alpha as a
 * fraction. setValue loads an existing stroke into the controls, using the updating flag so the
 * check box change it causes is not reported back.
 */
package com.cyrira.components;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import listeners.StrokeSettingHandler;

import stickers.StickerItem;

/**
 * Stroke settings built in code: an on/off check box, a colour row, a width bar (0 to 40 px) and
 * an alpha bar, plus a line describing the current stroke. Changes go to the handler.
 */
public class StrokeSettingView extends LinearLayout {

    private final CheckBox toggle;
    private final TextView label;
    private final SeekBar widthBar;
    private final SeekBar alphaBar;
    private StrokeSettingHandler handler;
    /**
     * This is true only while setValue sets the check box, so onCheckedChanged can tell that
     * change apart from a user tap.
     */
    private boolean updating;
    private int color;

    public StrokeSettingView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        toggle = new CheckBox(context);
        toggle.setText("Stroke");
        toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (handler != null && !updating) {
                    handler.onStrokeToggled(isChecked);
                }
            }
        });
        addView(toggle);
        label = new TextView(context);
        addView(label);
        addView(ShapeSettingView.swatchRow(context, "Color", new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The colour is kept even when there is no handler, so the label still shows it.
                color = (Integer) v.getTag();
                showLabel();
                if (handler != null) {
                    handler.onStrokeColorChanged(color);
                }
            }
        }));
        SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                showLabel();
                if (handler == null) {
                    return;
                }
                if (seekBar == widthBar) {
                    handler.onStrokeWidthChanged(seekBar.getProgress());
                } else {
                    handler.onStrokeAlphaChanged(seekBar.getProgress() * 1.0f / seekBar.getMax());
                }
            }
        };
        widthBar = ShapeSettingView.addBar(this, "Width", 0, listener);
        // This runs after addBar, which gives every bar max 100. From here the width bar's
        // progress is the pixel width itself, from 0 to 40.
        widthBar.setMax(40);
        alphaBar = ShapeSettingView.addBar(this, "Alpha", 0, listener);
        showLabel();
    }

    public void setHandler(StrokeSettingHandler handler) {
        this.handler = handler;
    }

    /** Shows value on the controls without calling the handler; alpha 0 shows the stroke as off. */
    public void setValue(StickerItem.StrokeValue value) {
        color = value.color;
        // Progress set from code reaches only onProgressChanged, which is empty, so the bars need
        // no guard; only the check box needs the updating flag.
        widthBar.setProgress(value.width);
        // Alpha from 0 to 1 becomes progress from 0 to 100; for example, 0.5 gives 50.
        alphaBar.setProgress(Math.round(value.alpha * alphaBar.getMax()));
        updating = true;
        toggle.setChecked(value.alpha > 0);
        updating = false;
        showLabel();
    }

    private void showLabel() {
        // The alpha percent uses integer division, so progress 37 of 100 shows 37%. The colour
        // prints as eight hex digits with the alpha byte first.
        label.setText(String.format("Color #%08X, width %d px, alpha %d%%", color, widthBar.getProgress(),
                alphaBar.getProgress() * 100 / alphaBar.getMax()));
    }
}
