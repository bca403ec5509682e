/*
 * Refreshes one YouTube feed per request on the IntentService worker thread. For each intent,
 * onHandleIntent takes a channel id and an API URL from the extras, stores a refresh timestamp for
 * that channel, and checks the network. It then picks a FeedLoader method from the URL's last path
 * segment and, if asked, deletes that channel's items older than the timestamp. FEED_STARTING is
 * broadcast when a request begins, and FEED_PROCESSED once the static activeFetchCount is back at
 * zero. Failures appear as toasts, posted through a Handler created in onCreate.
 */
package com.mivorio.dev705718.app750027;

import android.Manifest;
import android.app.IntentService;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

public class YouTubeService extends IntentService {

    /**
     * Both broadcasts carry the feed URL under "URL" and a "STARTING" flag, which is true at the
     * start and false at the end.
     */
    static final String FEED_STARTING = "com.mivorio.dev705718.app750027.intent.action.FEED_STARTING";
    static final String FEED_PROCESSED = "com.mivorio.dev705718.app750027.intent.action.FEED_PROCESSED";
    /** The preferences holding each channel's last refresh, by channel id. */
    static final String REFRESH_DATES = "com.mivorio.dev705718.app750027.YouTubeRefreshDates";

    /**
     * These fields hold the request being handled. IntentService runs intents one at a time on a
     * single worker thread, so each request overwrites them.
     */
    private long channelId = -1;
    private String feedUrl = "";
    private Handler handler = null;

    public YouTubeService() {
        super("YouTubeService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        // This is reset first because the field still holds the previous intent's URL.
        feedUrl = "";
        if (extras != null) {
            // getLong gives 0 when CHANNEL_ID is absent, and getString gives null when URL is
            // absent; the null URL is caught before loading.
            channelId = extras.getLong("CHANNEL_ID");
            feedUrl = extras.getString("URL");

            Intent intentMessage = new Intent();
            intentMessage.setAction(FEED_STARTING);
            intentMessage.addCategory(Intent.CATEGORY_DEFAULT);
            intentMessage.putExtra("URL", feedUrl);
            intentMessage.putExtra("STARTING", true);
            sendBroadcast(intentMessage);

            // The counter is static, so it counts fetches across service instances in the process,
            // and FEED_PROCESSED is sent only when it returns to zero.
            ++activeFetchCount;

            // This timestamp is taken before fetching and stored per channel. It is also the
            // cutoff for deleting items when REMOVE_ITEMS_NOT_IN_FEED is set and the fetch works.
            String lastRefresh = TimestampProvider.getTimestamp();
            // For channel id 7 the key is "7", so the preferences map each channel to its latest
            // refresh timestamp, overwritten on every request.
            String channelKey = String.valueOf(channelId);
            SharedPreferences preferences = getSharedPreferences(REFRESH_DATES, Context.MODE_PRIVATE);
            if (preferences != null) {
                SharedPreferences.Editor editor = preferences.edit();
                if (editor != null) {
                    editor.putString(channelKey, lastRefresh);
                    // commit blocks until the write is done, which is fine here because this runs
                    // on the worker thread, not the main thread.
                    editor.commit();
                }
            }

            ContentResolver resolver = getContentResolver();
            boolean success = false;
            boolean reachable = NetworkReachability.isReachable("http://www.youtube.com/");
            // If the reachability check fails, the system's active network is consulted instead,
            // but only when ACCESS_NETWORK_STATE is granted; otherwise the request counts as
            // offline.
            if (!reachable) {
                boolean hasConnectivity = false;
                // The permission result is cached in NetworkReachability's static fields, so the
                // permission check runs once per process.
                if (!NetworkReachability.checked) {
                    NetworkReachability.permissionGranted = getApplicationContext().checkCallingOrSelfPermission(
                            Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED;
                    NetworkReachability.checked = true;
                }

                if (NetworkReachability.permissionGranted) {
                    ConnectivityManager connMgr = (ConnectivityManager)
                            getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                    hasConnectivity = networkInfo != null && networkInfo.isConnected();
                }

                reachable = hasConnectivity;
            }

            if (reachable) {
                FeedLoader feedLoader = new FeedLoader(this);
                // Loading needs a non-empty URL and a loader context. If either is missing,
                // success stays false and the loader's error message is shown.
                if (feedUrl != null && !feedUrl.equals("") && feedLoader.context != null) {
                    Uri uri = Uri.parse(feedUrl);
                    if (uri != null) {
                        // The last path segment of the API URL selects the kind of feed
                        int feedType = -1;
                        // getLastPathSegment ignores the query, so a URL ending in
                        // ".../playlistItems?part=snippet" gives "playlistItems" and feedType 1.
                        String lastPathSegment = uri.getLastPathSegment();
                        if (lastPathSegment != null && !lastPathSegment.equals("")) {
                            if (lastPathSegment.equals("channels")) {
                                feedType = 0;
                            } else if (lastPathSegment.equals("playlistItems")) {
                                feedType = 1;
                            } else if (lastPathSegment.equals("search")) {
                                feedType = 2;
                            }
                        }
                        switch (feedType) {
                            case 0:
                                success = feedLoader.loadChannels(uri, channelId, resolver);
                                break;
                            case 1:
                                success = feedLoader.loadPlaylistItems(uri, channelId, resolver);
                                break;
                            case 2:
                                success = feedLoader.loadSearch(uri, channelId, resolver);
                                break;
                            // Any other segment, or an empty one, leaves feedType at -1 and
                            // records loader error 51.
                            default:
                                feedLoader.setError(51);
                                success = false;
                                break;
                        }
                    }
                }
                if (!success) {
                    showToast(feedLoader.errorMessage);
                }
            } else {
                // This runs when neither check finds a network: no loading is tried and success
                // stays false.
                showToast(getString(R.string.no_data_connection));
            }

            --activeFetchCount;

            boolean removeItemsNotInFeed = extras.getBoolean("REMOVE_ITEMS_NOT_IN_FEED", false);
            // Old items are removed only after a successful fetch, so a failed or offline refresh
            // keeps the channel's existing items.
            if (removeItemsNotInFeed && success) {
                String selection = "channel_id= ? AND last_update < ?";
                String[] selectionArgs = { channelKey, lastRefresh };
                resolver.delete(FeedContract.ItemEntry.CONTENT_URI,
                        selection, selectionArgs);
            }

            if (activeFetchCount == 0) {
                intentMessage = new Intent();
                intentMessage.setAction(FEED_PROCESSED);
                intentMessage.addCategory(Intent.CATEGORY_DEFAULT);
                intentMessage.putExtra("URL", feedUrl);
                intentMessage.putExtra("STARTING", false);
                sendBroadcast(intentMessage);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // onCreate runs on the main thread, so this Handler is bound to the main looper and lets
        // the worker thread show toasts there.
        handler = new Handler();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * This holds the application context, not the service, because the service stops itself once
     * its queue is empty; the toast can still show after onHandleIntent returns.
     */
    private static final class ToastRunnable implements Runnable {
        private final String message;
        private final Context context;

        public ToastRunnable(String message, Context context) {
            this.message = message;
            this.context = context.getApplicationContext();
        }

        @Override
        public final void run() {
            if (context != null) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        }

    }

    private void showToast(String message) {
        if (handler != null) {
            handler.post(new ToastRunnable(message, getApplicationContext()));
        }
    }

    private static int activeFetchCount = 0;

}
