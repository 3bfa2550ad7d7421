package com.elrotro.appstore.mhr.ui.h5;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elrotro.appstore.mhr.MHRApplication;
import com.elrotro.appstore.mhr.net.bean.DatabaseInsert;
import com.elrotro.appstore.mhr.net.bean.DatabaseQuery;
import com.elrotro.appstore.mhr.net.bean.DatabaseUpdate;
import com.orhanobut.logger.Logger;

import app.util.AppUtils;
import app.util.UrlUtils;

import java.io.Closeable;
import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

@SuppressLint({"AddJavascriptInterface", "JavascriptInterface"})
public class DatabaseJsBridge implements Closeable {
    // Application context, not the caller's, so the bridge does not keep an Activity alive; it
    // supplies the package name and the content resolver.
    public Context context;
    // Weak so the bridge does not pin the WebView; once it has been collected, every entry point
    // returns its empty default.
    public WeakReference<WebView> mWebViewWeakReference;
    // Async query tasks not yet finished, guarded by locking the list itself: tasks are added on
    // the JavaScript call thread and removed in onPostExecute on the main thread.
    public LinkedList<AsyncTask> mAsyncTasks;

    // Registers itself right away, so the page can call the bridge as soon as construction
    // returns.
    public DatabaseJsBridge(@NonNull Context context, @NonNull WebView webView) {
        mAsyncTasks = new LinkedList<>();
        mWebViewWeakReference = new WeakReference<>(webView);
        this.context = context.getApplicationContext();
        webView.addJavascriptInterface(this, "DatabaseJsBridge");
    }

    // Tasks are cancelled before the interface is removed; a cancelled AsyncTask runs onCancelled
    // instead of onPostExecute, so no result is pushed into the page after closing.
    @Override
    public void close() {
        synchronized (mAsyncTasks) {
            while (!mAsyncTasks.isEmpty()) {
                mAsyncTasks.removeFirst().cancel(true);
            }
        }
        WebView webView = mWebViewWeakReference.get();
        if (webView != null) {
            webView.removeJavascriptInterface("DatabaseJsBridge");
        }
    }

    @JavascriptInterface
    public String databaseInsert(String json) {
        Logger.i("databaseInsert-->" + json);
        WebView webView = mWebViewWeakReference.get();
        if (webView != null) {
            try {
                // the page URL has to be read on the UI thread
                AtomicBoolean atomicBoolean = new AtomicBoolean(false);
                // On the main thread the URL is read directly; posting and then waiting there
                // would deadlock, because the posted runnable could never run while that thread is
                // blocked.
                if (AppUtils.isMainThread()) {
                    atomicBoolean.set(UrlUtils.isDomainAllowed(webView.getUrl()));
                } else {
                    CountDownLatch countDownLatch = new CountDownLatch(1);
                    webView.post(() -> {
                        atomicBoolean.set(UrlUtils.isDomainAllowed(webView.getUrl()));
                        countDownLatch.countDown();
                    });
                    // Blocks the calling thread until the UI thread has run the check; an
                    // interrupt lands in the catch and yields "".
                    countDownLatch.await();
                }
                if (atomicBoolean.get()) {
                    DatabaseInsert databaseInsert = JSON.parseObject(json, DatabaseInsert.class);
                    // a bare path is resolved against the app's own provider
                    if (!databaseInsert.getUri().startsWith("content")) {
                        databaseInsert.setUri(Uri.parse("content://" + context.getPackageName() + ".provider").buildUpon().appendPath(databaseInsert.getUri()).build().toString());
                    }
                    // A missing or empty values map skips the insert and falls through to "".
                    if (databaseInsert.getValues() != null && databaseInsert.getValues().size() > 0) {
                        ContentValues values = new ContentValues();
                        Set<String> keys = databaseInsert.getValues().keySet();
                        // Null values are dropped rather than stored as NULL; byte arrays stay
                        // blobs, and every other type (number, boolean, nested JSON) is stored as
                        // its toString text.
                        for (String key : keys) {
                            Object value = databaseInsert.getValues().get(key);
                            if (value != null) {
                                if (value instanceof byte[]) {
                                    values.put(key, (byte[]) value);
                                } else
                                    values.put(key, value.toString());
                            }
                        }
                        Uri uri = MHRApplication.instance.getContentResolver().insert(Uri.parse(databaseInsert.getUri()), values);
                        return uri != null ? uri.toString() : "";
                    }
                }
            } catch (Exception e) {
                Logger.e(e, e.getMessage());
            }
        }
        return "";
    }

