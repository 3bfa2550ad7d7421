/*
 * Drives MainActivity through Robolectric with a StubServer behind it: deep links that reach it
 * through the manifest, the activities popup and its show interval, and the update prompt. setUp
 * clears the static state in ActivitiesViewModel and AppConstants.CMD_QUEUE because those statics
 * outlive every activity and test, so a popup shown or a command queued in one test would change
 * the next. The popup and upgrade helpers find the dialogs by the tag formed from their class's
 * simple name and return null while none is shown.
 */
package com.elrotro.appstore.mhr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.cache.AppUpdateViewModel;
import app.ui.activities.ActivitiesDialog;
import app.ui.activities.ActivitiesViewModel;
import app.ui.dialog.UpgradeDialog;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.SpUtils;
import mhrstub.StubServer;
import testutil.Backend;
import testutil.HostImages;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Each test gets a newly started server, which tearDown stops.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = Backend.start();
        // lastShownTimes maps a popup id to the System.nanoTime at which it was shown, and that
        // time is what holds a popup back within its interval.
        ActivitiesViewModel.lastShownTimes.clear();
        ActivitiesViewModel.activitiesLiveData = null;
        AppConstants.CMD_QUEUE.clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The link the level list opens reaches MainActivity through the manifest and selects the tab. */
    @Test
    public void courseLinkSelectsCourseTabAndQueuesTheClass() {
        // A one-element array, so the anonymous receiver can change a counter declared in the
        // enclosing method.
        int[] commands = {0};
        LocalBroadcastManager.getInstance(MHRApplication.instance).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                commands[0]++;
            }
        }, new IntentFilter(AppConstants.ACTION_CMD));
        // openUri returns true and starts an activity, and the intent it started is then taken
        // from the application's record of started activities.
        assertTrue(AppUtils.openUri(MHRApplication.instance, "elrotro://com.elrotro.appstore.read/main/tab/course/2/1203"));
        Intent link = shadowOf(MHRApplication.instance).getNextStartedActivity();
        // Resolving through the package manager checks that the manifest's intent filter sends
        // this elrotro link to MainActivity.
        assertEquals(MainActivity.class.getName(), link.resolveActivity(MHRApplication.instance.getPackageManager()).getClassName());

        // The path course/2/1203 selects the course tab and queues a command with level "2" and
        // classId "1203".
        MainActivity main = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        assertEquals(R.id.TabCourse, main.tabBar.getCheckedRadioButtonId());
        assertEquals("2", AppConstants.CMD_QUEUE.getLast().level);
        assertEquals("1203", AppConstants.CMD_QUEUE.getLast().classId);
        // One ACTION_CMD broadcast arrives for the one queued command.
        assertEquals(1, commands[0]);

        // The other scheme reaches the same screen, and Home is selected again.
        Intent home = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("appscheme://com.elrotro.appstore.read/main/tab/home"));
        assertEquals(MainActivity.class.getName(), home.resolveActivity(main.getPackageManager()).getClassName());
        // The home link queues nothing, so the queue still holds only the command from the first
        // link.
        main.onNewIntent(home);
        assertEquals(R.id.TabHome, main.tabBar.getCheckedRadioButtonId());
        assertEquals(1, AppConstants.CMD_QUEUE.size());

        // A level that is no number selects the tab and queues nothing; the next good link still counts.
        main.onNewIntent(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("elrotro://com.elrotro.appstore.read/main/tab/course/abc/119")));
        assertEquals(R.id.TabCourse, main.tabBar.getCheckedRadioButtonId());
        // The size stays at 1, so the level "abc" was dropped before anything was queued.
        assertEquals(1, AppConstants.CMD_QUEUE.size());
        main.onNewIntent(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("elrotro://com.elrotro.appstore.read/main/tab/course/2/120")));
        assertEquals("120", AppConstants.CMD_QUEUE.getLast().classId);
        // LocalBroadcastManager.sendBroadcast delivers later, on the main looper, so the second
        // command is counted only after the looper runs.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2, commands[0]);
    }

    private static ActivitiesDialog popup(MainActivity main) {
        return (ActivitiesDialog) main.getSupportFragmentManager().findFragmentByTag(ActivitiesDialog.class.getSimpleName());
    }

    @Test
    public void popupShowsOnceWithinItsInterval() {
        HostImages.decodeOnHost();
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.waitFor(() -> popup(first) != null);
        // The popup served here has id 7, the key that is backdated further down.
        assertEquals(7, popup(first).activitiesInfo.id);
        popup(first).dismiss();

        // Keeps the value now held so the wait below can tell when the second activity's load has
        // posted a new one.
        Object shown = ActivitiesViewModel.activitiesLiveData.getValue();
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.waitFor(() -> ActivitiesViewModel.activitiesLiveData.getValue() != shown);
        // The new value has arrived and id 7 was shown less than 30 minutes ago, so no popup is
        // added.
        assertNull(popup(second));

        // Once the 30 minutes have passed, the next start shows it again.
        ActivitiesViewModel.lastShownTimes.put(7, System.nanoTime() - 31 * 60_000_000_000L);
        MainActivity third = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.waitFor(() -> popup(third) != null);
    }

    private static UpgradeDialog upgrade(MainActivity main) {
        return (UpgradeDialog) main.getSupportFragmentManager().findFragmentByTag(UpgradeDialog.class.getSimpleName());
    }

    @Test
    public void updatePromptShowsUntilTheUserClosesThatVersion() {
        MainActivity current = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The test waits for the update check's result rather than for a dialog, since a dialog
        // that never appears cannot be waited for.
        Backend.waitFor(() -> ViewModelProviders.of(current).get(AppUpdateViewModel.class).getCheckUpdateLiveData().getValue() != null);
        assertNull(upgrade(current));

        // The server now reports version 4, which the next start treats as an update and prompts
        // for.
        server.publishVersion(4);
        MainActivity older = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.waitFor(() -> upgrade(older) != null);
        assertEquals(4, upgrade(older).updateInfo.appVersion);
        upgrade(older).getView().findViewById(R.id.CloseButton).performClick();
        // Closing the prompt stores the version it showed, and that stored value holds back the
        // prompt for version 4.
        assertEquals(4, SpUtils.getInt(MHRApplication.instance, "SP_KEY_CANCEL_UPDATE_VERSION"));

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.waitFor(() -> ViewModelProviders.of(again).get(AppUpdateViewModel.class).getCheckUpdateLiveData().getValue() != null);
        assertNull(upgrade(again));
        // The home fragment is present, so the start went on normally without the prompt.
        assertNotNull(again.getSupportFragmentManager().findFragmentByTag("home"));
    }
}
