/*
 * Checks the H5 course player. It reads the class and lesson ids from the url, registers two
 * JavaScript bridges on its WebView, and lets the bridges act only for pages whose host is
 * allowed. open starts the activity through its own launch helper and builds it from the intent
 * that helper started, so each test sees the extras a real start would carry. Bridge calls that
 * change the UI are followed by idling the main looper, because their effects only appear after it
 * runs. State is shared through static fields and shared preferences, and each test writes the
 * keys it depends on before opening the page.
 */
package com.elrotro.appstore.mhr.ui.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.elrotro.appstore.mhr.BuildConfig;
import com.elrotro.appstore.mhr.MHRApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

import app.util.AppConstants;
import app.util.SpUtils;
import testutil.Backend;

@RunWith(RobolectricTestRunner.class)
public class CoursePlayActivityTest {

    /** Opens the url the way the course list does. */
    private CoursePlayActivity open(String url) {
        // launch only starts an intent on the application; the activity itself is built by
        // Robolectric from that intent on the next lines.
        CoursePlayActivity.launch(MHRApplication.instance, url, true, false, true, true);
        Intent intent = shadowOf(MHRApplication.instance).getNextStartedActivity();
        return Robolectric.buildActivity(CoursePlayActivity.class, intent).setup().get();
    }

    @Test
    public void courseUrlSetsClassAndLoadsThePageWithBothBridges() {
        String url = BuildConfig.SERVER_URL + "/h5/course.html?clzId=109&lessions=12";
        CoursePlayActivity activity = open(url);
        // The clzId and lessions query values land in static fields: 109 and 12 for this url.
        assertEquals("109", CoursePlayActivity.clzId);
        assertEquals("12", CoursePlayActivity.lessionIds);
        ShadowWebView webView = shadowOf(activity.webView);
        assertEquals(url, webView.getLastLoadedUrl());
        // Both bridges are registered under fixed names the page's script calls: nativeAndroid for
        // app actions and DatabaseJsBridge for provider access.
        JsNativeInterface nativeInterface = (JsNativeInterface) webView.getJavascriptInterface("nativeAndroid");
        assertEquals("109", nativeInterface.getClzId());
        assertTrue(webView.getJavascriptInterface("DatabaseJsBridge") instanceof DatabaseJsBridge);

        nativeInterface.disableRefresh();
        // The refresh switch takes effect only after the main looper runs, hence the idle before
        // each check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.swipeRefreshLayout.isEnabled());
        nativeInterface.enableRefresh();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.swipeRefreshLayout.isEnabled());
        nativeInterface.finish();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void allowedPageReachesTheProviderThroughTheBridge() {
        // A stored uid is needed because the row read back carries it in its uid column, although
        // the insert sent none.
        SpUtils.commitString(MHRApplication.instance, "SP_KEY_UID", "10001");
        CoursePlayActivity activity = open(BuildConfig.SERVER_URL + "/h5/course.html?clzId=109&lessions=12");
        DatabaseJsBridge bridge = activity.databaseJsBridge;

        // Insert answers with the new row's content uri, a rec_ch path on the app's provider
        // ending in the row's id.
        String inserted = bridge.databaseInsert("{\"uri\":\"rec_ch\",\"values\":{\"u_cls_id\":\"109\",\"u_ch_id\":\"1\",\"u_ch_score\":90,\"u_be_start_time\":1700000000000}}");
        assertTrue(inserted, inserted.startsWith("content://com.elrotro.appstore.read.provider/rec_ch/"));
        // Update answers with the affected row count as a string: 1 for the single row of class
        // 109.
        assertEquals("1", bridge.databaseUpdate("{\"uri\":\"rec_ch\",\"values\":{\"u_ch_score\":95},\"selection\":\"u_cls_id=?\",\"selectionArgs\":[\"109\"]}"));
        JSONArray rows = JSON.parseArray(bridge.databaseQuery("{\"uri\":\"rec_ch\",\"selection\":\"u_cls_id=?\",\"selectionArgs\":[\"109\"]}"));
        assertEquals(1, rows.size());
        assertEquals(95, rows.getJSONObject(0).getIntValue("u_ch_score"));
        // The millisecond start time comes back whole as a long.
        assertEquals(1700000000000L, rows.getJSONObject(0).getLongValue("u_be_start_time"));
        assertEquals("10001", rows.getJSONObject(0).getString("uid"));

        // The async query returns an id at once; later the player evaluates the page's notify
        // function with that id and the rows, seen here as the last evaluated script.
        String uuid = bridge.databaseQueryByAsync("{\"uri\":\"rec_ch\"}");
        ShadowWebView webView = shadowOf(activity.webView);
        Backend.waitFor(() -> webView.getLastEvaluatedJavascript() != null);
        String call = webView.getLastEvaluatedJavascript();
        assertTrue(call, call.startsWith("notifyWebDatabaseQueryResult(") && call.contains(uuid) && call.contains("95"));

        JsNativeInterface nativeInterface = (JsNativeInterface) webView.getJavascriptInterface("nativeAndroid");
        // putValue answers true or false as strings; getValue reads app values back, including the
        // uid stored before opening.
        assertEquals("true", nativeInterface.putValue("app", "level", "3"));
        assertEquals("3", nativeInterface.getValue("app", "level"));
        assertEquals("10001", nativeInterface.getValue("app", "uid"));
    }

