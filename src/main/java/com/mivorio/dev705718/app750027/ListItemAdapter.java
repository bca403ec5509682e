/*
 * Reads the activity's shared items list for both the count and the content. The activity's
 * notifyDataSetChanged after refilling that list is what redraws the grid. Each new row gets a
 * fixed pixel height from its column width, and each bind fills the row and then starts a fade-in.
 */
package com.mivorio.dev705718.app750027;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

/**
 * The rows of a screen's items, each in the given layout, as high as the aspect ratio ("16:9")
 * makes it for its column's width, and fading in once bound.
 */
public class ListItemAdapter extends RecyclerView.Adapter<ListItemAdapter.RowHolder> {
    private final YouTubeActivityBase activity;
    private final int layout;
    private final float heightPerWidth;

    public ListItemAdapter(YouTubeActivityBase activity, int layout, String aspectRatio) {
        this.activity = activity;
        this.layout = layout;
        String[] sides = aspectRatio.split(":");
        // "16:9" splits into a width of 16 and a height of 9, so the ratio is 9 / 16 = 0.5625.
        // Text without a colon throws ArrayIndexOutOfBoundsException.
        heightPerWidth = Float.parseFloat(sides[1]) / Float.parseFloat(sides[0]);
    }

    static final class RowHolder extends RecyclerView.ViewHolder {
        RowHolder(View row) {
            super(row);
        }
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(activity).inflate(layout, parent, false);
        // The parent must be a RecyclerView with a GridLayoutManager, or these casts throw.
        int spans = ((GridLayoutManager) ((RecyclerView) parent).getLayoutManager()).getSpanCount();
        // Example: a width of 1080 px and 3 spans give 360 px by integer division. Then 360 *
        // 0.5625 = 202.5, which rounds to 203 px.
        row.getLayoutParams().height = Math.round(parent.getWidth() / spans * heightPerWidth);
        return new RowHolder(row);
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        activity.getItemBindingUtils().bind(activity.items.get(position), holder.itemView);
        // The animation goes to AnimationStarter through post, so it runs on a later turn of the
        // main thread rather than inside the bind.
        holder.itemView.post(new AnimationStarter(holder.itemView,
                AnimationUtils.loadAnimation(activity, android.R.anim.fade_in)));
    }

    @Override
    public int getItemCount() {
        return activity.items.size();
    }
}
