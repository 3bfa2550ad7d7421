/*
 * Sets up process-wide state when the app starts: static handles to the application for code
 * without a Context, logging, the image pipeline, the sync manager, and a request for the
 * one-key-login channel whose result goes to OklChannelCallback.
 */
package com.elrotro.appstore.mhr;

import android.app.Application;
import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

import app.net.ApiClient;
import app.sync.OklChannelCallback;
import d.g.a.a.sync.SyncManager;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class MHRApplication extends Application {

    /** Dictionary entry of the one-key-login channel (user/anon/getDictionaryById). */
    private static final String DIC_ID_OKL = "okl_channel";

    public static MHRApplication instance;
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Set before anything else runs, because helpers such as ToastUtils and UrlUtils read
        // MHRApplication.context.
        context = getApplicationContext();
        Logger.addLogAdapter(new AndroidLogAdapter());
        Fresco.initialize(this);
        // Watches the provider's study records and the class-progress broadcast from now on.
        SyncManager.getInstance(this);
        // The result is delivered on the main thread, so OklChannelCallback may touch UI or
        // main-thread-only state.
        ApiClient.getInstance().service.syncOneKeyLoginType(DIC_ID_OKL)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OklChannelCallback(this));
    }
}
