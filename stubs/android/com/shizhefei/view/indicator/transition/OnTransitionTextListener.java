/*
 * Stand-in for the shizhefei ViewPagerIndicator library's OnTransitionTextListener (not served by
 * any registry here): only the members the app and the other stand-ins call.
 */
package com.shizhefei.view.indicator.transition;

import android.view.View;
import android.widget.TextView;

/** Sizes a tab's text between the unselected and the selected size as its selection changes. */
public class OnTransitionTextListener {

    private float selectSize = -1;
    private float unSelectSize = -1;

    /** Sizes in sp. */
    public final OnTransitionTextListener setSize(float selectSize, float unSelectSize) {
        this.selectSize = selectSize;
        this.unSelectSize = unSelectSize;
        return this;
    }

    public TextView getTextView(View tabItemView, int position) {
        return (TextView) tabItemView;
    }

    /** selectPercent: 1 for the selected tab, 0 for the others, between while the page moves. */
    public void onTransition(View view, int position, float selectPercent) {
        if (selectSize > 0 && unSelectSize > 0) {
            getTextView(view, position).setTextSize(unSelectSize + (selectSize - unSelectSize) * selectPercent);
        }
    }
}
