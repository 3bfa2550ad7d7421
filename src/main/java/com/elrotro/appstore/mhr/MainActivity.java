/*
 * Hosts the four tab fragments behind a RadioGroup, and routes both the tab bar and incoming app
 * links to one tab switcher. A checked button maps by index in TAB_BUTTONS to a key in TABS, and
 * showTab shows, adds or hides fragments found by that key used as a tag. Links arrive with the
 * launch intent, in onNewIntent, or parked earlier in GuideActivity.launchUri; a course link also
 * pushes a CmdAction onto AppConstants.CMD_QUEUE and broadcasts ACTION_CMD. On create the screen
 * also starts the popup and update checks through two view models.
 */
package com.elrotro.appstore.mhr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.elrotro.appstore.mhr.net.bean.CmdAction;
import com.elrotro.appstore.mhr.ui.home.HomeFragment;
import com.elrotro.appstore.mhr.ui.course.CourseFragment;
import com.elrotro.appstore.mhr.ui.expand.ExpandFragment;
import com.elrotro.appstore.mhr.ui.us.UsFragment;
import com.elrotro.appstore.mhr.ui.guide.GuideActivity;

import java.util.List;

import app.cache.AppUpdateViewModel;
import app.ui.activities.ActivitiesDialog;
import app.ui.activities.ActivitiesViewModel;
import app.ui.base.BaseActivity;
import app.ui.dialog.UpgradeDialog;
import app.util.AppConstants;
import app.util.SpUtils;

/**
 * The main screen: a toolbar and a tab bar over the four tab fragments, one shown at a time, each
 * keeping its state. It opens the tabs that the app's links name:
 * scheme://package/main/tab/home and scheme://package/main/tab/course/position/classId.
 */
public class MainActivity extends BaseActivity {

    /** Tab keys as the links name them, in the order of the tab bar. */
    public static final String[] TABS = {"home", "course", "expand", "us"};
    /**
     * Must line up with TABS: TAB_BUTTONS[i] is the button for TABS[i], and both lookup loops rely
     * on that pairing.
     */
    public static final int[] TAB_BUTTONS = {R.id.TabHome, R.id.TabCourse, R.id.TabExpand, R.id.TabUs};

    public RadioGroup tabBar;

    /**
     * Opened when the user is in: after login, or at start with a stored token. The login screens
     * close, and the class progress is pulled from the server.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // LocalBroadcastManager delivers on the main thread after this method returns, so
        // receivers run once the start request is already made.
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context.getApplicationContext());
        broadcastManager.sendBroadcast(new Intent(AppConstants.ACTION_FINISH_LOGIN));
        // Sync is asked for only with a stored token; SpUtils gives "" for a missing key, so a
        // missing token also skips it.
        if (!TextUtils.isEmpty(SpUtils.getString(context, "SP_KEY_TOKEN"))) {
            broadcastManager.sendBroadcast(new Intent(AppConstants.ACTION_SYNC_CLASS_PROGRESS));
        }
    }

    public static void startMain(Context context) {
        start(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar(findViewById(R.id.ToolBar));
        tabBar = findViewById(R.id.MainTabBar);
        // Checking a button, by the user or by openUri, is the only path to showTab in this class.
        tabBar.setOnCheckedChangeListener((group, checkedId) -> {
            for (int i = 0; i < TAB_BUTTONS.length; i++) {
                if (TAB_BUTTONS[i] == checkedId) {
                    showTab(TABS[i]);
                }
            }
        });
        // On a fresh start home is checked, which through the listener adds the home fragment;
        // after recreation no tab is forced and the restored fragments keep their tags.
        if (savedInstanceState == null) {
            tabBar.check(R.id.TabHome);
        }
        // The launcher's data waits in GuideActivity until the main screen opens.
        Uri uri = getIntent().getData();
        if (uri == null) {
            // launchUri is cleared once taken, so the same link is not opened again on a later
            // create.
            uri = GuideActivity.launchUri;
            GuideActivity.launchUri = null;
        }
        // openUri ignores null, so a start without a link leaves the tab as it is.
        openUri(uri);

        // The popup for this screen (action 1): ActivitiesDialog shows an id again only after its interval.
        ActivitiesViewModel activitiesViewModel = ViewModelProviders.of(this).get(ActivitiesViewModel.class);
        activitiesViewModel.getActivities().observe(this, info -> ActivitiesDialog.showActivitiesDialog(getSupportFragmentManager(), info));
        activitiesViewModel.fetchActivities("1");

        // The update prompt, unless the user closed this version and it is not forced.
        AppUpdateViewModel appUpdateViewModel = ViewModelProviders.of(this).get(AppUpdateViewModel.class);
        appUpdateViewModel.getCheckUpdateLiveData().observe(this, bean -> {
            if (1 == bean.result && bean.info != null && bean.info.needUpdate && (1 == bean.info.forceUpdate
                    || bean.info.appVersion != SpUtils.getInt(this, "SP_KEY_CANCEL_UPDATE_VERSION"))) {
                UpgradeDialog.showUpgradeDialog(getSupportFragmentManager(), bean.info);
            }
        });
        appUpdateViewModel.checkUpdate();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current for later reads, then the new link is handled like one
        // given at launch.
        setIntent(intent);
        openUri(intent.getData());
    }

    /**
     * A course link also queues the class to scroll to, for the level list to take.
     */
    public void openUri(Uri uri) {
        List<String> segments = uri == null ? null : uri.getPathSegments();
        // The path must be at least main/tab/<key>; scheme and host are not looked at. For
        // example, a link ending in /main/tab/us gives segments [main, tab, us] and checks the us
        // button.
        if (segments == null || segments.size() < 3 || !"main".equals(segments.get(0)) || !"tab".equals(segments.get(1))) {
            return;
        }
        for (int i = 0; i < TABS.length; i++) {
            if (TABS[i].equals(segments.get(2))) {
                // A key not in TABS matches nothing and the current tab stays.
                tabBar.check(TAB_BUTTONS[i]);
            }
        }
        // The level list parses the level, so a link whose level is no number queues nothing.
        if ("course".equals(segments.get(2)) && segments.size() >= 5 && TextUtils.isDigitsOnly(segments.get(3))) {
            // For /main/tab/course/3/abc, CmdAction("3", "abc") is queued after the course button
            // was checked above; the broadcast only wakes listeners, and the command waits in the
            // queue for them.
            AppConstants.CMD_QUEUE.add(new CmdAction(segments.get(3), segments.get(4)));
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent(AppConstants.ACTION_CMD));
        }
    }

    public void showTab(String key) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Walking all four keys hides every other existing tab in the same transaction, so only
        // the chosen one is visible; tabs never opened stay uncreated.
        for (String tab : TABS) {
            Fragment fragment = fragmentManager.findFragmentByTag(tab);
            if (tab.equals(key)) {
                if (fragment != null) {
                    transaction.show(fragment);
                } else {
                    // A tab is created on its first showing and afterwards only hidden, never
                    // removed, so its views and state survive switching.
                    transaction.add(R.id.MainContent, createTab(tab), tab);
                }
            } else if (fragment != null) {
                transaction.hide(fragment);
            }
        }
        // commitNow applies the transaction at once, so the next findFragmentByTag already sees a
        // newly added tab.
        transaction.commitNow();
    }

    public Fragment createTab(String key) {
        switch (key) {
            case "home":
                return new HomeFragment();
            case "course":
                return new CourseFragment();
            case "expand":
                return new ExpandFragment();
            case "us":
                return new UsFragment();
            default:
                return null;
        }
    }
}
