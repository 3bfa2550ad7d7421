/*
 * Tests the course tab of MainActivity: the logged-out prompt, the level tabs and their lists, the
 * today button, the broadcasts from a recreated view, and the mobile-data gate in front of
 * playback. It also holds the static helpers that CourseListScreensTest uses: tabs, settle, page,
 * row and nextStarted. setUp resets TodayPositionViewModel.todayData,
 * CourseListAdapter.mobileDataConfirmed and the command queue because those statics outlive each
 * activity and test. A confirmed mobile-data warning would otherwise skip the dialog in a later
 * test, and a leftover today value would be delivered before any load.
 */
package com.elrotro.appstore.mhr.ui.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elrotro.appstore.mhr.MHRApplication;
import com.elrotro.appstore.mhr.MainActivity;
import com.elrotro.appstore.mhr.R;
import com.elrotro.appstore.mhr.net.bean.ClassInfoBean;
import com.elrotro.appstore.mhr.net.bean.LoginResponseBean;
import com.elrotro.appstore.mhr.net.bean.WeekInfoBean;
import com.elrotro.appstore.mhr.ui.h5.CoursePlayActivity;
import com.elrotro.appstore.mhr.ui.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import app.course.level.CourseLevelFragment;
import app.course.level.CourseListAdapter;
import app.course.level.TodayPositionViewModel;
import app.net.ApiClient;
import app.ui.dialog.MessageDialog;
import app.util.AppConstants;
import app.util.SpUtils;
import mhrstub.StubServer;
import testutil.Backend;
import testutil.Screens;

