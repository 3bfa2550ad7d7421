/*
 * Stand-in for the shizhefei ViewPagerIndicator library's ScrollIndicatorView (not served by any
 * registry here): only the members the app and the other stand-ins call.
 */
package com.shizhefei.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.shizhefei.view.indicator.slidebar.DrawableBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

/**
 * A scrolling row of tabs built from an IndicatorViewPager's adapter. A tap selects the tab's page;
 * the selected tab's text size and the scroll bar under it follow the pager.
 */
public class ScrollIndicatorView extends HorizontalScrollView {

    final LinearLayout tabs;
    OnTransitionTextListener transitionListener;
    DrawableBar scrollBar;
    ViewPager viewPager;
    boolean clickAnim;
    /** The selected tab, and while a page moves the tab it moves from and how far (0..1). */
    int selected;
    int position;
    float offset;

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(context) {
            @Override
            protected void dispatchDraw(Canvas canvas) {
                super.dispatchDraw(canvas);
                if (scrollBar != null && position < getChildCount()) {
                    View from = getChildAt(position);
                    View to = position + 1 < getChildCount() ? getChildAt(position + 1) : from;
                    float x = from.getLeft() + from.getWidth() / 2f;
                    x += (to.getLeft() + to.getWidth() / 2f - x) * offset;
                    scrollBar.draw(canvas, (int) x, getHeight());
                }
            }
        };
        addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnTransitionListener(OnTransitionTextListener listener) {
        transitionListener = listener;
        scroll(position, offset);
    }

    /** The tab views of the adapter, each in a frame that selects its page when tapped. */
    void setTabs(IndicatorViewPager.IndicatorFragmentPagerAdapter adapter) {
        tabs.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            FrameLayout item = new FrameLayout(getContext());
            item.addView(adapter.getViewForTab(i, null, tabs));
            final int page = i;
            item.setOnClickListener(v -> viewPager.setCurrentItem(page, clickAnim));
            tabs.addView(item, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        select(viewPager.getCurrentItem());
    }

    void select(int page) {
        selected = page;
        scroll(page, 0);
        if (page < tabs.getChildCount()) {
            View item = tabs.getChildAt(page);
            smoothScrollTo(item.getLeft() - (getWidth() - item.getWidth()) / 2, 0);
        }
    }

    void scroll(int position, float offset) {
        this.position = position;
        this.offset = offset;
        for (int i = 0; transitionListener != null && i < tabs.getChildCount(); i++) {
            float percent = i == position ? 1 - offset : i == position + 1 ? offset : 0;
            transitionListener.onTransition(((FrameLayout) tabs.getChildAt(i)).getChildAt(0), i, percent);
        }
        tabs.invalidate();
    }
}
