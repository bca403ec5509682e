/*
 * Drives YouTubeService end to end for channel 7. fetch builds the service intent, grants
 * ACCESS_NETWORK_STATE, starts the service and calls Launcher.runServices, and each test asserts
 * right after it. items reads back what reached the provider. The standIn rule answers the
 * googleapis URLs with JSON feeds: stop makes later requests fail with an I/O error, and write
 * swaps the playlist for one that holds only v2.
 */
package com.mivorio.dev705718.app750027;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.mivorio.dev705718.app750027.FeedContract.ItemEntry;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.IntentServiceController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeedTest {
    private static final String ACTION = "com.mivorio.dev705718.app750027.intent.action.";
    private static final String API = "http://www.googleapis.com/youtube/v3/";

    @Rule
    public final StandInRule standIn = new StandInRule();

    private final Context app = RuntimeEnvironment.getApplication();

    private void fetch(String url, boolean removeItemsNotInFeed) {
        Intent intent = new Intent(app, YouTubeService.class).putExtra("CHANNEL_ID", 7L)
                .putExtra("URL", url).putExtra("REMOVE_ITEMS_NOT_IN_FEED", removeItemsNotInFeed);
        // Granted before every start so the service can read the network state.
        // withNoNetworkTheToastSaysSo removes the active network instead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        app.startService(intent);
        Launcher.runServices();
    }

    /** The stored items of channel 7, as "video id|title|published", newest first. */
    private List<String> items() {
        List<String> items = new ArrayList<>();
        // Uses the same channel filter and order as the screen's loadItems, so the lists read as
        // the grid would show them.
        try (Cursor cursor = app.getContentResolver().query(ItemEntry.CONTENT_URI, null,
                "channel_id = 7", null, "published DESC")) {
            while (cursor.moveToNext()) {
                items.add(cursor.getString(cursor.getColumnIndex("video_id")) + "|"
                        + cursor.getString(cursor.getColumnIndex("title")) + "|"
                        + cursor.getString(cursor.getColumnIndex("published")));
            }
        }
        return items;
    }

    @Test
    public void playlistItemsStoresThePlaylistsVideos() {
        // Both videos come back newest first, v2 before v1, by their published text.
        fetch(API + "playlistItems?part=snippet&playlistId=PLmivorioLessons&key=K", false);
        assertEquals(List.of("v2|Piano lesson|2026-02-01T00:00:00Z", "v1|Guitar lesson|2026-01-01T00:00:00Z"), items());
    }

    @Test
    public void searchStoresTheMatchingVideos() {
        // Search rows take their video ids from each result's id object rather than from the
        // snippet.
        fetch(API + "search?part=snippet&q=guitar&maxResults=5", false);
        assertEquals(List.of("v3|Live guitar|2026-03-01T00:00:00Z", "v1|Guitar lesson|2026-01-01T00:00:00Z"), items());
    }

    @Test
    public void channelsStoresTheUploadsPlaylist() {
        // One URL leads to two requests: the channel lookup, then the uploads playlist built by
        // FeedLoader.loadChannels. The playlist's items are stored under channel 7.
        fetch(API + "channels?part=contentDetails&id=UCmivorioGuests&key=K", false);
        assertEquals(List.of("v4|Interview|2026-04-01T00:00:00Z"), items());
    }

    @Test
    public void failuresShowTheLoadersErrorAndStoreNothing() {
        // The failures in order: a "videos" feed kind has no loader (51), an empty URL loads
        // nothing (50), an unknown path answers 404, and after stop the connection itself fails
        // (52).
        fetch(API + "videos?id=v1", false);
        assertEquals(app.getString(R.string.feed_error, 51), ShadowToast.getTextOfLatestToast());
        fetch("", false);
        assertEquals(app.getString(R.string.feed_error, 50), ShadowToast.getTextOfLatestToast());
        fetch(API + "v2/search?q=guitar", false);
        assertEquals(app.getString(R.string.feed_error, 404), ShadowToast.getTextOfLatestToast());
        standIn.stop();
        fetch(API + "search?q=guitar", false);
        assertEquals(app.getString(R.string.feed_error, 52), ShadowToast.getTextOfLatestToast());
        // None of the failed fetches stored a row.
        assertEquals(List.of(), items());
    }

    @Test
    public void withNoNetworkTheToastSaysSo() {
        standIn.stop();
        // With no active network, the toast reports the missing connection instead of a loader
        // code.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        fetch(API + "search?q=guitar", false);
        assertEquals(app.getString(R.string.no_data_connection), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void removeItemsNotInFeedDropsTheVideosGoneFromIt() throws Exception {
        // Steps: a full load stores v1 and v2, and the shortened feed without removal keeps both.
        // The same feed with removal drops v1. A failed fetch with removal leaves v2 in place.
        String url = API + "playlistItems?part=snippet&playlistId=PLmivorioLessons";
        fetch(url, true);
        standIn.write(StandInRule.LESSON_2);
        fetch(url, false);
        assertEquals(2, items().size());
        fetch(url, true);
        assertEquals(List.of("v2|Piano lesson|2026-02-01T00:00:00Z"), items());
        standIn.stop();
        fetch(url, true);
        assertEquals(List.of("v2|Piano lesson|2026-02-01T00:00:00Z"), items());
    }

    @Test
    public void aDestroyedServiceEndsItsWorkerThread() throws InterruptedException {
        IntentServiceController<YouTubeService> service = Robolectric.buildIntentService(YouTubeService.class).create();
        // mServiceLooper is IntentService's private worker looper, read by reflection to watch its
        // thread.
        Looper worker = ReflectionHelpers.getField(service.get(), "mServiceLooper");
        service.destroy();
        // Waits up to ten seconds for the thread to end once destroy has quit the looper.
        worker.getThread().join(10000);
        assertFalse(worker.getThread().isAlive());
    }

    @Test
    public void broadcastsTheFetchAndStoresTheRefreshDate() {
        String url = API + "search?q=guitar";
        fetch(url, false);
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The starting broadcast comes before the processed one. The processed one carries the
        // feed URL that YouTubeActivityBase's receiver matches on.
        assertEquals(List.of(ACTION + "FEED_STARTING", ACTION + "FEED_PROCESSED"),
                List.of(broadcasts.get(0).getAction(), broadcasts.get(1).getAction()));
        assertEquals(url, broadcasts.get(1).getStringExtra("URL"));
        // The refresh-dates file is keyed by channel id, so requestRefresh(false) on a screen will
        // now skip channel 7.
        assertTrue(app.getSharedPreferences("com.mivorio.dev705718.app750027.YouTubeRefreshDates",
                Context.MODE_PRIVATE).contains("7"));
    }
}