@RunWith(RobolectricTestRunner.class)
public class CourseTabTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = Backend.start();
        // Emptied so the check that the today button queues no command starts from nothing.
        AppConstants.CMD_QUEUE.clear();
        TodayPositionViewModel.todayData = null;
        // Once it has been set, the mobile-data warning is skipped, which the last test relies on.
        CourseListAdapter.mobileDataConfirmed = false;
    }

    @After
    public void tearDown() {
        Screens.closeAll();
        server.stop();
    }

    /**
     * Checking the radio button makes the activity show the course fragment, which is then found
     * by its tag "course".
     */
    static CourseFragment courseTab(MainActivity main) {
        main.tabBar.check(R.id.TabCourse);
        return (CourseFragment) main.getSupportFragmentManager().findFragmentByTag("course");
    }

    /** The level tabs' views, as the indicator shows them. */
    static ViewGroup tabs(View indicatorView) {
        // Assumes the indicator's first child is the group that holds one view per level tab.
        return (ViewGroup) ((ViewGroup) indicatorView).getChildAt(0);
    }

    /** Runs the main looper a little past now, so posted layout passes happen too. */
    static void settle() {
        // Unlike idle, idleFor moves the clock forward by 50 ms, so delayed posts within that time
        // also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * Finds a pager page by type and by its "position" argument, and returns null if the pager has
     * not created that page yet. The type check comes first, so only pages of the requested type
     * need arguments.
     */
    static <T extends Fragment> T page(Fragment host, Class<T> type, int position) {
        for (Fragment f : host.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getArguments().getInt("position") == position) {
                return type.cast(f);
            }
        }
        return null;
    }

    static View row(RecyclerView list, int position) {
        settle();
        // settle runs first so the row has been laid out. A row that is not laid out gives a null
        // holder, and the call then throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static Intent nextStarted() {
        // Each call takes the next started activity off Robolectric's record, so the next call
        // does not see it again. It returns null when nothing was started.
        return shadowOf(MHRApplication.instance).getNextStartedActivity();
    }

    @Test
    public void loggedOutShowsTheLoginPrompt() {
        MainActivity main = Screens.open(MainActivity.class);
        CourseFragment course = courseTab(main);
        // Logged out, the login button and tips are shown and the pager is hidden.
        assertEquals(View.VISIBLE, course.loginButton.getVisibility());
        assertEquals(View.VISIBLE, course.loginTipsView.getVisibility());
        assertEquals(View.GONE, course.viewPager.getVisibility());
        course.loginButton.performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void levelTabsShowTodaysLevelAndTheMergedFirstLevel() {
        LoginResponseBean login = Backend.login(server, "13800000011");
        // The free class claimed: level 1 holds the lead (fresh) and the experience lessons.
        ApiClient.getInstance().service.getFreeClass(login.info.userInfo.uid, login.info.userInfo.token, "88", "0").blockingFirst();
        MainActivity main = Screens.open(MainActivity.class);
        CourseFragment course = courseTab(main);
        // 13 tab views, one for each level page.
        assertEquals(13, tabs(course.indicatorView).getChildCount());
        // The tab moves to today's level by itself once the today data has loaded.
        Backend.waitFor(() -> course.currentLevel == 1);
        assertEquals(1, course.viewPager.getCurrentItem());
        // Hidden while today's level is on screen.
        assertEquals(View.GONE, course.todayButton.getVisibility());

        // Today's level: Lv.1 with its two weeks of five classes, today's class open and marked.
        CourseLevelFragment level1 = page(course, CourseLevelFragment.class, 1);
        Backend.waitFor(() -> level1.adapter.getItemCount() > 0);
        // 12 classes plus 2 week headers. The headers sit at 0 and 6, so week one's classes fill
        // positions 1 to 5.
        assertEquals(12 + 2, level1.adapter.getItemCount());
        assertEquals("第1周", ((WeekInfoBean) level1.adapter.items.get(0)).title);
        assertEquals("第2周", ((WeekInfoBean) level1.adapter.items.get(6)).title);
        ClassInfoBean today = (ClassInfoBean) level1.adapter.items.get(1);
        assertEquals("109", today.clzId);
        // Today's class comes right after the first header with state 4 and currentDay set. The
        // class after it has state 0, and the last test shows that tapping such a class only
        // toasts.
        assertEquals(4, today.state);
        assertTrue(today.currentDay);
        assertEquals(0, ((ClassInfoBean) level1.adapter.items.get(2)).state);

        // Level 1 merges two lists: the fresh lessons first, without a title, then the experience week.
        CourseLevelFragment first = page(course, CourseLevelFragment.class, 0);
        Backend.waitFor(() -> first.adapter.getItemCount() > 0);
        // The first three items are fresh lessons with no header before them, and the experience
        // header follows at position 3.
        for (int i = 0; i < 3; i++) {
            assertTrue(((ClassInfoBean) first.adapter.items.get(i)).isFreshLessons);
        }
        assertEquals("101", ((ClassInfoBean) first.adapter.items.get(0)).clzId);
        WeekInfoBean experience = (WeekInfoBean) first.adapter.items.get(3);
        assertTrue(experience.isExperienceLessons);
        assertEquals("104", ((ClassInfoBean) first.adapter.items.get(4)).clzId);

        // Another tab shows the today button; it brings today's level back, scrolled to today's class.
        level1.recyclerView.scrollToPosition(13);
        tabs(course.indicatorView).getChildAt(2).performClick();
        settle();
        assertEquals(2, course.viewPager.getCurrentItem());
        assertEquals(View.VISIBLE, course.todayButton.getVisibility());
        // The today button switches back to page 1 directly, without queuing a command.
        course.todayButton.performClick();
        settle();
        assertEquals(1, course.viewPager.getCurrentItem());
        assertEquals(View.GONE, course.todayButton.getVisibility());
        assertTrue(AppConstants.CMD_QUEUE.isEmpty());
        // Position 1 is today's class, right under the first week header.
        assertEquals(1, ((LinearLayoutManager) level1.recyclerView.getLayoutManager()).findFirstVisibleItemPosition());

        // The options menu opens the class grid and the comment list.
        shadowOf(main).clickMenuItem(R.id.course_menu);
        // Each menu item starts its screen, and each nextStarted call takes only the activity
        // started last.
        assertEquals(CourseListActivity.class.getName(), nextStarted().getComponent().getClassName());
        shadowOf(main).clickMenuItem(R.id.comment_menu);
        assertEquals(CourseCommentActivity.class.getName(), nextStarted().getComponent().getClassName());

        // A logout, as Settings and the pages send it, brings the login prompt back.
        SpUtils.commitRemove(MHRApplication.instance, "SP_KEY_UID");
        // The stored login is removed before the broadcast, as a real logout would leave it.
        SpUtils.commitRemove(MHRApplication.instance, "SP_KEY_TOKEN");
        LocalBroadcastManager.getInstance(MHRApplication.instance).sendBroadcast(new Intent(AppConstants.ACTION_LOGOUT));
        // The broadcast is delivered on the main looper, and settle runs it.
        settle();
        assertEquals(View.VISIBLE, course.loginButton.getVisibility());
        assertEquals(View.GONE, course.viewPager.getVisibility());
    }

    @Test
    public void aRecreatedCourseViewHandlesTodaysClassOnce() {
        Backend.login(server, "13800000013");
        MainActivity main = Screens.open(MainActivity.class);
        CourseFragment course = courseTab(main);
        Backend.waitFor(() -> course.currentLevel == 1);
        // An AtomicInteger so the anonymous receiver can count from outside the method.
        AtomicInteger announced = new AtomicInteger();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                announced.incrementAndGet();
            }
        };
        LocalBroadcastManager.getInstance(MHRApplication.instance).registerReceiver(receiver, new IntentFilter(AppConstants.ACTION_SHOW_TODAY_COURSE));
        // The view goes and comes back while the fragment stays: the last value, then the reload.
        main.getSupportFragmentManager().beginTransaction().detach(course).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(course).commitNow();
        // Two announcements are expected: one from the LiveData value redelivered to the new view,
        // and one from the reload.
        Backend.waitFor(() -> announced.get() >= 2);
        settle();
        // Checked again after settle, so a late third announcement would fail the test.
        assertEquals(2, announced.get());
        // Unregistered so that the receiver on the application-wide manager is not left behind
        // once the test ends.
        LocalBroadcastManager.getInstance(MHRApplication.instance).unregisterReceiver(receiver);
    }

    @Test
    public void anOpenClassPlaysAfterTheMobileDataWarningOnceAndAClosedOneOnlyToasts() {
        Backend.login(server, "13800000012");
        ConnectivityManager cm = (ConnectivityManager) MHRApplication.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected mobile network makes tapping an open class ask for confirmation before it
        // plays.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        MainActivity main = Screens.open(MainActivity.class);
        CourseFragment course = courseTab(main);
        Backend.waitFor(() -> course.currentLevel == 1);
        CourseLevelFragment level1 = page(course, CourseLevelFragment.class, 1);
        Backend.waitFor(() -> level1.adapter.getItemCount() > 0);

        row(level1.recyclerView, 2).performClick();
        // Row 2 holds the class with state 0: the tap shows only the toast and starts nothing.
        assertEquals("未开放！", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        row(level1.recyclerView, 1).performClick();
        settle();
        MessageDialog warning = (MessageDialog) main.getSupportFragmentManager().findFragmentByTag("MessageDialog");
        // The warning dialog is up and playback waits for the user's answer.
        assertNull(nextStarted());
        warning.getView().findViewById(R.id.OkButton).performClick();
        Uri played = nextStarted().getData();
        // The play link carries today's class id 109 and the lessions parameter.
        assertEquals("109", played.getQueryParameter("clzId"));
        assertEquals("3", played.getQueryParameter("lessions"));

        // Confirmed once, the warning is not asked again.
        row(level1.recyclerView, 1).performClick();
        // The main looper runs so any dialog or start from the tap has happened before the checks.
        settle();
        Intent again = nextStarted();
        assertEquals(CoursePlayActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("109", again.getData().getQueryParameter("clzId"));
        // mobileDataConfirmed is now set, so no warning dialog is shown the second time.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("MessageDialog"));
    }
}
