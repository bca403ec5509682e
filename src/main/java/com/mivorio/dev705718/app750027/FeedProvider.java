/*
 * Serves both tables from one SQLite file, feed.db, at schema version 1. Each operation passes the
 * caller's selection and arguments straight to SQLiteDatabase on the table the URI names. The
 * unique (channel_id, video_id) pair with ON CONFLICT REPLACE lets FeedLoader reinsert a feed
 * without duplicating videos. The unique url column keeps one channels row per feed URL.
 */
package com.mivorio.dev705718.app750027;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The items and channels tables of FeedContract on SQLite. An item replaces the row of the same
 * channel and video.
 */
public class FeedProvider extends ContentProvider {
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // The file is opened on the first getReadableDatabase or getWritableDatabase call, and
        // that call runs onCreate when the file is new.
        helper = new SQLiteOpenHelper(getContext(), "feed.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE items (_id INTEGER PRIMARY KEY, channel_id INTEGER,"
                        + " video_id TEXT, title TEXT, published TEXT, last_update TEXT,"
                        + " UNIQUE (channel_id, video_id) ON CONFLICT REPLACE)");
                db.execSQL("CREATE TABLE channels (_id INTEGER PRIMARY KEY, url TEXT UNIQUE)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    private static String table(Uri uri) {
        // Any URI whose last segment is not "channels" goes to items, unknown paths included.
        return "channels".equals(uri.getLastPathSegment()) ? "channels" : "items";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        return helper.getReadableDatabase().query(table(uri), projection, selection,
                selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // SQLiteDatabase.insert returns -1 when the row can't be written, for example a second row
        // with the same url, and that -1 is then appended to the returned URI.
        return ContentUris.withAppendedId(uri,
                helper.getWritableDatabase().insert(table(uri), null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
