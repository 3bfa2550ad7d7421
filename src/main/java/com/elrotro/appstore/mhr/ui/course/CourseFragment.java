/*
 * Shows the course levels as 13 tabbed pages when the user is logged in, and a login button with
 * tips when not. Views are set up in onViewCreated, and updateVisibility re-applies the logged-in
 * state whenever the local receiver registered in onCreate gets a refresh, login-state or logout
 * broadcast. While logged in, TodayPositionViewModel loads today's position, and each value
 * reaches handleTodayInfo. For the saved uid, handleTodayInfo stores the level in currentLevel and
 * AppConstants.CMD_ACTIONS, broadcasts ACTION_SHOW_TODAY_COURSE and moves the tabs through
 * updateTodayTab. The today button shows only while the selected tab differs from today's level,
 * and tapping it jumps back to that level.
 */
package com.elrotro.appstore.mhr.ui.course;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elrotro.appstore.mhr.MHRApplication;
import com.elrotro.appstore.mhr.R;
import com.elrotro.appstore.mhr.net.bean.CmdAction;
import com.elrotro.appstore.mhr.net.bean.TodayInfoBean;
import com.elrotro.appstore.mhr.ui.login.LoginActivity;
import com.orhanobut.logger.Logger;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.DrawableBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import app.ui.dialog.BaseDialogFragment;
import app.course.level.CourseLevelFragment;
import app.course.level.TodayPositionViewModel;
import app.util.AppConstants;
import app.util.SpUtils;

public class CourseFragment extends BaseDialogFragment {

