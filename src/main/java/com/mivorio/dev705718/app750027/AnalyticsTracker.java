/*
 * Builds event parameter maps tagged with the fixed package name and passes them, with an event
 * name, to a.a(String, Map). Each method first checks a.a() and does nothing when it returns
 * false.
 */
package com.mivorio.dev705718.app750027;

import com.flurry.android.a;

import java.util.HashMap;
import java.util.Map;

public final class AnalyticsTracker {
    public static void trackBannerAd() {
        if (a.a()) {
            Map<String, String> params = new HashMap<>();
            params.put("package_name", "com.mivorio.dev705718.app750027");
            a.a("banner_ad", params);
        }
    }
    public static void trackPageView(String activityType) {
        if (a.a()) {
            Map<String, String> params = new HashMap<>();
            params.put("package_name", "com.mivorio.dev705718.app750027");
            // A null or empty activity type is left out of the map rather than sent as a blank
            // value.
            if (activityType != null && !activityType.equals("")) {
                params.put("activity_type", activityType);
            }
            a.a("page_view", params);
        }
    }
    public static boolean isEnabled() {
        return a.a();
    }
    public static void endSession() {
        if (a.a()) {
            a.b();
        }
    }
}
