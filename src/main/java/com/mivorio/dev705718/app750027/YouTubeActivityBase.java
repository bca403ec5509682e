/*
 * onCreate's steps must run in order. The adapter must exist before loadItems calls
 * notifyDataSetChanged, and channelId must be known before items are queried or a refresh is
 * requested. The screen first shows what is already stored, then asks YouTubeService to fetch only
 * when the channel has no refresh date. The service's broadcasts reach feedReceiver, which toggles
 * the refreshing indicator and reloads from the provider when a fetch ends. The receiver lives
 * from onCreate to onDestroy.
 */
package com.mivorio.dev705718.app750027;

import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import com.mivorio.dev705718.app750027.FeedContract.ChannelEntry;
import com.mivorio.dev705718.app750027.FeedContract.ItemEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of the videos of one YouTube feed, newest first. The feed's URL is a row of the channels
 * table, whose id the items carry; YouTubeService fetches the feed on first open and on refresh.
 */
public abstract class YouTubeActivityBase extends MivorioActivity {
    /**
     * Shared with ListItemAdapter, which reads it by position. loadItems clears and refills it.
     */
    final List<Item> items = new ArrayList<>();
    private RecyclerView.Adapter adapter;
    private long channelId;

    protected abstract String getActivityTitleForAnalytics();

    public abstract ItemBindingUtils getItemBindingUtils();

    protected abstract int getLayoutColumns();

    protected abstract int getLayoutStyle();

    protected abstract boolean isDetailActivity();

    protected abstract int getDecorationType();

    protected abstract float getDecorationSize();

    protected abstract float getLayoutMinSpanSize();

    protected abstract float getLayoutMaxSpanSize();

    protected abstract int getLayoutMinSpans();

    protected abstract int getLayoutMaxSpansPortrait();

    protected abstract int getLayoutMaxSpansLandscape();

    protected abstract RecyclerView.Adapter createAdapter();

    protected abstract void setContentView();

    protected abstract String getFeedUrl();

    protected abstract void startRefreshing();

    protected abstract void stopRefreshing();

    private final BroadcastReceiver feedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts for other feeds are ignored, because the URL extra must equal this
            // screen's feed URL exactly.
            if (!getFeedUrl().equals(intent.getStringExtra("URL"))) {
                return;
            }
            if (intent.getBooleanExtra("STARTING", false)) {
                startRefreshing();
            } else {
                stopRefreshing();
                // Any broadcast without STARTING counts as the end of a fetch and reloads the list
                // from the provider.
                loadItems();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();

        RecyclerView list = findViewById(R.id.list);
        list.setLayoutManager(new GridLayoutManager(this, getSpans()));
        if (getDecorationType() == 1) {
            // The decoration size is in dp and is scaled to pixels: 4 dp at density 2.625 gives
            // 10.5, which rounds to 11 px on every side.
            final int space = Math.round(getDecorationSize() * getResources().getDisplayMetrics().density);
            list.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    outRect.set(space, space, space, space);
                }
            });
        }
        adapter = createAdapter();
        list.setAdapter(adapter);

        channelId = getChannelId();
        IntentFilter filter = new IntentFilter(YouTubeService.FEED_STARTING);
        filter.addAction(YouTubeService.FEED_PROCESSED);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // Not exported, so broadcasts from other apps don't reach this receiver.
        registerReceiver(feedReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        loadItems();
        // Passing false means no fetch when the channel already has a refresh date.
        requestRefresh(false);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(feedReceiver);
        super.onDestroy();
    }

    /** As many spans of the minimum span size as the width holds, within the orientation's bounds. */
    private int getSpans() {
        Configuration configuration = getResources().getConfiguration();
        int max = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
                ? getLayoutMaxSpansLandscape() : getLayoutMaxSpansPortrait();
        // Example: screenWidthDp 411 with a minimum span size of 180 fits 2 columns (411 / 180 =
        // 2.28, truncated). With a portrait maximum of 3 and a minimum of 1, that stays 2.
        int fitting = (int) (configuration.screenWidthDp / getLayoutMinSpanSize());
        // When the minimum and maximum conflict, the minimum wins.
        return Math.max(getLayoutMinSpans(), Math.min(max, fitting));
    }

    /** The id of the feed URL's row in the channels table, made when there is none. */
    private long getChannelId() {
        try (Cursor cursor = getContentResolver().query(ChannelEntry.CONTENT_URI,
                new String[] {ChannelEntry._ID}, ChannelEntry.URL + " = ?",
                new String[] {getFeedUrl()}, null)) {
            // channels.url is unique, so at most one row matches.
            if (cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        }
        ContentValues values = new ContentValues();
        values.put(ChannelEntry.URL, getFeedUrl());
        // parseId reads the new row's id from the end of the URI that FeedProvider.insert returns.
        return ContentUris.parseId(getContentResolver().insert(ChannelEntry.CONTENT_URI, values));
    }

    private void loadItems() {
        // Cleared first so a reload never appends to the previous list.
        items.clear();
        // PUBLISHED values are compared as text, which gives newest first because they share one
        // fixed-width form.
        try (Cursor cursor = getContentResolver().query(ItemEntry.CONTENT_URI,
                new String[] {ItemEntry.VIDEO_ID, ItemEntry.TITLE}, ItemEntry.CHANNEL_ID + " = ?",
                new String[] {String.valueOf(channelId)}, ItemEntry.PUBLISHED + " DESC")) {
            while (cursor.moveToNext()) {
                items.add(new Item(cursor.getString(0), cursor.getString(1)));
            }
        }
        // Redraws the whole grid, since any row may have changed.
        adapter.notifyDataSetChanged();
    }

    /** Fetches the feed when forced, or when its channel was never refreshed. */
    protected void requestRefresh(boolean force) {
        // The YouTubeService.REFRESH_DATES preferences are keyed by the channel id as a string,
        // such as "7". A missing key means the channel was never refreshed.
        if (force || !getSharedPreferences(YouTubeService.REFRESH_DATES, MODE_PRIVATE)
                .contains(String.valueOf(channelId))) {
            // A screen always sends REMOVE_ITEMS_NOT_IN_FEED as true, so stored videos that the
            // new feed no longer lists can be dropped.
            startService(new Intent(this, YouTubeService.class).putExtra("CHANNEL_ID", channelId)
                    .putExtra("URL", getFeedUrl()).putExtra("REMOVE_ITEMS_NOT_IN_FEED", true));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The refresh entry forces a fetch. Every other item, Up included, goes to
        // MivorioActivity.
        if (item.getItemId() == R.id.refresh) {
            requestRefresh(true);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