    public AppCompatButton loginButton;
    public AppCompatTextView loginTipsView;
    public View lineView;
    public ViewPager viewPager;
    public ScrollIndicatorView indicatorView;
    public IndicatorViewPager indicatorHelper;
    public View todayButton;
    /**
     * -1 means today's level is not known yet. Both todayButton visibility checks treat -1 as
     * hide.
     */
    public int currentLevel = -1;
    public RecyclerView.RecycledViewPool recycledViewPool;

    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Refresh, a login and a logout all re-apply visibility. When logged in, that also
            // reloads today's position.
            if (intent.getAction().equals(AppConstants.ACTION_REFRESH)) {
                refresh();
            } else if (AppConstants.ACTION_LOGIN_STATE_CHANGED.equals(intent.getAction())
                    || AppConstants.ACTION_LOGOUT.equals(intent.getAction())) {
                updateVisibility();
            }
        }
    };

    /**
     * Has the same effect as a login-state or logout broadcast.
     */
    private void refresh() {
        updateVisibility();
    }

    /**
     * Ignores null data and data whose uid differs from the value saved under SP_KEY_UID, so data
     * for another uid never moves the tabs.
     */
    private void handleTodayInfo(TodayInfoBean todayInfo) {
        if (null != todayInfo && TextUtils.equals(todayInfo.uid, SpUtils.getString(MHRApplication.context, "SP_KEY_UID"))) {
            // A level of "2.5" has its dot at index 1, so substring(2) gives "5", which selects
            // tab 5. With no dot, indexOf returns -1 and the whole string is parsed. Non-numeric
            // text or a null level throws, and the catch only logs, leaving currentLevel and
            // CMD_ACTIONS unchanged.
            try {
                // the tab index is the part of the level after the dot
                int level = Integer.parseInt(todayInfo.level.substring(todayInfo.level.indexOf(".") + 1));
                currentLevel = level;

                // Cleared first so the list holds only this entry, because updateTodayTab reads
                // its first element.
                AppConstants.CMD_ACTIONS.clear();
                AppConstants.CMD_ACTIONS.add(new CmdAction(level + "", todayInfo.sortNo + ""));

                Intent intent = new Intent(AppConstants.ACTION_SHOW_TODAY_COURSE);
                intent.putExtra("position", level);
                LocalBroadcastManager.getInstance(MHRApplication.context).sendBroadcast(intent);
                // Runs after CMD_ACTIONS is filled, because updateTodayTab reads the level back
                // from it rather than taking a parameter.
                updateTodayTab();
            } catch (Exception e) {
                Logger.e(e, e.getMessage());
            }
        }
    }

    /**
     * Moves the pager without animation to the level stored first in CMD_ACTIONS. It then compares
     * the tab actually selected with currentLevel to decide whether todayButton shows. CMD_ACTIONS
     * lives in AppConstants, so a level stored earlier is applied again on every onResume.
     */
    private void updateTodayTab() {
        try {
            // Does nothing until today's level is known and indicatorHelper exists. Both can be
            // missing when onResume runs before any data has arrived.
            if (!AppConstants.CMD_ACTIONS.isEmpty() && null != indicatorHelper) {
                int todayLevel = Integer.parseInt(AppConstants.CMD_ACTIONS.getFirst().level);
                indicatorHelper.setCurrentItem(todayLevel, false);
                todayButton.setVisibility(-1 == currentLevel || indicatorHelper.getCurrentItem() == currentLevel ? View.GONE : View.VISIBLE);
            }
        } catch (Exception e) {
            Logger.e(e, e.getMessage());
        }
    }

    /**
     * The receiver is registered in onCreate, before onViewCreated assigns the views, so a
     * broadcast can arrive while the fields are still null. That is why each view is checked
     * first.
     */
    private void updateVisibility() {
        if (null != indicatorView) {
            indicatorView.setVisibility(isLoggedIn() ? View.VISIBLE : View.GONE);
        }
        if (null != viewPager) {
            viewPager.setVisibility(isLoggedIn() ? View.VISIBLE : View.GONE);
        }
        if (null != viewPager) {
            lineView.setVisibility(isLoggedIn() ? View.VISIBLE : View.GONE);
        }
        if (null != loginButton) {
            loginButton.setVisibility(isLoggedIn() ? View.GONE : View.VISIBLE);
        }
        if (null != loginTipsView) {
            loginTipsView.setVisibility(isLoggedIn() ? View.GONE : View.VISIBLE);
        }
        if (null != todayButton && !isLoggedIn())
            todayButton.setVisibility(View.GONE);
        // The options menu exists only while logged in, which overrides the true set in onCreate.
        setHasOptionsMenu(isLoggedIn());

        if (isLoggedIn()) {
            // ViewModelProviders.of(this) returns the same fragment-scoped instance that
            // onViewCreated observes, so this reload reaches handleTodayInfo.
            final TodayPositionViewModel todayViewModel = ViewModelProviders.of(this).get(TodayPositionViewModel.class);
            todayViewModel.loadTodayPosition();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_course, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lineView = view.findViewById(R.id.line);
        loginButton = view.findViewById(R.id.LoginButton);
        loginTipsView = view.findViewById(R.id.LoginTips);
        viewPager = view.findViewById(R.id.ViewPager);
        indicatorView = view.findViewById(R.id.ScrollIndicatorView);
        // Links the indicator strip and the pager, so selecting a tab changes the page and swiping
        // updates the tab.
        indicatorHelper = new IndicatorViewPager(indicatorView, viewPager);
        indicatorHelper.setIndicatorScrollBar(new DrawableBar(getActivity(), R.drawable.class_indicator));
        indicatorHelper.setClickIndicatorAnim(true);
        indicatorView.setOnTransitionListener(new OnTransitionTextListener() {
            @Override
            public void onTransition(View currentView, int currentItem, float offset) {
                super.onTransition(currentView, currentItem, offset);
                AppCompatImageView imageView = currentView.findViewById(R.id.TabFlag);
                imageView.setAlpha(1.0f - offset);
            }

            @Override
            public TextView getTextView(View itemView, int position) {
                return itemView.findViewById(R.id.TabText);
            }
        }.setSize(17, 13));
        indicatorHelper.setAdapter(new IndicatorViewPager.IndicatorFragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getFragmentForPage(int position) {
                // Each page is a CourseLevelFragment built for its tab index, from 0 to 12.
                return CourseLevelFragment.newInstance(position);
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
                return 13;
            }
        });

        // Same rules as updateVisibility, but without null checks because every view was just
        // looked up.
        viewPager.setVisibility(isLoggedIn() ? View.VISIBLE : View.GONE);
        indicatorView.setVisibility(isLoggedIn() ? View.VISIBLE : View.GONE);
        lineView.setVisibility(isLoggedIn() ? View.VISIBLE : View.GONE);
        loginButton.setVisibility(isLoggedIn() ? View.GONE : View.VISIBLE);
        loginTipsView.setVisibility(isLoggedIn() ? View.GONE : View.VISIBLE);
        loginButton.setOnClickListener(v -> LoginActivity.start(getActivity()));
        setHasOptionsMenu(isLoggedIn());

        todayButton = view.findViewById(R.id.TodayButton);
        // Re-runs handleTodayInfo with the last value in the shared todayData, which re-selects
        // today's tab. A null value or another user's uid does nothing.
        todayButton.setOnClickListener(v -> handleTodayInfo(TodayPositionViewModel.todayData.getValue()));
        // Stays hidden until a page change or updateTodayTab shows it.
        todayButton.setVisibility(View.GONE);

        final TodayPositionViewModel todayViewModel = ViewModelProviders.of(this).get(TodayPositionViewModel.class);
        // Tied to this view's lifecycle. Every new value goes through handleTodayInfo and its
        // uid check.
        todayViewModel.getTodayData().observe(getViewLifecycleOwner(), this::handleTodayInfo);

        // With currentLevel at 4, swiping to tab 6 shows the button and returning to tab 4 hides
        // it. At -1 the button always stays hidden.
        indicatorHelper.setOnIndicatorPageChangeListener((previousPosition, currentPosition) -> {
            todayButton.setVisibility(-1 == currentLevel || currentPosition == currentLevel ? View.GONE : View.VISIBLE);
        });

        // When logged out, nothing loads until a login broadcast makes updateVisibility call
        // loadTodayPosition.
        if (isLoggedIn()) {
            todayViewModel.loadTodayPosition();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies any level already stored, for example after returning from the list screens
        // opened by the menu.
        updateTodayTab();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Overridden by setHasOptionsMenu(isLoggedIn()) once the view is created.
        setHasOptionsMenu(true);
        IntentFilter intentFilter = new IntentFilter(AppConstants.ACTION_LOGIN_STATE_CHANGED);
        intentFilter.addAction(AppConstants.ACTION_REFRESH);
        intentFilter.addAction(AppConstants.ACTION_LOGOUT);
        // Paired with unregisterReceiver in onDestroy.
        LocalBroadcastManager.getInstance(MHRApplication.context).registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.mhr_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Both screens are started from the hosting activity, so no new-task flag is added.
        if (item.getItemId() == R.id.course_menu) {
            CourseListActivity.launch(getActivity());
        } else if (item.getItemId() == R.id.comment_menu) {
            CourseCommentActivity.launch(getActivity());
        }

        // Reports every item as handled, including ids matched by neither branch.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(MHRApplication.context).unregisterReceiver(receiver);
    }

    /**
     * Built on the first call, and the same pool is returned on every later call. Unlike
     * CourseListFragment's pool, no per-type limits are set.
     */
    public RecyclerView.RecycledViewPool getRecycledViewPool() {
        if (null == recycledViewPool) {
            recycledViewPool = new RecyclerView.RecycledViewPool();
        }
        return recycledViewPool;
    }
}
