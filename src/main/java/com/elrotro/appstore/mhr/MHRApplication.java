package com.elrotro.appstore.mhr;

import android.app.Application;
import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

public class MHRApplication extends Application {

    public static MHRApplication instance;
    public static Context appContext;
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = context = getApplicationContext();
        Logger.addLogAdapter(new AndroidLogAdapter());
        Fresco.initialize(this);
    }
}
