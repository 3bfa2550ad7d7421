/*
 * Only marks the child at the given index selected; nothing else is drawn.
 */
package com.shizhefei.view.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Stand-in for shizhefei's FixedIndicatorView (ViewPagerIndicator, not served by any registry here),
 * with the members lib.banner.BannerController calls: a row of indicator views, the current one
 * selected.
 */
public class FixedIndicatorView extends LinearLayout {

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentItem(int item) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == item);
        }
    }
}
