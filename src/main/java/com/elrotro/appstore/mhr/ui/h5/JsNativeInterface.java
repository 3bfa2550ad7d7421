/*
 * Exposes native helpers to JavaScript in a WebView under the name "nativeAndroid". They send
 * app-wide local broadcasts (finish, logout, refresh on or off), check for and launch installed
 * apps, report app directories, read course state from CoursePlayActivity statics and BuildConfig
 * fields, read and write preferences through SpUtils, and launch a WeChat mini program. Methods
 * that hand out data or launch apps first check UrlUtils.isDomainAllowed against the page's
 * current URL, read on the UI thread, and return "" or "false" when refused or on error. The
 * broadcast and directory methods skip that check. Activity starts and UI work are moved to the
 * main thread through webView.post or an RxJava main-thread observer.
 */
package com.elrotro.appstore.mhr.ui.h5;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.elrotro.appstore.mhr.BuildConfig;
import com.elrotro.appstore.mhr.MHRApplication;
import com.orhanobut.logger.Logger;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.util.AppConstants;
import app.util.AppUtils;
import app.util.SpUtils;
import app.util.ToastUtils;
import app.util.UrlUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.Closeable;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

public class JsNativeInterface implements Closeable {
    /**
     * Weak so the interface does not keep the WebView alive; methods that need it return their
     * default once it has been collected.
     */
    public WeakReference<WebView> mWebViewWeakReference;

    /**
     * Registers right away under "nativeAndroid"; close() removes that same name.
     */
    @SuppressLint({"AddJavascriptInterface", "JavascriptInterface"})
    public JsNativeInterface(@NonNull WebView webView) {
        mWebViewWeakReference = new WeakReference<>(webView);
        webView.addJavascriptInterface(this, "nativeAndroid");
    }

    @Override
    public void close() {
        WebView webView = mWebViewWeakReference.get();
        if (webView != null) {
            webView.removeJavascriptInterface("nativeAndroid");
        }
    }

    /**
     * Fire-and-forget; whatever receives ACTION_FINISH decides what closes.
     */
    @JavascriptInterface
    public void finish() {
        LocalBroadcastManager.getInstance(MHRApplication.instance).sendBroadcast(new Intent(AppConstants.ACTION_FINISH));
    }

    /**
     * Moves to the main thread to show the toast. The seven account keys are removed with commit
     * before ACTION_LOGOUT is broadcast, so receivers already see the logged-out state. The
     * message is then shown as the toast text.
     */
    @JavascriptInterface
    public void logout(@NonNull String message) {
        Observable.just(message).observeOn(AndroidSchedulers.mainThread()).subscribe((value) -> {
            SpUtils.commitRemove(MHRApplication.instance, "SP_KEY_UID");
            SpUtils.commitRemove(MHRApplication.instance, "SP_KEY_TOKEN");
            SpUtils.commitRemove(MHRApplication.instance, "SP_KEY_PHONE");
            SpUtils.commitRemove(MHRApplication.instance, "SP_KEY_BIRTHDAY");
            SpUtils.commitRemove(MHRApplication.instance, "SP_KEY_SEX");
            SpUtils.commitRemove(MHRApplication.instance, "SP_KEY_ALIAS");
            SpUtils.commitRemove(MHRApplication.instance, "SP_KEY_HEAD_THUMB");
            LocalBroadcastManager.getInstance(MHRApplication.instance).sendBroadcast(new Intent(AppConstants.ACTION_LOGOUT));
            ToastUtils.showToast(value);
        });
    }

    /**
     * Only broadcasts; the receiver of ACTION_ENABLE_REFRESH applies the change.
     */
    @JavascriptInterface
    public void enableRefresh() {
        LocalBroadcastManager.getInstance(MHRApplication.instance).sendBroadcast(new Intent(AppConstants.ACTION_ENABLE_REFRESH));
    }

    /**
     * Only broadcasts; the receiver of ACTION_DISABLE_REFRESH applies the change.
     */
    @JavascriptInterface
    public void disableRefresh() {
        LocalBroadcastManager.getInstance(MHRApplication.instance).sendBroadcast(new Intent(AppConstants.ACTION_DISABLE_REFRESH));
    }

