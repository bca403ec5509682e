/*
 * Stand-in for the analytics service's SDK, which no registry serves under these shortened names.
 * It logs what the SDK would send (android.util.Log, tag "Analytics") and sends nothing.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class a {
    private static final String TAG = "Analytics";
    private static boolean started;

    /** Begins the session and calls the listener once. */
    public static void a(Context context, b listener) {
        started = true;
        Log.i(TAG, "session start");
        listener.a();
    }

    /** True once the app has begun the session. */
    public static boolean a() {
        return started;
    }

    public static void a(String event, Map<String, String> params) {
        Log.i(TAG, "event " + event + " " + params);
    }

    public static void a(String key, String value) {
        Log.i(TAG, "param " + key + "=" + value);
    }

    public static void b() {
        Log.i(TAG, "session end");
    }
}
