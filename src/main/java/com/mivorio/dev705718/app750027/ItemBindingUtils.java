/*
 * ListItemAdapter calls bind on the screen's implementation for each position.
 */
package com.mivorio.dev705718.app750027;

import android.view.View;

/** Binds an item into the views of a row. */
public interface ItemBindingUtils {
    void bind(Item item, View row);
}
