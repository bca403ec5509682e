/*
 * Sets up one YouTube list screen by returning fixed values from the YouTubeActivityBase hooks.
 * The title and feed URL come from this screen's own string resources, the content view is
 * youtube_main, and the adapter is a ListItemAdapter. Grid values are constants: 4 columns and
 * minimum spans, at most 4 spans in portrait and 5 in landscape, minimum span size 180, and
 * decoration type 1 of size 4. Pulling the swipe container calls requestRefresh(true).
 */
package com.mivorio.dev705718.app750027;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;

public class Youtube165754 extends YouTubeActivityBase {

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Youtube165754_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "YouTube";
    }

    /**
     * The binder is created on the first call and that same instance is returned after; the field
     * is static, so every instance of this screen in the process shares it.
     */
    public ItemBindingUtils getItemBindingUtils() {
        if (itemBinder == null) {
        	itemBinder = new ItemBinder();
        }
        return itemBinder;
    }

    private static ItemBinder itemBinder;
    
    @Override
    protected int getLayoutColumns() {
        return 4;
    }

    @Override
    protected int getLayoutStyle() {
        return 0;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isParentReachable() {
        return materialChecker.isReachable(this, "material");
    }

    @Override
    protected int getDecorationType() {
        return 1;
    }

    @Override
    protected float getDecorationSize() {
        return 4.0f;
    }

    protected boolean getLayoutMatchNaturalSpanSize() {
        return true;
    }

    @Override
    protected float getLayoutMinSpanSize() {
        return 180.0f;
    }

    @Override
    protected float getLayoutMaxSpanSize() {
        return 0.0f;
    }

    @Override
    protected int getLayoutMinSpans() {
        return 4;
    }

    protected int getLayoutMaxSpansPortrait() {
        return 4;
    }

    protected int getLayoutMaxSpansLandscape() {
        return 5;
    }

    /**
     * A new adapter is built on each call from this activity, the list_4x3_title_01 row layout and
     * the "16:9" string; nothing is cached here.
     */
    @Override
    protected RecyclerView.Adapter createAdapter() {
        return new ListItemAdapter(this, R.layout.list_4x3_title_01, "16:9");
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.youtube_main);
    }

    /**
     * The items are inflated before super is called, and super's return value decides whether the
     * menu is shown with them.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.youtube_list_options_menu, menu);

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * One static checker serves every instance; isParentReachable passes it this activity and the
     * "material" key.
     */
    private final static MivorioActivity.ParentActivityChecker materialChecker = new MivorioActivity.ParentActivityChecker();

    @Override
    protected final String getFeedUrl() {
        return getString(R.string.Youtube165754_youtube_feed_url);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Youtube165754_activity_title);

        // If the layout has no swipe_container, swipeRefresh stays null and both refresh overrides
        // below do nothing.
        swipeRefresh = findViewById(R.id.swipe_container);
        if (swipeRefresh != null) {
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public final void onRefresh() {
                    requestRefresh(true);
                }
            });
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

    }

    /**
     * These two hooks only set the indicator's state and start no loading; the pull gesture's
     * loading goes through requestRefresh.
     */
    @Override
    protected final void stopRefreshing() {
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    protected final void startRefreshing() {
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(true);
        }
    }

    private SwipeRefreshLayout swipeRefresh;

    @Override
    protected void onResume() {
        super.onResume();
    }
}
