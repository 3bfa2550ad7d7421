/*
 * Connects a BannerView.Adapter to a ViewPager and a FixedIndicatorView. An internal PagerAdapter
 * asks the adapter for each page and hands back views the pager released. When the adapter reports
 * a change, the pager is refreshed and the indicator rebuilt, reusing its old child views by
 * position. A main-thread Handler runs a Runnable that moves one page on each interval and posts
 * itself again until stop.
 */
package lib.banner;

import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.shizhefei.view.indicator.FixedIndicatorView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Puts a BannerView.Adapter's pages in the ViewPager and its indicator views in the indicator, and
 * while started moves to the next page every interval, from the last back to the first.
 */
public class BannerController {

    private final FixedIndicatorView indicator;
    private final ViewPager pager;
    private final boolean indicatorClickable;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Views released by destroyItem wait here and go back to getView as convertView.
     */
    private final LinkedList<View> recycledPages = new LinkedList<>();
    private BannerView.Adapter adapter;
    /**
     * 3000 ms unless setInterval changes it; a new value takes effect at the next repost.
     */
    private int interval = 3000;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            int count = pagerAdapter.getCount();
            if (count > 1) {
                // The modulo wraps around: with 4 pages, from index 3 the next is (3 + 1) % 4 = 0.
                // With zero or one page nothing moves, but the runnable still reposts, so pages
                // added later start moving.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % count, true);
            }
            handler.postDelayed(this, interval);
        }
    };

    private final PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return adapter == null ? 0 : adapter.getCount();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // poll gives null when nothing is recycled, and the adapter then has to build a new
            // view.
            View page = adapter.getView(position, recycledPages.poll(), container);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
            recycledPages.add((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // With the adapter's default, pages already built stay in place when the data changes.
            return adapter.getItemPosition(object);
        }
    };

    /**
     * @param indicatorClickable whether tapping a dot shows its page
     */
    public BannerController(FixedIndicatorView indicator, ViewPager pager, boolean indicatorClickable) {
        this.indicator = indicator;
        this.pager = pager;
        this.indicatorClickable = indicatorClickable;
        // Keeps the selected dot on the pager's page however it changed: swipe, dot tap or timer.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.setCurrentItem(position);
            }
        });
    }

    public void setAdapter(BannerView.Adapter adapter) {
        this.adapter = adapter;
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                // The pager goes first, so its current item is settled before the rebuilt
                // indicator is set to it.
                pagerAdapter.notifyDataSetChanged();
                updateIndicator();
            }
        });
        pager.setAdapter(pagerAdapter);
        // Builds the dots at once for data that is already there.
        updateIndicator();
    }

    private void updateIndicator() {
        List<View> old = new ArrayList<>();
        // Old dots are collected before removal so getIndicatorView can reuse them by position;
        // with 5 old dots and 3 positions the last two are dropped.
        for (int i = 0; i < indicator.getChildCount(); i++) {
            old.add(indicator.getChildAt(i));
        }
        indicator.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View dot = adapter.getIndicatorView(i, i < old.size() ? old.get(i) : null, indicator);
            if (indicatorClickable) {
                final int position = i;
                // position is a final copy for this iteration, so each dot opens its own page.
                dot.setOnClickListener(v -> pager.setCurrentItem(position));
            }
            indicator.addView(dot);
        }
        indicator.setCurrentItem(pager.getCurrentItem());
    }

    /** The time between page moves, in milliseconds. */
    public void setInterval(int millis) {
        interval = millis;
    }

    /** Starts, or restarts, moving the pages on. */
    public void start() {
        // Removing first keeps at most one move pending, so a second start only restarts the
        // interval and does not double the pace.
        handler.removeCallbacks(next);
        handler.postDelayed(next, interval);
    }

    public void stop() {
        // Only the pending move is removed; the pager stays on its current page.
        handler.removeCallbacks(next);
    }
}
