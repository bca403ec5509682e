/*
 * Writes the item's title into the row's R.id.title TextView. The row layout must contain that
 * view, or findViewById returns null.
 */
package com.mivorio.dev705718.app750027;

import android.view.View;
import android.widget.TextView;

/** Shows an item's title in the row's title view. */
public final class ItemBinder implements ItemBindingUtils {
    @Override
    public void bind(Item item, View row) {
        ((TextView) row.findViewById(R.id.title)).setText(item.title);
    }
}
