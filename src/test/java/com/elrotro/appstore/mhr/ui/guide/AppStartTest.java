/*
 * Drives GuideActivity through a Robolectric start against a stub backend. The backend is started
 * before each test and stopped after it, and the static splash-ad data is cleared so each start
 * fetches the ad again. launch builds the activity and waits for the server's splash ad. until
 * pumps the main looper in 100 ms steps while real time also passes, since the splash countdown
 * reads the real clock. Flags in shared preferences decide which path a start takes: agreement
 * dialog, guide pages, login or main. So helpers like seen set those flags before launching, and
 * the tests assert on the same keys afterwards.
 */
package com.elrotro.appstore.mhr.ui.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.elrotro.appstore.mhr.MHRApplication;
import com.elrotro.appstore.mhr.MainActivity;
import com.elrotro.appstore.mhr.R;
import com.elrotro.appstore.mhr.ui.h5.CoursePlayActivity;
import com.elrotro.appstore.mhr.ui.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.ui.splash.SplashViewModel;
import app.util.SpUtils;
import mhrstub.StubServer;
import testutil.Backend;

/** The app's start from its launcher; startsLikeItsHost is also the README's start command. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    /**
     * Stub backend for the current test; it is set in setUp and stopped in tearDown, so no server
     * outlives its test.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = Backend.start();
        // The splash-ad holder is static and would otherwise carry over between tests in one
        // process; resetting it makes the wait in launch depend on this start's own fetch.
        SplashViewModel.splashAdData = null;
    }

    @After
    public void tearDown() {
        // JUnit runs this after a failed test as well, so the server is stopped even when an
        // assertion throws.
        server.stop();
    }

    private static GuideActivity launch(Intent intent) {
        // setup takes the activity through create, start and resume. Callers therefore get a
        // visible screen, and launch only returns once the ad data is non-null.
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class, intent).setup().get();
        // The splash ad from the server restarts the countdown when it arrives.
        Backend.waitFor(() -> SplashViewModel.getSplashAdData().getValue() != null);
        return activity;
    }

    /**
     * Runs the main looper until the condition holds. The countdown reads System.nanoTime, the
     * real clock, so real time passes too; the looper's clock runs ahead of it for the ticks.
     */
    private static void until(BooleanSupplier condition) throws InterruptedException {
        // Wall-clock deadline of ten seconds; past it the loop fails with a timed-out message
        // instead of hanging.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each pass moves the looper clock 100 ms but sleeps only 20 ms. After ten passes the
            // looper has moved one second while real time has moved at least 0.2 s.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private static int destination(GuideActivity activity) {
        // Id of the nav host's current destination; this throws if the controller has no current
        // destination yet.
        return Navigation.findNavController(activity, R.id.GuideNavHost).getCurrentDestination().getId();
    }

    private static View agreement(GuideActivity activity, int button) {
        // The agreement dialog is found by its tag; if it is not showing, dialog is null and the
        // next line throws, so this is only called while the dialog should be open.
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("UserAgreementDialog");
        return dialog.requireView().findViewById(button);
    }

    private static String nextStarted() {
        Intent next = shadowOf(MHRApplication.instance).getNextStartedActivity();
        // Takes the next started activity off the application's queue and returns its class name,
        // or null if nothing was started. Each call consumes one entry.
        return next == null ? null : next.getComponent().getClassName();
    }

    private static void seen() {
        // Marks the agreement accepted and the guide seen, so the next launch skips both the
        // dialog and the guide pages.
        SpUtils.commitBoolean(MHRApplication.instance, "SP_KEY_USER_IS_CONFIRM_AGREEMENT", true);
        SpUtils.putBoolean(MHRApplication.instance, "SP_KEY_IS_GUIDE", true);
    }

    @Test
    public void startsLikeItsHost() throws Exception {
        GuideActivity activity = launch(new Intent(Intent.ACTION_MAIN));
        // First start: the agreement is open and the splash waits for it.
        long past = System.nanoTime() + SplashFragment.splashDuration + 1_000_000_000L;
        until(() -> System.nanoTime() > past);
        // Still on the splash after its time is up, with nothing started, shows the splash holding
        // for the agreement.
        assertEquals(R.id.navigation_splash, destination(activity));
        assertNull(nextStarted());
        agreement(activity, R.id.OkButton).performClick();
        // The flag is stored by the click itself, so it is checked straight away, before the
        // navigation is awaited.
        assertTrue(SpUtils.getBoolean(MHRApplication.instance, "SP_KEY_USER_IS_CONFIRM_AGREEMENT"));
        // On a first start the guide flag is unset, so acceptance leads to the guide pages rather
        // than to login or main.
        until(() -> destination(activity) == R.id.navigation_guide);

        View decor = activity.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so the decor view must already be laid
        // out at this point.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The screenshot path is relative to the working directory; the absolute path is printed
        // below.
        File png = new File("target", "app-start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("App started: " + activity.getClass().getName() + " shows the guide pages; screen: " + png.getAbsolutePath());

        // Logged out, skipping the guide leads to the login screen.
        activity.findViewById(R.id.SkipButton).performClick();
        // Skip records the guide as seen, finishes the activity and, with nobody logged in, starts
        // login.
        assertTrue(SpUtils.getBoolean(MHRApplication.instance, "SP_KEY_IS_GUIDE"));
        assertTrue(activity.isFinishing());
        assertEquals(LoginActivity.class.getName(), nextStarted());
    }

    @Test
    public void cancellingTheAgreementEndsTheStart() throws Exception {
        GuideActivity activity = launch(new Intent(Intent.ACTION_MAIN));
        agreement(activity, R.id.CancelButton).performClick();
        // The finish is awaited with until rather than asserted straight after the click; the
        // agreement flag must stay false.
        until(activity::isFinishing);
        assertFalse(SpUtils.getBoolean(MHRApplication.instance, "SP_KEY_USER_IS_CONFIRM_AGREEMENT"));
    }

    @Test
    public void lastGuidePageMarksTheGuideSeenAndSkipOpensMainWhenLoggedIn() throws Exception {
        // A stub login makes the final skip open main instead of login; only the agreement is
        // preset, so the guide pages still show.
        Backend.login(server, "13800000011");
        SpUtils.commitBoolean(MHRApplication.instance, "SP_KEY_USER_IS_CONFIRM_AGREEMENT", true);
        GuideActivity activity = launch(new Intent(Intent.ACTION_MAIN));
        until(() -> destination(activity) == R.id.navigation_guide);
        RecyclerView pages = activity.findViewById(R.id.GuideRecyclerView);
        pages.smoothScrollToPosition(1);
        // Two seconds of looper time let the smooth scroll settle before the flag is read; page 1
        // is not the last page, so the guide flag is still unset.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(SpUtils.getBoolean(MHRApplication.instance, "SP_KEY_IS_GUIDE"));
        pages.smoothScrollToPosition(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Reaching page 2, the last one, sets the guide flag without starting anything, as the
        // next assertion shows; only the skip starts main.
        assertTrue(SpUtils.getBoolean(MHRApplication.instance, "SP_KEY_IS_GUIDE"));
        assertNull(nextStarted());
        activity.findViewById(R.id.SkipButton).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted());
    }

    @Test
    public void laterStartGoesFromTheSplashToMainWithTheLaunchLink() throws Exception {
        Backend.login(server, "13800000012");
        // Logged in with agreement and guide done, the splash goes straight on once its time runs
        // out.
        seen();
        Uri link = Uri.parse("elrotro://com.elrotro.appstore.read/main/tab/us");
        // The link is passed as the launch intent's data; main should then open with its Us tab
        // checked.
        GuideActivity activity = launch(new Intent(Intent.ACTION_MAIN, link));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("UserAgreementDialog"));
        until(activity::isFinishing);
        Intent next = shadowOf(MHRApplication.instance).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // MainActivity is built from the exact intent the guide started, so the tab choice must
        // come from what the guide passed on.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals(R.id.TabUs, ((RadioGroup) main.findViewById(R.id.MainTabBar)).getCheckedRadioButtonId());
        // The static launch link is cleared once handed on, so a later start does not reuse it.
        assertNull(GuideActivity.launchUri);
    }

    @Test
    public void splashAdFromTheServerOpensItsPageAndSkipGoesOn() {
        seen();
        GuideActivity activity = launch(new Intent(Intent.ACTION_MAIN));
        // The ad image has a controller only once the server's ad has been set on it.
        assertNotNull(((com.facebook.drawee.view.SimpleDraweeView) activity.findViewById(R.id.AdImageView)).getController());
        // openModel 0 opens the page in the H5 player with its default flags.
        activity.findViewById(R.id.AdImageView).performClick();
        Intent play = shadowOf(MHRApplication.instance).getNextStartedActivity();
        assertEquals(CoursePlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/h5/ad.html", play.getDataString());
        // The default given here is true, so a false result shows the player was started with
        // portrait set to false.
        assertFalse(play.getBooleanExtra("portrait", true));
        activity.findViewById(R.id.SkipButton).performClick();
        assertTrue(activity.isFinishing());
        // The ad page start was already taken from the queue above, so the next entry is login, as
        // nobody is logged in.
        assertEquals(LoginActivity.class.getName(), nextStarted());
    }
}
