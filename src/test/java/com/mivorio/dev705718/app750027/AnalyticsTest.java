/*
 * Checks what AnalyticsTracker logs under the tag "Analytics". One test covers a normal app start,
 * one covers each tracker call after that start, and one runs with the plain Application in its
 * place. In the default sandbox MivorioApplication.onCreate runs before each test, so its launch
 * lines are logged first.
 */
package com.mivorio.dev705718.app750027;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    private static final String PACKAGE = "package_name=com.mivorio.dev705718.app750027";

    /** What the analytics stand-in logged since the test began. */
    static List<String> sent() {
        List<String> sent = new ArrayList<>();
        ShadowLog.getLogsForTag("Analytics").forEach(log -> sent.add(log.msg));
        return sent;
    }

    @Test
    public void theAppsStartBeginsTheSessionAndLogsTheLaunch() {
        assertEquals(List.of("session start", "param " + PACKAGE, "event app_launch {" + PACKAGE + "}"), sent());
    }

    @Test
    public void onceBegunTheTrackerSendsEachCall() {
        // Counted first so the launch lines from startup stay out of the comparison.
        int before = sent().size();
        AnalyticsTracker.trackBannerAd();
        AnalyticsTracker.trackPageView(null);
        AnalyticsTracker.trackPageView("");
        AnalyticsTracker.trackPageView("YouTube");
        AnalyticsTracker.endSession();
        assertTrue(AnalyticsTracker.isEnabled());
        // A null or empty page name logs page_view without activity_type. "YouTube" adds
        // activity_type ahead of the package name.
        assertEquals(List.of("event banner_ad {" + PACKAGE + "}", "event page_view {" + PACKAGE + "}",
                "event page_view {" + PACKAGE + "}", "event page_view {activity_type=YouTube, " + PACKAGE + "}",
                "session end"), sent().subList(before, sent().size()));
    }

    /** Its own sandbox, where the app's Application never ran. */
    @Test
    @Config(application = Application.class, instrumentedPackages = "com.flurry.android")
    public void withoutTheAppsStartTheTrackerSendsNothing() {
        AnalyticsTracker.trackBannerAd();
        AnalyticsTracker.trackPageView("YouTube");
        AnalyticsTracker.endSession();
        // With the app's Application never run, isEnabled is false and every call is dropped
        // without output.
        assertFalse(AnalyticsTracker.isEnabled());
        assertEquals(List.of(), sent());
    }
}