    @Test
    public void otherHostsAreRefused() {
        // A token is stored first so the test can show that a page from another host can neither
        // read it nor overwrite it.
        SpUtils.commitString(MHRApplication.instance, "SP_KEY_TOKEN", "secret");
        CoursePlayActivity activity = open("http://other.example/page.html");
        DatabaseJsBridge bridge = activity.databaseJsBridge;
        // For a host that is not allowed, insert gives an empty string and query an empty array,
        // and nothing reaches the provider.
        assertEquals("", bridge.databaseInsert("{\"uri\":\"rec_ch\",\"values\":{\"uid\":\"1\",\"u_cls_id\":\"1\",\"u_ch_id\":\"1\"}}"));
        assertEquals("[]", bridge.databaseQuery("{\"uri\":\"rec_ch\"}"));
        JsNativeInterface nativeInterface = (JsNativeInterface) shadowOf(activity.webView).getJavascriptInterface("nativeAndroid");
        assertEquals("", nativeInterface.getValue("app", "token"));
        assertEquals("false", nativeInterface.putValue("app", "SP_KEY_TOKEN", "forged"));
        assertEquals("secret", SpUtils.getString(MHRApplication.instance, "SP_KEY_TOKEN"));
        // The mini program call is refused too: unlike on an allowed page without WeChat, no toast
        // follows.
        nativeInterface.wxLaunchMiniProgram("gh_1", "pages/index", "0", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutClearsTheLoginKeysAndBroadcasts() {
        List<String> actions = new ArrayList<>();
        // The receiver is registered before the page opens, so the logout broadcast cannot be
        // missed; it records each action it gets.
        LocalBroadcastManager.getInstance(MHRApplication.instance).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                actions.add(intent.getAction());
            }
        }, new IntentFilter(AppConstants.ACTION_LOGOUT));
        SpUtils.putStrings(MHRApplication.instance, "SP_KEY_UID", "1", "SP_KEY_TOKEN", "t", "SP_KEY_ALIAS", "Mimi");
        CoursePlayActivity activity = open(BuildConfig.SERVER_URL + "/h5/card1.html");
        // The broadcast marks the end of logout, so the test waits for it before checking that all
        // three login keys are gone.
        activity.jsNativeInterface.logout("已退出");
        Backend.waitFor(() -> !actions.isEmpty());
        assertFalse(SpUtils.contains(MHRApplication.instance, "SP_KEY_TOKEN"));
        assertFalse(SpUtils.contains(MHRApplication.instance, "SP_KEY_UID"));
        assertFalse(SpUtils.contains(MHRApplication.instance, "SP_KEY_ALIAS"));
    }

    @Test
    public void miniProgramWithoutWeChatInstalledToasts() {
        CoursePlayActivity activity = open(BuildConfig.SERVER_URL + "/h5/card2.html");
        // WeChat is not installed on this device, so the call ends in the toast asking the user to
        // install it.
        activity.jsNativeInterface.wxLaunchMiniProgram("gh_1", "pages/index", "0", "");
        Backend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("/(ㄒoㄒ)/~~先安装微信", ShadowToast.getTextOfLatestToast());
    }
}
