/*
 * Opens each screen under Robolectric against the local HTTP server that StandInRule starts before
 * every test, and checks what the screen shows and does. open builds an activity and then drains
 * its fetch through Launcher.runServices, and shown reads the toolbar title and the tile texts in
 * order. The tests cover the feed on each screen, refresh by menu and by pull, up navigation, grid
 * columns and spacing, the analytics log lines, and tile fade-in. Every test starts from the same
 * four data rows, because the rule rewrites the file before each test.
 */
package com.mivorio.dev705718.app750027;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;
import android.widget.Toolbar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ScreenTest {
    /**
     * As a JUnit rule, its before and after run around every test, which gives each test a fresh
     * data file and server.
     */
    @Rule
    public final StandInRule standIn = new StandInRule();

    /** Starts the screen as Android does and runs the fetch it asks for. */
    private static <T extends Activity> T open(Class<T> screen) {
        // setup drives the activity through create, start, resume and visible, so its fetch intent
        // is already queued when runServices looks for it.
        T activity = Robolectric.buildActivity(screen).setup().get();
        Launcher.runServices();
        return activity;
    }

    /** The toolbar's title, then the title of each tile. */
    private static List<String> shown(Activity activity) {
        List<String> shown = new ArrayList<>();
        // String.valueOf turns a null title into the text "null" rather than throwing.
        shown.add(String.valueOf(((Toolbar) activity.findViewById(R.id.toolbar)).getTitle()));
        RecyclerView list = activity.findViewById(R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each tile is itself the TextView, unlike Launcher, which looks up R.id.title inside
            // each row.
            shown.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return shown;
    }

    @Test
    public void eachScreenShowsItsTitleAndItsFeedNewestFirst() {
        // Rows are expected newest first by the published column of StandInRule's data, so v3 Live
        // guitar comes before v2 Piano lesson and before v1 Guitar lesson.
        Map<Class<? extends Activity>, List<String>> screens = Map.of(
                Youtube165752.class, List.of("Latest uploads", "Live guitar", "Piano lesson", "Guitar lesson"),
                Youtube165754.class, List.of("Lessons", "Piano lesson", "Guitar lesson"),
                Youtube165755.class, List.of("Guitar videos", "Live guitar", "Guitar lesson"),
                Youtube165756.class, List.of("Live sessions", "Live guitar"),
                Youtube165757.class, List.of("Interviews", "Interview"));
        // Map.of gives no fixed iteration order, so the screens open in any order; this only works
        // because each comparison depends on its own screen alone.
        screens.forEach((screen, expected) -> assertEquals(expected, shown(open(screen))));
    }

    @Test
    public void pullAndMenuRefreshFetchAgainWhileTheSpinnerShows() throws Exception {
        Youtube165754 screen = open(Youtube165754.class);
        SwipeRefreshLayout swipe = screen.findViewById(R.id.swipe_container);
        // write replaces the whole file and the server rereads it on every request, so the next
        // fetch also sees v9, which is the newest and should come first.
        standIn.write(StandInRule.LESSON_1, StandInRule.LESSON_2,
                "UCmivorioStudio\tPLmivorioLessons\tv9\t2026-05-01T00:00:00Z\tNew lesson");
        List<Boolean> spinner = new ArrayList<>();
        // The screen's own filter. Robolectric hands a broadcast on by its action alone; Android
        // matches its categories too.
        IntentFilter filter = shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().get(0).getIntentFilter();
        screen.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // This records the spinner's state at each broadcast, so the expected list means
                // two broadcasts: the first while refreshing and the second after the spinner
                // stopped.
                spinner.add(swipe.isRefreshing());
            }
        }, filter, Context.RECEIVER_NOT_EXPORTED);
        shadowOf(screen).clickMenuItem(R.id.refresh);
        Launcher.runServices();
        assertEquals(List.of(true, false), spinner);
        // match gives a negative value when the filter rejects the broadcast, so every broadcast
        // sent so far, including those from open, must carry the categories the screen's filter
        // asks for.
        for (Intent broadcast : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            assertTrue(filter.match(null, broadcast, false, "") >= 0);
        }
        assertEquals(List.of("Lessons", "New lesson", "Piano lesson", "Guitar lesson"), shown(screen));

        // The pull gesture ends in the listener once the spinner's view animation ends, which
        // Robolectric does not draw: the test calls the listener that the screen set.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // This only checks that the pull queued a fetch; it takes that intent off the list without
        // running it.
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        Youtube165754 again = Robolectric.buildActivity(Youtube165754.class).setup().get();
        // The pull's intent was already taken at the line above, so null here means a second
        // instance of the screen started no fetch of its own, yet it shows the same tiles.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertEquals(shown(screen), shown(again));
    }

    @Test
    public void upOpensTheMainScreenFromTheOthers() {
        // The main screen has no up arrow, while the other screens do.
        assertNull(((Toolbar) open(Youtube165752.class).findViewById(R.id.toolbar)).getNavigationIcon());
        Youtube165756 screen = open(Youtube165756.class);
        assertNotNull(((Toolbar) screen.findViewById(R.id.toolbar)).getNavigationIcon());
        // android.R.id.home is the menu id that the toolbar's up arrow delivers.
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertEquals(Youtube165752.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    /**
     * xhdpi has a density of 2, so the expected 8-pixel offsets on each side are 4 dp.
     */
    @Test
    @Config(qualifiers = "xhdpi")
    public void gridColumnsFollowTheOrientationAndTilesAreSpaced() {
        RecyclerView list = open(Youtube165755.class).findViewById(R.id.list);
        assertEquals(4, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        Rect offsets = new Rect();
        // The state argument is null here, so the decoration's offsets must not depend on it.
        list.getItemDecorationAt(0).getItemOffsets(offsets, list.getChildAt(0), list, null);
        assertEquals(new Rect(8, 8, 8, 8), offsets);
        // Each pair gives the qualifiers and the expected column count: a 1000 dp wide landscape
        // screen gives 5 and a 760 dp one gives 4. setQualifiers applies only to activities built
        // after it.
        for (String[] landscape : new String[][] {{"w1000dp-h400dp-land", "5"}, {"w760dp-h400dp-land", "4"}}) {
            RuntimeEnvironment.setQualifiers(landscape[0]);
            list = open(Youtube165755.class).findViewById(R.id.list);
            assertEquals(Integer.parseInt(landscape[1]), ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        }
    }

    @Test
    public void aShownScreenTracksAPageViewAndItsStopEndsTheSession() {
        // No runServices here, because the page view must be logged during start-up alone.
        ActivityController<Youtube165757> screen = Robolectric.buildActivity(Youtube165757.class).setup();
        List<String> sent = AnalyticsTest.sent();
        assertTrue(sent.contains("event page_view {activity_type=YouTube, package_name=com.mivorio.dev705718.app750027}"));
        assertFalse(sent.contains("session end"));
        screen.pause().stop();
        // The snapshot size indexes the first line logged after the snapshot was taken, so
        // "session end" must be the very next analytics line after pause and stop, not just appear
        // somewhere later.
        assertEquals("session end", AnalyticsTest.sent().get(sent.size()));
    }

    @Test
    public void boundTilesFadeInAndAGoneTileDoesNot() {
        RecyclerView list = open(Youtube165752.class).findViewById(R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            // get(0) throws if a bound tile started no animation at all.
            assertTrue(shadowOf(list.getChildAt(i)).getAnimations().get(0) instanceof AlphaAnimation);
        }
        View gone = new View(RuntimeEnvironment.getApplication());
        gone.setVisibility(View.GONE);
        // AnimationStarter is run directly on a detached view that is GONE, and it must record no
        // animation.
        new AnimationStarter(gone, new AlphaAnimation(0, 1)).run();
        assertEquals(List.of(), shadowOf(gone).getAnimations());
    }
}
