/*
 * Runs MainActivity's home tab against the stub backend and checks what the server's home answer
 * puts on screen: course texts, banners with their automatic rolling, and the study button. home
 * builds MainActivity, takes the fragment tagged home and waits until the title is filled and
 * refreshing has stopped, so every test starts from a loaded screen. Logged out, the study button
 * asks for login. Logged in, it claims the free class, opens the course page and then does nothing
 * more.
 */
package com.elrotro.appstore.mhr.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.elrotro.appstore.mhr.MHRApplication;
import com.elrotro.appstore.mhr.MainActivity;
import com.elrotro.appstore.mhr.net.bean.HomeInfoBean;
import com.elrotro.appstore.mhr.net.bean.HomeResponseBean;
import com.elrotro.appstore.mhr.ui.h5.CoursePlayActivity;
import com.elrotro.appstore.mhr.ui.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.util.AppConstants;
import mhrstub.StubServer;
import testutil.Backend;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = Backend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Home as MainActivity shows it, once the server's answer is on screen. */
    private HomeFragment home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("home");
        // Both conditions are needed: a filled title shows the answer was bound, and a finished
        // refresh shows no later load will overwrite it.
        Backend.waitFor(() -> home.titleText.getText().length() > 0 && !home.swipeRefreshLayout.isRefreshing());
        return home;
    }

    private static String nextStarted() {
        Intent intent = shadowOf(MHRApplication.instance).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void showsTheServersCourseAndRollsTheBannersAndAsksToLogIn() {
        HomeFragment home = home();
        assertEquals("21天阅读习惯养成", home.titleText.getText().toString());
        assertEquals("分级阅读体验课", home.subTitleText.getText().toString());
        assertEquals("原价：99元", home.coursePrice.getText().toString());
        assertEquals("立即报名", home.studyButton.getText().toString());
        // Three banners give three indicator dots, with the first item current and its dot
        // selected.
        assertEquals(3, home.bannerViewPager.getAdapter().getCount());
        assertEquals(3, home.bannerIndicator.getChildCount());
        assertEquals(0, home.bannerViewPager.getCurrentItem());
        assertTrue(home.bannerIndicator.getChildAt(0).isSelected());

        // rollTime 5: the banner moves on after five seconds, and from the last back to the first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, home.bannerViewPager.getCurrentItem());
        assertTrue(home.bannerIndicator.getChildAt(1).isSelected());
        // From item 1, ten more seconds are two more rolls: 1 to 2, then 2 back to 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(0, home.bannerViewPager.getCurrentItem());

        // An answer without the banner config keeps the banners and their interval.
        HomeResponseBean noConfig = new HomeResponseBean();
        // Result 1 with an empty info carries no banner config, so onChanged must keep the current
        // banners and the five-second interval; the next roll from 0 to 1 shows this.
        noConfig.result = 1;
        noConfig.info = new HomeInfoBean();
        home.onChanged(noConfig);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, home.bannerViewPager.getCurrentItem());

        home.studyButton.performClick();
        // With nobody logged in, the study button opens login.
        assertEquals(LoginActivity.class.getName(), nextStarted());
    }

    @Test
    public void studyButtonClaimsTheFreeClassAndOpensIt() {
        Backend.login(server, "13800000011");
        HomeFragment home = home();
        // The view goes and comes back while the fragment stays.
        home.getParentFragmentManager().beginTransaction().detach(home).commitNow();
        home.getParentFragmentManager().beginTransaction().attach(home).commitNow();
        Backend.waitFor(() -> !home.swipeRefreshLayout.isRefreshing());
        assertEquals("立即报名", home.studyButton.getText().toString());

        home.studyButton.performClick();
        // Claiming changes the button to the enrolled label and opens the course page with the
        // course url in its intent.
        Backend.waitFor(() -> "已报名".contentEquals(home.studyButton.getText()));
        Intent course = shadowOf(MHRApplication.instance).getNextStartedActivity();
        assertEquals(CoursePlayActivity.class.getName(), course.getComponent().getClassName());
        assertTrue(course.toUri(0), course.toUri(0).contains(AppConstants.COURSE_URL));

        // Enrolled: the button does nothing more.
        home.studyButton.performClick();
        Backend.waitFor(() -> true);
        // The enrolled button starts nothing, so the queue of started activities is empty.
        assertEquals(null, nextStarted());
    }
}
