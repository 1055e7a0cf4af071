package com.zaldemex.baselib.base;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Application base: keeps the single application instance and a main-thread handler for the
 * whole app.
 */
public class BaseApp extends Application {

    private static BaseApp sInstance;
    private static final Handler sAppHandler = new Handler(Looper.getMainLooper());

    public static BaseApp getInstance() {
        return sInstance;
    }

    /**
     * Handler bound to the main looper, for posting and removing delayed UI tasks.
     */
    public static Handler getAppHandler() {
        return sAppHandler;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        sInstance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }
}
