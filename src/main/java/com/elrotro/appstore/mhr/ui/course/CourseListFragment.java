/*
 * Builds a 13-tab level pager of CourseListLevelFragment pages and remembers which tab is
 * selected. onViewCreated wires the indicator, the pager and this fragment as the page-change
 * listener, which writes currentLevel. The receiver registered in onCreate reads currentLevel when
 * the close action arrives, broadcasts it under the "Level" extra, and then finishes the hosting
 * activity. getRecycledViewPool hands out one lazily built pool with per-view-type limits.
 */
package com.elrotro.appstore.mhr.ui.course;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elrotro.appstore.mhr.MHRApplication;
import com.elrotro.appstore.mhr.R;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.DrawableBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import app.ui.dialog.BaseDialogFragment;
import app.course.level.CourseListLevelFragment;
import app.util.AppConstants;

/**
 * Level picker with the same tab layout as CourseFragment, using CourseListLevelFragment pages and no
 * today button. On ACTION_CLOSE_COURSE_LIST it reports the selected tab and finishes.
 */
public class CourseListFragment extends BaseDialogFragment implements IndicatorViewPager.OnIndicatorPageChangeListener {

    public ViewPager viewPager;
    public ScrollIndicatorView indicatorView;
    /**
     * Last selected tab index, updated in onIndicatorPageChange. It stays 0 if no tab change has
     * been reported, and 0 is then what gets sent.
     */
    public int currentLevel;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Shares CourseFragment's layout, which is why the TodayButton present in it is hidden at
        // the end of onViewCreated.
        return inflater.inflate(R.layout.fragment_course, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewPager = view.findViewById(R.id.ViewPager);
        indicatorView = view.findViewById(R.id.ScrollIndicatorView);
        final IndicatorViewPager indicatorHelper = new IndicatorViewPager(indicatorView, viewPager);
        indicatorHelper.setAdapter(new IndicatorViewPager.IndicatorFragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getFragmentForPage(int position) {
                // The tab index is passed as the "position" argument, which must be set before the
                // pager adds the fragment.
                CourseListLevelFragment fragment = new CourseListLevelFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                fragment.setArguments(bundle);
                return fragment;
            }

            @Override
            public View getViewForTab(int position, View convertView, ViewGroup container) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(container.getContext()).inflate(R.layout.table_item_layout2, container, false);
                }
                AppCompatTextView textView = convertView.findViewById(R.id.TabText);
                textView.setText(position == 0 ? "体验课" : "Lv" + position);
                if (position == 0) {
                    convertView.setLayoutParams(new FrameLayout.LayoutParams((int) (90 * (getResources().getDisplayMetrics().density)), (int) (35 * (getResources().getDisplayMetrics().density))));
                } else if (10 > position) {
                    convertView.setLayoutParams(new FrameLayout.LayoutParams((int) (70 * (getResources().getDisplayMetrics().density)), (int) (35 * (getResources().getDisplayMetrics().density))));
                }
                return convertView;
            }

            @Override
            public int getCount() {
                // Fixed at 13, so tab indices and reported levels run from 0 to 12.
                return 13;
            }
        });
        indicatorHelper.setIndicatorScrollBar(new DrawableBar(getActivity(), R.drawable.class_indicator));
        indicatorHelper.setClickIndicatorAnim(true);
        indicatorView.setOnTransitionListener(new OnTransitionTextListener() {
            @Override
            public void onTransition(View currentView, int currentItem, float offset) {
                super.onTransition(currentView, currentItem, offset);
                AppCompatImageView imageView = currentView.findViewById(R.id.TabFlag);
                // An offset of 0 leaves the flag fully opaque, and an offset of 0.5 halves its
                // alpha.
                imageView.setAlpha(1.0f - offset);
            }

            @Override
            public TextView getTextView(View itemView, int position) {
                return itemView.findViewById(R.id.TabText);
            }
        }.setSize(17, 13));
        // This listener is the only place that writes currentLevel.
        indicatorHelper.setOnIndicatorPageChangeListener(this);

        view.findViewById(R.id.TodayButton).setVisibility(View.GONE);
    }

    @Override
    public void onIndicatorPageChange(int oldPosition, int currentPosition) {
        // Tapping the "Lv3" tab stores 3, so a later close broadcast sends "Level" as 3.
        currentLevel = currentPosition;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregisterReceiver in onDestroy.
        LocalBroadcastManager.getInstance(MHRApplication.context).registerReceiver(receiver, new IntentFilter(AppConstants.ACTION_CLOSE_COURSE_LIST));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(MHRApplication.context).unregisterReceiver(receiver);
    }

    /**
     * Registered only for ACTION_CLOSE_COURSE_LIST, so onReceive does not check the action.
     */
    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intent courseReceiver = new Intent(AppConstants.ACTION_COURSE_LEVEL_SELECTED);
            courseReceiver.putExtra("Level", currentLevel);
            LocalBroadcastManager.getInstance(MHRApplication.context).sendBroadcast(courseReceiver);
            // Runs after the broadcast is sent, so the selected level goes out before the hosting
            // activity finishes.
            getActivity().finish();
        }
    };

    public RecyclerView.RecycledViewPool recycledViewPool;

    public RecyclerView.RecycledViewPool getRecycledViewPool() {
        // Built on first request and reused, so the two setMaxRecycledViews calls run only once.
        if (null == recycledViewPool) {
            recycledViewPool = new RecyclerView.RecycledViewPool();
            // View type 0 keeps at most 2 spare views and view type 1 keeps up to 10.
            recycledViewPool.setMaxRecycledViews(0, 2);
            recycledViewPool.setMaxRecycledViews(1, 10);
        }
        return recycledViewPool;
    }
}
