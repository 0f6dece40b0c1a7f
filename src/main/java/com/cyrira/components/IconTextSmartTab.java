package com.cyrira.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.cyrira.lovescrapbook.R;

/**
 * A strip of tab views over a ViewPager. The tab views are added to getTabViews() in page order,
 * so the tab at an index belongs to the page at the same index.
 */
public class IconTextSmartTab extends LinearLayout {
    private final LinearLayout tabViews;
    private final ViewPager viewPager;

    public IconTextSmartTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        tabViews = new LinearLayout(context);
        scroll.addView(tabViews);
        addView(scroll);
        viewPager = new ViewPager(context);
        viewPager.setId(R.id.messagePager);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public LinearLayout getTabViews() {
        return tabViews;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }
}
