/*
 * Each load first fetches a URL with one HTTP GET and parses the whole body as a JSON object.
 * store then turns the "items" array into rows for the given channel and bulk-inserts them through
 * the resolver. loadChannels adds one round: it reads the uploads playlist id from the first
 * answer and hands a playlistItems URL built from it to loadPlaylistItems. errorMessage is the
 * only shared state: each failing step overwrites it, and a success leaves it as it was, so read
 * it only after a false result.
 */
package com.mivorio.dev705718.app750027;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.mivorio.dev705718.app750027.FeedContract.ItemEntry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reads one YouTube Data API feed and stores its videos as items of a channel. Each load returns
 * false on any failure, with errorMessage telling its code: the HTTP status, 50 when nothing was
 * loaded, 51 for a feed kind it does not know, 52 for an I/O error and 53 for a bad answer.
 */
final class FeedLoader {
    final Context context;
    String errorMessage;

    FeedLoader(Context context) {
        this.context = context;
        // Starts at code 50, so a caller that reads the message before any load has failed still
        // gets the nothing-loaded text.
        setError(50);
    }

    void setError(int code) {
        errorMessage = context.getString(R.string.feed_error, code);
    }

    boolean loadPlaylistItems(Uri uri, long channelId, ContentResolver resolver) {
        return store(fetch(uri), channelId, resolver, false);
    }

    boolean loadSearch(Uri uri, long channelId, ContentResolver resolver) {
        return store(fetch(uri), channelId, resolver, true);
    }

    /** Loads the items of the channel's uploads playlist. */
    boolean loadChannels(Uri uri, long channelId, ContentResolver resolver) {
        JSONObject feed = fetch(uri);
        if (feed == null) {
            return false;
        }
        try {
            // Takes the first entry of "items". An empty array, or a key missing on the way down,
            // throws JSONException and ends as code 53.
            String uploads = feed.getJSONArray("items").getJSONObject(0)
                    .getJSONObject("contentDetails").getJSONObject("relatedPlaylists")
                    .getString("uploads");
            // Example: .../youtube/v3/channels?part=contentDetails&id=X&key=K becomes
            // .../youtube/v3/playlistItems?part=snippet&playlistId=<uploads>&key=K. The regex
            // changes only a trailing "channels", and clearQuery drops id and part before the two
            // kept parameters are copied.
            Uri.Builder playlist = uri.buildUpon()
                    .path(uri.getPath().replaceFirst("channels$", "playlistItems")).clearQuery()
                    .appendQueryParameter("part", "snippet")
                    .appendQueryParameter("playlistId", uploads);
            for (String name : new String[] {"maxResults", "key"}) {
                if (uri.getQueryParameter(name) != null) {
                    playlist.appendQueryParameter(name, uri.getQueryParameter(name));
                }
            }
            return loadPlaylistItems(playlist.build(), channelId, resolver);
        } catch (JSONException e) {
            setError(53);
            return false;
        }
    }

    private JSONObject fetch(Uri uri) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
            try {
                int status = connection.getResponseCode();
                // Any status other than 200, such as 404, becomes the error code itself.
                if (status != 200) {
                    setError(status);
                    return null;
                }
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                InputStream in = connection.getInputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                // The body is buffered in full and decoded as UTF-8 before parsing. A body that is
                // not a JSON object throws JSONException, which gives code 53.
                return new JSONObject(body.toString("UTF-8"));
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            setError(52);
        } catch (JSONException e) {
            setError(53);
        }
        return null;
    }

    /** Stores every video of the feed, or none when one of them can't be read. */
    private boolean store(JSONObject feed, long channelId, ContentResolver resolver, boolean search) {
        // A null feed means fetch has already set the error, so nothing is overwritten here.
        if (feed == null) {
            return false;
        }
        try {
            JSONArray items = feed.getJSONArray("items");
            // Every row is built before the single bulkInsert, so a JSONException at any item
            // leaves the table untouched. An empty "items" array inserts nothing and still returns
            // true.
            ContentValues[] rows = new ContentValues[items.length()];
            // One timestamp serves the whole batch, so every row of a load shares the same
            // LAST_UPDATE.
            String now = TimestampProvider.getTimestamp();
            for (int i = 0; i < rows.length; i++) {
                JSONObject item = items.getJSONObject(i);
                JSONObject snippet = item.getJSONObject("snippet");
                rows[i] = new ContentValues();
                rows[i].put(ItemEntry.CHANNEL_ID, channelId);
                // Search results carry the video id at item.id.videoId, and playlist items carry
                // it at snippet.resourceId.videoId.
                rows[i].put(ItemEntry.VIDEO_ID, (search ? item.getJSONObject("id")
                        : snippet.getJSONObject("resourceId")).getString("videoId"));
                rows[i].put(ItemEntry.TITLE, snippet.getString("title"));
                rows[i].put(ItemEntry.PUBLISHED, snippet.getString("publishedAt"));
                rows[i].put(ItemEntry.LAST_UPDATE, now);
            }
            resolver.bulkInsert(ItemEntry.CONTENT_URI, rows);
            return true;
        } catch (JSONException e) {
            setError(53);
            return false;
        }
    }
}
