/*
 * Declares the data that BannerController reads: a count, plus a page view and an indicator view
 * for each position, and a change signal that the controller observes to refresh both.
 */
package lib.banner;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * A looping banner: pages in a ViewPager with a dot per page, driven by BannerController.
 */
public class BannerView {

    /**
     * The banner's data: one page view and one indicator view per position.
     */
    public static abstract class Adapter {

        private final DataSetObservable observable = new DataSetObservable();

        public abstract int getCount();

        /**
         * As PagerAdapter: the page's new position, POSITION_UNCHANGED or POSITION_NONE.
         */
        public int getItemPosition(Object page) {
            // ViewPager keeps a page in place for POSITION_UNCHANGED and rebuilds it for
            // POSITION_NONE after notifyDataSetChanged.
            return PagerAdapter.POSITION_UNCHANGED;
        }

        /**
         * convertView is a page the pager released earlier, or null; reusing it saves building a
         * new view.
         */
        public abstract View getView(int position, View convertView, ViewGroup container);

        public abstract View getIndicatorView(int position, View convertView, ViewGroup container);

        /** Refreshes the pages and the indicator. */
        public void notifyDataSetChanged() {
            observable.notifyChanged();
        }

        /**
         * Package-private, so only code in this package, such as BannerController, can subscribe;
         * DataSetObservable throws if the same observer is registered twice.
         */
        void registerDataSetObserver(DataSetObserver observer) {
            observable.registerObserver(observer);
        }
    }
}