    /**
     * Returns "true" only when the package manager knows the package. An unknown name throws
     * NameNotFoundException, which the catch turns into "false".
     */
    @JavascriptInterface
    public String checkAppInstalled(@NonNull String packageName) {
        Logger.i("checkAppInstalled-->" + packageName);
        WebView webView = mWebViewWeakReference.get();
        if (webView != null) {
            try {
                // the page URL has to be read on the UI thread
                AtomicBoolean atomicBoolean = new AtomicBoolean(false);
                // Same UI-thread check as DatabaseJsBridge; on the main thread it reads the URL
                // directly to avoid waiting on itself.
                if (AppUtils.isMainThread()) {
                    atomicBoolean.set(UrlUtils.isDomainAllowed(webView.getUrl()));
                } else {
                    CountDownLatch countDownLatch = new CountDownLatch(1);
                    webView.post(() -> {
                        atomicBoolean.set(UrlUtils.isDomainAllowed(webView.getUrl()));
                        countDownLatch.countDown();
                    });
                    countDownLatch.await();
                }
                if (atomicBoolean.get()) {
                    // GET_UNINSTALLED_PACKAGES also matches packages that were removed but kept
                    // their data.
                    ApplicationInfo applicationInfo = MHRApplication.instance.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
                    if (applicationInfo != null) {
                        return "true";
                    }
                }
            } catch (Exception e) {
                Logger.e(e, e.getMessage());
            }
        }
        return "false";
    }

