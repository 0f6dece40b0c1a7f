package com.cyrira.components;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.cyrira.lovescrapbook.R;

import java.util.Arrays;

import listeners.FilterHandler;

import utils.ViewUtils;

/**
 * Filter panel: a "Filters" and an "Adjust" tab button over a ViewPager showing the tab pages. Its
 * handler combines the chosen preset and adjustment and recolours the enclosing BlurImageView.
 */
public class ComboFilter extends LinearLayout {
    private ViewPager viewPager;
    private FilterHandler filterHandler;

    public ComboFilter(Context context) {
        this(context, null);
    }

    public ComboFilter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout tabs = new LinearLayout(context);
        String[] titles = {"Filters", "Adjust"};
        for (int i = 0; i < titles.length; i++) {
            final int page = i;
            Button tab = new Button(context);
            tab.setText(titles[i]);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewPager.setCurrentItem(page);
                }
            });
            tabs.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(tabs, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        viewPager = new ViewPager(context);
        viewPager.setId(R.id.comboFilterPager);
        addView(viewPager, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Returns the handler shared by the tab pages. It keeps the latest preset and adjustment and,
     * on each change, sets the preset followed by the adjustment as the photo colour filter of the
     * enclosing BlurImageView, or clears it when both are identity.
     */
    public FilterHandler getFilterHandler() {
        if (filterHandler == null) {
            filterHandler = new FilterHandler() {
                private final ColorMatrix preset = new ColorMatrix();
                private final ColorMatrix adjustment = new ColorMatrix();

                @Override
                public void onPresetSelected(ColorMatrix matrix) {
                    preset.set(matrix);
                    apply();
                }

                @Override
                public void onAdjustmentChanged(ColorMatrix matrix) {
                    adjustment.set(matrix);
                    apply();
                }

                private void apply() {
                    BlurImageView blurImageView = (BlurImageView) ViewUtils.findParentOfType(ComboFilter.this, BlurImageView.class);
                    if (blurImageView == null) {
                        return;
                    }
                    ColorMatrix identity = new ColorMatrix();
                    if (Arrays.equals(preset.getArray(), identity.getArray())
                            && Arrays.equals(adjustment.getArray(), identity.getArray())) {
                        blurImageView.setPhotoColorFilter(null);
                    } else {
                        ColorMatrix combined = new ColorMatrix(preset);
                        combined.postConcat(adjustment);
                        blurImageView.setPhotoColorFilter(new ColorMatrixColorFilter(combined));
                    }
                }
            };
        }
        return filterHandler;
    }
}
