/*
 * Builds a vertical panel of three labelled SeekBars and turns their positions into one
 * ColorMatrix for a FilterHandler. One shared listener reads all three bars on every progress
 * change, applies saturation, then a contrast scale with a grey-preserving shift, and passes the
 * result to onAdjustmentChanged. Nothing is sent until setHandler stores a handler.
 */
package com.cyrira.components;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import listeners.FilterHandler;

/**
 * Labelled brightness, contrast and saturation sliders (0-200, centre 100 = no change). Every change
 * sends one matrix combining all three values to the handler.
 */
public class AdvanceFilterView extends LinearLayout {
    private final SeekBar[] seekBars = new SeekBar[3];
    private FilterHandler handler;

    public AdvanceFilterView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        String[] labels = {"Brightness", "Contrast", "Saturation"};
        SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is never checked, so progress set from code also sends a matrix once a
                // handler exists.
                if (handler == null) {
                    return;
                }
                // Brightness shifts by up to +-128, contrast and saturation scale from 0 to 2.
                float brightness = (seekBars[0].getProgress() - 100) * 1.28f;
                float contrast = seekBars[1].getProgress() / 100f;
                // The 128 * (1 - contrast) term keeps mid-grey fixed while contrast scales it: at
                // progress 150 contrast is 1.5 and the term is -64, so 128 maps to 128*1.5-64 =
                // 128. Brightness adds on top, for example +64 at progress 150.
                float shift = 128 * (1 - contrast) + brightness;
                ColorMatrix matrix = new ColorMatrix();
                // setSaturation replaces the whole matrix, so it comes first, and postConcat then
                // applies the contrast matrix after the saturation step.
                matrix.setSaturation(seekBars[2].getProgress() / 100f);
                matrix.postConcat(new ColorMatrix(new float[] {contrast, 0, 0, 0, shift, 0, contrast, 0, 0, shift,
                        0, 0, contrast, 0, shift, 0, 0, 0, 1, 0}));
                handler.onAdjustmentChanged(matrix);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        // Index i ties each label to seekBars[i]; the listener relies on 0 being brightness, 1
        // contrast and 2 saturation.
        for (int i = 0; i < labels.length; i++) {
            TextView label = new TextView(context);
            label.setText(labels[i]);
            addView(label);
            seekBars[i] = new SeekBar(context);
            seekBars[i].setMax(200);
            seekBars[i].setProgress(100);
            seekBars[i].setOnSeekBarChangeListener(listener);
            addView(seekBars[i], new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setHandler(FilterHandler handler) {
        this.handler = handler;
    }
}
