/*
 * Builds one activity, chosen by class name from the screen system property, through Robolectric's
 * full start-up. It then runs every service intent that activity queued and idles the main looper,
 * so the fetched results reach the list before anything is printed. Only then are the toolbar
 * title, each laid-out row's title and the latest toast printed. ScreenTest reuses runServices for
 * the same draining step.
 */
package com.mivorio.dev705718.app750027;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the screen named by -Dscreen (default Youtube165752) as Android would, runs the
 * YouTubeService intents it starts, and prints its title, its rows and any toast.
 * Run by `mvn test -Dtest=Launcher`; left out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void launch() throws Exception {
        String screen = System.getProperty("screen", "Youtube165752");
        // The name is looked up in this class's own package, so -Dscreen=Youtube165754 loads
        // com.mivorio.dev705718.app750027.Youtube165754; asSubclass throws if that class is not an
        // Activity.
        Activity activity = Robolectric.buildActivity(Class.forName(Launcher.class.getPackage().getName()
                + "." + screen).asSubclass(Activity.class)).setup().get();
        runServices();
        RecyclerView list = activity.findViewById(R.id.list);
        System.out.println("== " + activity.getActionBar().getTitle());
        // getChildCount counts only rows the RecyclerView has laid out, not every item its adapter
        // holds.
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText());
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** The host's part: runs each YouTubeService intent that the app started. */
    static void runServices() {
        Application app = RuntimeEnvironment.getApplication();
        // Each call takes one queued intent off the list, so intents started while another is
        // being handled run too, and the loop ends once none is left.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            Robolectric.buildIntentService(YouTubeService.class, intent).create().handleIntent().destroy();
        }
        // Without this, work the handled intents posted to the main thread, such as delivering
        // their results, would still be waiting when the caller reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