    /**
     * Opens the scheme URI with an ACTION_VIEW intent limited to packageName. "true" only means
     * the start was queued on the UI thread; whether an activity opened is not reported back.
     * Empty arguments return "false".
     */
    @JavascriptInterface
    public String launchAppMarket(@NonNull String packageName, @NonNull String scheme) {
        Logger.i("openAppMarket-->" + packageName + " " + scheme);
        WebView webView = mWebViewWeakReference.get();
        if (webView != null) {
            try {
                AtomicBoolean atomicBoolean = new AtomicBoolean(false);
                if (AppUtils.isMainThread()) {
                    atomicBoolean.set(UrlUtils.isDomainAllowed(webView.getUrl()));
                } else {
                    CountDownLatch countDownLatch = new CountDownLatch(1);
                    webView.post(() -> {
                        atomicBoolean.set(UrlUtils.isDomainAllowed(webView.getUrl()));
                        countDownLatch.countDown();
                    });
                    countDownLatch.await();
                }
                if (atomicBoolean.get()) {
                    if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(scheme)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        // NEW_TASK is required because the activity is started from the
                        // application context, not from an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setPackage(packageName);
                        intent.setData(Uri.parse(scheme));
                        webView.post(() -> MHRApplication.instance.startActivity(intent));
                        return "true";
                    }
                }
            } catch (Exception e) {
                Logger.e(e, e.getMessage());
            }
        }
        return "false";
    }

    /**
     * getLaunchIntentForPackage returns null for a package that is missing or has no launcher
     * activity, which gives "false".
     */
    @JavascriptInterface
    public String openApp(@NonNull String packageName) {
        Logger.i("openApp-->" + packageName);
        WebView webView = mWebViewWeakReference.get();
        if (webView != null) {
            try {
                AtomicBoolean atomicBoolean = new AtomicBoolean(false);
                if (AppUtils.isMainThread()) {
                    atomicBoolean.set(UrlUtils.isDomainAllowed(webView.getUrl()));
                } else {
                    CountDownLatch countDownLatch = new CountDownLatch(1);
                    webView.post(() -> {
                        atomicBoolean.set(UrlUtils.isDomainAllowed(webView.getUrl()));
                        countDownLatch.countDown();
                    });
                    countDownLatch.await();
                }
                if (atomicBoolean.get()) {
                    Intent intent = MHRApplication.instance.getPackageManager().getLaunchIntentForPackage(packageName);
                    if (intent != null) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        webView.post(() -> MHRApplication.instance.startActivity(intent));
                        return "true";
                    }
                }
            } catch (Exception e) {
                Logger.e(e, e.getMessage());
            }
        }
        return "false";
    }

    /**
     * Absolute path of the app's cache directory; no domain check.
     */
    @JavascriptInterface
    public String getCacheDir() {
        return MHRApplication.instance.getCacheDir().getAbsolutePath();
    }

    /**
     * Absolute path of the app's internal files directory; no domain check.
     */
    @JavascriptInterface
    public String getFilesDir() {
        return MHRApplication.instance.getFilesDir().getAbsolutePath();
    }

    /**
     * The type names a subdirectory of the app's external files directory; a null type gives its
     * root.
     */
    @JavascriptInterface
    public String getExternalFilesDir(@NonNull String type) {
        return MHRApplication.instance.getExternalFilesDir(type).getAbsolutePath();
    }

    /**
     * Returns the static CoursePlayActivity.clzId, normalizing null or empty to "".
     */
    @JavascriptInterface
    public String getClzId() {
        WebView webView = mWebViewWeakReference.get();
        if (webView != null) {
            try {
                AtomicBoolean atomicBoolean = new AtomicBoolean(false);
                if (AppUtils.isMainThread()) {
                    atomicBoolean.set(UrlUtils.isDomainAllowed(webView.getUrl()));
                } else {
                    CountDownLatch countDownLatch = new CountDownLatch(1);
                    webView.post(() -> {
                        atomicBoolean.set(UrlUtils.isDomainAllowed(webView.getUrl()));
                        countDownLatch.countDown();
                    });
                    countDownLatch.await();
                }
                if (atomicBoolean.get()) {
                    return TextUtils.isEmpty(CoursePlayActivity.clzId) ? "" : CoursePlayActivity.clzId;
                }
            } catch (Exception e) {
                Logger.e(e, e.getMessage());
            }
        }
        return "";
    }

    /**
     * Returns the static CoursePlayActivity.lessionIds, normalizing null or empty to "".
     */
    @JavascriptInterface
    public String getLessions() {
        WebView webView = mWebViewWeakReference.get();
        if (webView != null) {
            try {
                AtomicBoolean atomicBoolean = new AtomicBoolean(false);
                if (AppUtils.isMainThread()) {
                    atomicBoolean.set(UrlUtils.isDomainAllowed(webView.getUrl()));
                } else {
                    CountDownLatch countDownLatch = new CountDownLatch(1);
                    webView.post(() -> {
                        atomicBoolean.set(UrlUtils.isDomainAllowed(webView.getUrl()));
                        countDownLatch.countDown();
                    });
                    countDownLatch.await();
                }
                if (atomicBoolean.get()) {
                    return TextUtils.isEmpty(CoursePlayActivity.lessionIds) ? "" : CoursePlayActivity.lessionIds;
                }
            } catch (Exception e) {
                Logger.e(e, e.getMessage());
            }
        }
        return "";
    }

    /**
     * Process-wide cache keyed by field name and never cleared; it is shared by every instance.
     */
    public static HashMap<String, String> configMap = new HashMap<>();

    /**
     * "channel" is answered by AppUtils.getChannel each time and never cached. An unknown key
     * throws NoSuchFieldException, so it returns "", caches nothing and is looked up again on the
     * next call. Example: "DEBUG" yields "true" or "false".
     */
    @JavascriptInterface
    public String getBuildConfig(@NonNull String key) {
        Logger.i("getBuildConfig-->" + key);
        WebView webView = mWebViewWeakReference.get();
        if (webView != null) {
            try {
                AtomicBoolean atomicBoolean = new AtomicBoolean(false);
                if (AppUtils.isMainThread()) {
                    atomicBoolean.set(UrlUtils.isDomainAllowed(webView.getUrl()));
                } else {
                    CountDownLatch countDownLatch = new CountDownLatch(1);
                    webView.post(() -> {
                        atomicBoolean.set(UrlUtils.isDomainAllowed(webView.getUrl()));
                        countDownLatch.countDown();
                    });
                    countDownLatch.await();
                }
                if (atomicBoolean.get()) {
                    if ("channel".equals(key)) {
                        return AppUtils.getChannel(MHRApplication.instance);
                    }
                    // BuildConfig fields are looked up by name and cached as strings
                    if (!configMap.containsKey(key)) {
                        Field field = BuildConfig.class.getDeclaredField(key);
                        field.setAccessible(true);
                        // The null receiver works because BuildConfig fields are static.
                        Object value = field.get(null);
                        configMap.put(key, value == null ? "" : value + "");
                    }
                    return configMap.get(key);
                }
            } catch (Exception e) {
                Logger.e(e, e.getMessage());
            }
        }
        return "";
    }

    /**
     * "token" and "uid" are matched case-insensitively and mapped to the stored keys; other keys
     * are used as given, and group is only logged. Stored values are turned into text, so an int 5
     * comes back as "5". A missing key gives "".
     */
    @JavascriptInterface
    public String getValue(@NonNull String group, @NonNull String key) {
        Logger.i("getValue-->" + group + "  " + key);
        if ("token".equalsIgnoreCase(key)) {
            key = "SP_KEY_TOKEN";
        } else if ("uid".equalsIgnoreCase(key)) {
            key = "SP_KEY_UID";
        }
        // An empty key returns "" before the WebView or domain is consulted.
        if (!TextUtils.isEmpty(key)) {
            WebView webView = mWebViewWeakReference.get();
            if (webView != null) {
                try {
                    AtomicBoolean atomicBoolean = new AtomicBoolean(false);
                    if (AppUtils.isMainThread()) {
                        atomicBoolean.set(UrlUtils.isDomainAllowed(webView.getUrl()));
                    } else {
                        CountDownLatch countDownLatch = new CountDownLatch(1);
                        webView.post(() -> {
                            atomicBoolean.set(UrlUtils.isDomainAllowed(webView.getUrl()));
                            countDownLatch.countDown();
                        });
                        countDownLatch.await();
                    }
                    if (atomicBoolean.get()) {
                        if (SpUtils.contains(MHRApplication.instance, key)) {
                            Map<String, ?> all = SpUtils.getAll(MHRApplication.instance);
                            return all.get(key) + "";
                        }
                    }
                } catch (Exception e) {
                    Logger.e(e, e.getMessage());
                }
            }
        }
        return "";
    }

    /**
     * Stores value as a string under key exactly as given, without the token and uid aliasing of
     * getValue, so "token" writes a key literally named "token". group is only logged. "true"
     * means the commit succeeded.
     */
    @JavascriptInterface
    public String putValue(@NonNull String group, @NonNull String key, @NonNull String value) {
        Logger.i("putValue-->" + group + "  " + key);
        WebView webView = mWebViewWeakReference.get();
        if (webView != null) {
            try {
                AtomicBoolean atomicBoolean = new AtomicBoolean(false);
                if (AppUtils.isMainThread()) {
                    atomicBoolean.set(UrlUtils.isDomainAllowed(webView.getUrl()));
                } else {
                    CountDownLatch countDownLatch = new CountDownLatch(1);
                    webView.post(() -> {
                        atomicBoolean.set(UrlUtils.isDomainAllowed(webView.getUrl()));
                        countDownLatch.countDown();
                    });
                    countDownLatch.await();
                }
                if (atomicBoolean.get()) {
                    return SpUtils.commitString(MHRApplication.instance, key, value) ? "true" : "false";
                }
            } catch (Exception e) {
                Logger.e(e, e.getMessage());
            }
        }
        return "false";
    }

    /**
     * 跳转小程序
     *
     * @param miniprogramType 0公版,1测试版,2体验版 default:0
     */
    @JavascriptInterface
    public void wxLaunchMiniProgram(String originalId, String path, String miniprogramType, String aesFilePath) {

        // Returns at once with no result for the page; all work runs later on the main thread.
        // There the URL can be read directly, so no latch is needed.
        Observable.just("WX_APP_ID_PLACEHOLDER").observeOn(AndroidSchedulers.mainThread()).subscribe(appId -> {
            // only pages of the allowed domains may launch a mini program
            WebView webView = mWebViewWeakReference.get();
            if (webView == null || !UrlUtils.isDomainAllowed(webView.getUrl())) {
                return;
            }
            IWXAPI iwxapi = WXAPIFactory.createWXAPI(MHRApplication.instance, appId);
            if (iwxapi.isWXAppInstalled()) {
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                if (!TextUtils.isEmpty(path)) {
                    req.path = path;
                }
                if (!TextUtils.isEmpty(originalId)) {
                    req.userName = originalId;
                }
                // Out-of-range numbers such as "5" become 0. Non-numeric text throws, the
                // exception is swallowed, and the request keeps its default type.
                if (!TextUtils.isEmpty(miniprogramType)) {
                    try {
                        req.miniprogramType = Integer.parseInt(miniprogramType);
                        if (req.miniprogramType < 0 || req.miniprogramType > 2) {
                            req.miniprogramType = 0;
                        }
                    } catch (Exception e) {
                    }
                }
                if (!TextUtils.isEmpty(aesFilePath)) {
                    // aesFilePath is handed to the mini program as its extData.
                    req.extData = aesFilePath;
                }
                iwxapi.sendReq(req);
            } else {
                // Shown instead of the launch when the WeChat app is not installed.
                ToastUtils.showToast("/(ㄒoㄒ)/~~先安装微信");
            }
        });

    }
}
