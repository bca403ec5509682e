/*
 * At process start, before any activity, calls a.a with the application and a new
 * AppLaunchCallback.
 */
package com.mivorio.dev705718.app750027;

import android.app.Application;

import com.flurry.android.a;

public class MivorioApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        a.a(this, new AppLaunchCallback());
    }
}