    // Runs the query on the calling thread and returns the rows as a JSON array string, or "[]"
    // when refused. doInBackground catches its own errors, so a failure mid-cursor returns the
    // rows read so far.
    @JavascriptInterface
    public String databaseQuery(String json) {
        Logger.i("databaseQuery-->" + json);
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
                    // The first argument only fills params[0], which doInBackground ignores; the
                    // request JSON travels in params[1].
                    return JSON.toJSONString(doInBackground("databaseQuery", json));
                }
            } catch (Exception e) {
                Logger.e(e, e.getMessage());
            }
        }
        return "[]";
    }

    // Returns a fresh UUID at once, or "" when refused. The uuid later sent to the page is this
    // generated one, not the queryUUID inside the request.
    @JavascriptInterface
    public String databaseQueryByAsync(String json) {
        Logger.i("databaseQueryByAsync-->" + json);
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
                    // the page matches the later callback to this call by this id
                    final String uuid = UUID.randomUUID().toString();
                    // The thread-pool executor lets several queries run in parallel instead of
                    // queuing on AsyncTask's default serial executor.
                    AsyncTask<String, String, JSONArray> task = new AsyncTask<String, String, JSONArray>() {
                        @Override
                        public JSONArray doInBackground(String... params) {
                            // Qualified call, because this anonymous class's own doInBackground
                            // would otherwise call itself.
                            return DatabaseJsBridge.this.doInBackground(params);
                        }

                        @Override
                        public void onPostExecute(JSONArray jsonArray) {
                            // Uses the same lock as close() and the registration below.
                            synchronized (mAsyncTasks) {
                                mAsyncTasks.remove(this);
                            }
                            WebView webView = mWebViewWeakReference.get();
                            // doInBackground never returns null, so in practice the callback is
                            // skipped only when the WebView has been collected.
                            if (webView != null && jsonArray != null) {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("uuid", uuid);
                                jsonObject.put("data", jsonArray);
                                notifyWebVivoDatabaseQueryResult(webView, jsonObject.toJSONString());
                            }
                        }
                    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "databaseQueryByAsync", json);
                    // Recorded so that close() can cancel the task.
                    synchronized (mAsyncTasks) {
                        mAsyncTasks.addLast(task);
                    }
                    return uuid;
                }
            } catch (Exception e) {
                Logger.e(e, e.getMessage());
            }
        }
        return "";
    }

    // Returns the number of updated rows as a decimal string. It returns "0" when refused, when
    // values are empty or on error. Selection and selectionArgs go to the provider unchanged, and
    // values are converted as in databaseInsert.
    @JavascriptInterface
    public String databaseUpdate(String json) {
        Logger.i("databaseUpdate-->" + json);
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
                    DatabaseUpdate databaseUpdate = JSON.parseObject(json, DatabaseUpdate.class);
                    if (!databaseUpdate.getUri().startsWith("content")) {
                        databaseUpdate.setUri(Uri.parse("content://" + context.getPackageName() + ".provider").buildUpon().appendPath(databaseUpdate.getUri()).build().toString());
                    }
                    if (databaseUpdate.getValues() != null && databaseUpdate.getValues().size() > 0) {
                        ContentValues values = new ContentValues();
                        Set<String> keys = databaseUpdate.getValues().keySet();
                        for (String key : keys) {
                            Object value = databaseUpdate.getValues().get(key);
                            if (value != null) {
                                if (value instanceof byte[]) {
                                    values.put(key, (byte[]) value);
                                } else
                                    values.put(key, value.toString());
                            }
                        }
                        return context.getContentResolver().update(Uri.parse(databaseUpdate.getUri()), values, databaseUpdate.getSelection(), databaseUpdate.getSelectionArgs()) + "";
                    }
                }
            } catch (Exception e) {
                Logger.e(e, e.getMessage());
                Logger.i("databaseUpdate-->" + e.getMessage());
            }
        }
        return "0";
    }

    // Shared by the synchronous and async queries; params[1] is the request JSON. Each row becomes
    // one object. Example: a row with id=1 and name="a" gives {"id":1,"name":"a"}. Parse or
    // provider errors are logged, not thrown.
    public JSONArray doInBackground(String... params) {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        jsonObject.put("data", jsonArray);
        Cursor cursor = null;
        try {
            DatabaseQuery databaseQuery = JSON.parseObject(params[1], DatabaseQuery.class);
            jsonObject.put("uuid", databaseQuery.getQueryUUID());
            if (!databaseQuery.getUri().startsWith("content")) {
                databaseQuery.setUri(Uri.parse("content://" + context.getPackageName() + ".provider").buildUpon().appendPath(databaseQuery.getUri()).build().toString());
            }
            cursor = context.getContentResolver().query(Uri.parse(databaseQuery.getUri()), databaseQuery.getProjection(), databaseQuery.getSelection(), databaseQuery.getSelectionArgs(), databaseQuery.getSortOrder());
            if (cursor != null) {
                String[] names = cursor.getColumnNames();
                while (cursor.moveToNext()) {
                    JSONObject record = new JSONObject();
                    jsonArray.add(record);
                    for (String name : names) {
                        int columnIndex = cursor.getColumnIndex(name);
                        // NULL columns share the string branch, so they come out as null values.
                        int columnType = cursor.getType(columnIndex);
                        switch (columnType) {
                            case Cursor.FIELD_TYPE_NULL:
                            case Cursor.FIELD_TYPE_STRING:
                                record.put(name, cursor.getString(columnIndex));
                                break;
                            case Cursor.FIELD_TYPE_INTEGER:
                                record.put(name, cursor.getLong(columnIndex));
                                break;
                            case Cursor.FIELD_TYPE_FLOAT:
                                // getFloat narrows the stored value to single precision.
                                record.put(name, cursor.getFloat(columnIndex));
                                break;
                            case Cursor.FIELD_TYPE_BLOB:
                                record.put(name, cursor.getBlob(columnIndex));
                                break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.e(e, e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        Logger.i("doInBackground->" + JSON.toJSONString(jsonArray));
        return jsonArray;
    }

    // Calls the page's global notifyWebDatabaseQueryResult with one string argument, which the
    // page must parse itself. Example: {"uuid":"u","data":[]} is passed as the literal
    // "{\"uuid\":\"u\",\"data\":[]}". It is called from onPostExecute, so it runs on the main
    // thread that these WebView calls need.
    public void notifyWebVivoDatabaseQueryResult(WebView webView, String json) {
        if (webView != null) {
            try {
                // handed over as a quoted JS string literal so the data cannot end the call early
                String argument = JSON.toJSONString(json);
                // Before API 23 a javascript: URL is loaded; from API 23 on, evaluateJavascript is
                // used and its result ignored.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    webView.loadUrl("javascript:notifyWebDatabaseQueryResult(" + argument + ")");
                } else {
                    webView.evaluateJavascript("notifyWebDatabaseQueryResult(" + argument + ")", (value) -> {
                    });
                }
            } catch (Exception e) {
                Logger.e(e, e.getMessage());
            }
        }
    }
}
