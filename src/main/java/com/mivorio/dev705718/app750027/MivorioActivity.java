/*
 * Each screen says whether it shows a toolbar, which classes are its parents and what page name to
 * report. The shared code turns those answers into an action bar with an Up arrow and an Up press
 * that opens the first parent. It also logs a page view on every resume and ends the session on
 * every stop. ParentActivityChecker keeps one answer per instance to whether any listed parent is
 * a declared activity of this app.
 */
package com.mivorio.dev705718.app750027;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.MenuItem;

/**
 * A screen with the layout's toolbar as its action bar, an Up arrow to its parent screen when
 * one is reachable, and a page view tracked while it is shown.
 */
public abstract class MivorioActivity extends Activity {

    protected abstract boolean isToolbarEnabled();

    protected abstract boolean isParentReachable();

    public abstract String[] getParentClassNamesArray();

    protected abstract String getActivityTypeForAnalytics();

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        if (isToolbarEnabled()) {
            // The layout must contain R.id.toolbar. It is looked up only after
            // super.setContentView has inflated the layout.
            setActionBar(findViewById(R.id.toolbar));
            getActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
        }
    }

    protected void setToolbarTitle(int resId) {
        setTitle(resId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up opens the first listed parent by class name and finishes this screen. An empty
            // array throws here.
            startActivity(new Intent().setClassName(this, getParentClassNamesArray()[0]));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.trackPageView(getActivityTypeForAnalytics());
    }

    @Override
    protected void onStop() {
        super.onStop();
        AnalyticsTracker.endSession();
    }

    /**
     * Answers once whether one of a screen's parent class names is another activity of this app,
     * and keeps the answer.
     */
    public static class ParentActivityChecker {
        /**
         * Null until the first call and then the kept answer, so later calls ignore their
         * arguments.
         */
        private Boolean reachable;

        public boolean isReachable(Context context, String theme) {
            if (reachable == null) {
                reachable = false;
                // The context must be a MivorioActivity, or this cast throws ClassCastException.
                for (String name : ((MivorioActivity) context).getParentClassNamesArray()) {
                    // The screen's own class never counts as its parent.
                    if (name.equals(context.getClass().getName())) {
                        continue;
                    }
                    try {
                        // getActivityInfo throws NameNotFoundException for a name not declared as
                        // an activity of this package, and reachable stays unchanged for that
                        // name.
                        context.getPackageManager().getActivityInfo(new ComponentName(context, name), 0);
                        reachable = true;
                    } catch (PackageManager.NameNotFoundException e) {
                        // not an activity of this app
                    }
                }
            }
            return reachable;
        }
    }
}
