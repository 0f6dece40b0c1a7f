/*
 * Builds one button per name, each holding its own ColorMatrix made once at construction. A click
 * hands that matrix to the handler's onPresetSelected, or does nothing while no handler is set.
 */
package com.cyrira.components;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import listeners.FilterHandler;

/**
 * Scrollable row of preset filter buttons. Tapping one sends its colour matrix to the handler;
 * "Original" sends the identity matrix.
 */
public class FilterView extends HorizontalScrollView {
    private FilterHandler handler;

    public FilterView(Context context) {
        super(context);
        LinearLayout row = new LinearLayout(context);
        String[] names = {"Original", "Greyscale", "Sepia", "Invert", "Warm", "Cool"};
        for (int i = 0; i < names.length; i++) {
            // Each button gets a fresh identity matrix; index 0, Original, keeps it as is, and
            // each other index overwrites it in its own branch.
            final ColorMatrix matrix = new ColorMatrix();
            if (i == 1) {
                matrix.setSaturation(0);
            } else if (i == 2) {
                matrix.set(new float[] {0.393f, 0.769f, 0.189f, 0, 0, 0.349f, 0.686f, 0.168f, 0, 0,
                        0.272f, 0.534f, 0.131f, 0, 0, 0, 0, 0, 1, 0});
            } else if (i == 3) {
                // Each colour becomes 255 minus itself, through -1 times the channel plus an
                // offset of 255, while alpha passes through unchanged.
                matrix.set(new float[] {-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0});
            } else if (i == 4) {
                // setScale multiplies red, green and blue by separate factors and keeps alpha at
                // 1, so Warm raises red and lowers blue, and Cool below does the reverse.
                matrix.setScale(1.15f, 1.05f, 0.85f, 1);
            } else if (i == 5) {
                matrix.setScale(0.85f, 1, 1.15f, 1);
            }
            Button button = new Button(context);
            button.setText(names[i]);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (handler != null) {
                        // The handler receives this button's own matrix instance, the same object
                        // on every later click of it.
                        handler.onPresetSelected(matrix);
                    }
                }
            });
            row.addView(button);
        }
        addView(row);
    }

    public void setHandler(FilterHandler handler) {
        this.handler = handler;
    }
}
