/*
 * Keeps the running Application in a static field set in onCreate; getInstance returns null before
 * then.
 */
package com.galravio.bysk.app;

import android.app.Application;

public class BoCloudVideoApp extends Application {
    public static BoCloudVideoApp instance;

    public static BoCloudVideoApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
