/*
 * Holds the provider authority, the two content URIs and their column names. FeedProvider picks
 * the table from a URI's last path segment, so "/items" and "/channels" must keep matching its
 * table names. The column strings must match the names in its CREATE TABLE statements.
 */
package com.mivorio.dev705718.app750027;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * The tables of FeedProvider: the videos of each channel, and the channels, one per feed URL.
 */
public final class FeedContract {
    public static final String AUTHORITY = "com.mivorio.dev705718.app750027.feed";

    public static final class ItemEntry implements BaseColumns {
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/items");
        public static final String CHANNEL_ID = "channel_id";
        public static final String VIDEO_ID = "video_id";
        public static final String TITLE = "title";
        public static final String PUBLISHED = "published";
        public static final String LAST_UPDATE = "last_update";
    }

    public static final class ChannelEntry implements BaseColumns {
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/channels");
        public static final String URL = "url";
    }
}
