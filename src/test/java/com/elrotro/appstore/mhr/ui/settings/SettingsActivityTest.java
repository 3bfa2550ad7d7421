/*
 * Checks the settings screen against the stub backend: the account row, the cache size and its
 * clearing, logout, and the about page with its update check. message reads the text of a row's
 * message view. confirm waits for the showing dialog and presses its OK button. Every action that
 * removes something goes the same way: click, confirm, then wait for the result on screen or in
 * storage.
 */
package com.elrotro.appstore.mhr.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.elrotro.appstore.mhr.MHRApplication;
import com.elrotro.appstore.mhr.MainActivity;
import com.elrotro.appstore.mhr.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import app.ui.dialog.UpgradeDialog;
import app.util.SpUtils;
import mhrstub.StubServer;
import testutil.Backend;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = Backend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static String message(View screen, int row) {
        // Each row holds its own SettingMessage view, so the row is found first and the message
        // inside it.
        return ((TextView) screen.findViewById(row).findViewById(R.id.SettingMessage)).getText().toString();
    }

    /** Confirms the MessageDialog that the last click opened. */
    static void confirm() {
        // The dialog may appear after the click returns, so this waits until one exists and is
        // showing before pressing OK.
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.OkButton).performClick();
    }

    @Test
    public void showsThePhoneAndClearsTheCacheAfterConfirming() throws Exception {
        Backend.login(server, "13800000031");
        File saved = new File(MHRApplication.instance.getCacheDir(), "data/saved");
        saved.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(saved)) {
            // 2048 zero bytes, which the cache row shows as 2.00 KB once the size has been worked
            // out.
            out.write(new byte[2048]);
        }
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        View screen = settings.findViewById(android.R.id.content);
        assertEquals("13800000031", message(screen, R.id.SettingAccountInfo));
        // The size text is not set by the time setup returns, so the test waits for it.
        Backend.waitFor(() -> "2.00 KB".equals(message(screen, R.id.SettingsCache)));

        screen.findViewById(R.id.SettingsCache).performClick();
        confirm();
        Backend.waitFor(() -> "0 B".equals(message(screen, R.id.SettingsCache)));
        // After confirming, the row reads 0 B and the file is gone.
        assertFalse(saved.exists());

        // Nothing left: only a toast, no dialog.
        Dialog last = ShadowDialog.getLatestDialog();
        // With an empty cache a click only toasts: the latest dialog stays the earlier one and is
        // no longer showing.
        screen.findViewById(R.id.SettingsCache).performClick();
        Backend.waitFor(() -> true);
        assertEquals("没有需要清除的数据", ShadowToast.getTextOfLatestToast());
        assertEquals(last, ShadowDialog.getLatestDialog());
        assertFalse(last.isShowing());
    }

    @Test
    public void logoutAfterConfirmingRemovesTheLoginKeysAndUsShowsTheLoginButton() {
        Backend.login(server, "13800000032");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Settings is reached from the Us tab, so that tab's fragment is alive to react to the
        // logout.
        main.findViewById(R.id.TabUs).performClick();
        View us = main.getSupportFragmentManager().findFragmentByTag("us").getView();
        us.findViewById(R.id.ItemSettings).performClick();
        Intent next = shadowOf(MHRApplication.instance).getNextStartedActivity();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, next).setup().get();

        settings.findViewById(R.id.LogoutButton).performClick();
        confirm();
        // Confirming removes uid, token and phone; the Us tab then shows the login button and
        // hides the user info.
        assertFalse(SpUtils.contains(MHRApplication.instance, "SP_KEY_UID"));
        assertFalse(SpUtils.contains(MHRApplication.instance, "SP_KEY_TOKEN"));
        assertFalse(SpUtils.contains(MHRApplication.instance, "SP_KEY_PHONE"));
        Backend.waitFor(() -> us.findViewById(R.id.LoginButton).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, us.findViewById(R.id.UserInfoLayout).getVisibility());
    }

    @Test
    public void aboutUsShowsTheVersionAndChecksForUpdates() {
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        assertEquals("设置", ((TextView) settings.findViewById(R.id.CustomTitleView)).getText().toString());
        settings.findViewById(R.id.SettingAboutUs).performClick();
        NavHostFragment host = (NavHostFragment) settings.getSupportFragmentManager().findFragmentById(R.id.SettingsNavHost);
        // About navigates inside the settings nav host; the test waits until the about fragment is
        // primary and resumed before reading its views.
        Backend.waitFor(() -> host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof AboutUsFragment);
        Fragment about = host.getChildFragmentManager().getPrimaryNavigationFragment();
        Backend.waitFor(() -> about.isResumed());
        // The title view follows the destination, switching from the settings title to the about
        // title.
        assertEquals("关于我们", ((TextView) settings.findViewById(R.id.CustomTitleView)).getText().toString());
        assertEquals("1.0", ((TextView) about.getView().findViewById(R.id.AppVersion)).getText().toString());

        about.getView().findViewById(R.id.CheckAppUpdateButton).performClick();
        // With the stub's current version the check reports up to date, and no upgrade dialog is
        // added.
        Backend.waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(settings.getSupportFragmentManager().findFragmentByTag(UpgradeDialog.class.getSimpleName()));

        // Publishing version 4 on the stub makes the next check add the upgrade dialog, found by
        // its class's simple name as tag.
        server.publishVersion(4);
        about.getView().findViewById(R.id.CheckAppUpdateButton).performClick();
        Backend.waitFor(() -> settings.getSupportFragmentManager().findFragmentByTag(UpgradeDialog.class.getSimpleName()) != null);
    }
}
