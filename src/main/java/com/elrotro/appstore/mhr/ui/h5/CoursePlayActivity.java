/*
 * Shows one URL in a WebView with JavaScript on and two bridge objects attached, set up from the
 * extras that launch puts in the intent. Before loading, it copies two query parameters of the URL
 * into static fields. A local broadcast receiver lets other code close the screen or switch
 * pull-to-refresh. onDestroy undoes the setup in a fixed order: receiver, bridges, then WebView.
 */
package com.elrotro.appstore.mhr.ui.h5;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elrotro.appstore.mhr.R;

import app.ui.base.BaseActivity;
import app.util.AppConstants;

/**
 * The H5 player: course pages and documents in a WebView with the app's two JavaScript bridges.
 */
public class CoursePlayActivity extends BaseActivity {

    /** The clzId and lessions of the course page last opened, read by the page through the bridge. */
    public static String clzId;
    /**
     * Static, so they hold the values from the latest onCreate; a second player opened on top
     * replaces them for the first one too.
     */
    public static String lessionIds;

    public WebView webView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public JsNativeInterface jsNativeInterface;
    public DatabaseJsBridge databaseJsBridge;

    /**
     * landscape and portrait lock the orientation (neither: the device's), fullScreen hides the
     * status bar, refresh starts with pull-to-refresh on.
     */
    public static void launch(Context context, String url, boolean landscape, boolean portrait, boolean fullScreen, boolean refresh) {
        Intent intent = new Intent(context, CoursePlayActivity.class);
        intent.setData(Uri.parse(url));
        intent.putExtra("landscape", landscape);
        intent.putExtra("portrait", portrait);
        intent.putExtra("fullScreen", fullScreen);
        intent.putExtra("refresh", refresh);
        // Without an Activity context the new-task flag is needed to start the activity.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Documents and web pages, upright. */
    public static void launchPortrait(Context context, String url) {
        // Fixed upright, not full screen, refresh on.
        launch(context, url, false, true, false, true);
    }

    public static void launchWithDefaults(Context context, String url) {
        // Neither orientation flag is set, so the screen follows the device.
        launch(context, url, false, false, false, true);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // landscape wins when both flags are set; SENSOR_LANDSCAPE still turns between the two
        // landscape sides.
        if (intent.getBooleanExtra("landscape", false)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else if (intent.getBooleanExtra("portrait", false)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Orientation and the full-screen flag are set before setContentView.
        if (intent.getBooleanExtra("fullScreen", false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_course_play);
        Uri uri = intent.getData();
        // The intent must carry data, as launch sets it; a missing parameter gives null, and the
        // static field then holds null.
        clzId = uri.getQueryParameter("clzId");
        lessionIds = uri.getQueryParameter("lessions");

        swipeRefreshLayout = findViewById(R.id.SwipeRefreshLayout);
        // The default of true applies only to an intent without the extra; launch always puts one.
        swipeRefreshLayout.setEnabled(intent.getBooleanExtra("refresh", true));
        webView = findViewById(R.id.WebView);
        swipeRefreshLayout.setOnRefreshListener(() -> webView.reload());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after every load, the first included, and stops the spinner a pull started;
                // with no refresh under way it changes nothing.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        jsNativeInterface = new JsNativeInterface(webView);
        databaseJsBridge = new DatabaseJsBridge(this, webView);
        webView.loadUrl(uri.toString());

        IntentFilter filter = new IntentFilter(AppConstants.ACTION_FINISH);
        filter.addAction(AppConstants.ACTION_ENABLE_REFRESH);
        filter.addAction(AppConstants.ACTION_DISABLE_REFRESH);
        // Registered with the same application-level LocalBroadcastManager that senders use, so
        // only broadcasts sent inside the process reach it.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(receiver, filter);
    }

    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (AppConstants.ACTION_FINISH.equals(intent.getAction())) {
                finish();
            } else {
                // Any other action here is one of the refresh pair, the only other filtered
                // actions: ENABLE turns pull-to-refresh on and DISABLE turns it off.
                swipeRefreshLayout.setEnabled(AppConstants.ACTION_ENABLE_REFRESH.equals(intent.getAction()));
            }
        }
    };

    @Override
    public void onDestroy() {
        // The receiver goes first so no broadcast reaches the screen during teardown; the WebView
        // is destroyed last, after the bridges built on it are closed.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(receiver);
        jsNativeInterface.close();
        databaseJsBridge.close();
        webView.destroy();
        super.onDestroy();
    }
}
