/*
 * Supplies Pool with SparseItemArray stores of the capacity given at construction, an array
 * factory for them, and a reset that empties a store for reuse.
 */
package com.mivorio.dev705718.app750027;

import android.support.v7.widget.RecyclerView;

public final class ItemPool extends Pool {
    private int capacity;
    public RecyclerView.AdapterDataObserver observer;
    public ItemPool(int capacity) {
        this.capacity = capacity;
    }
    @Override
    protected final Object create() {
        return new SparseItemArray(capacity);
    }    
    @Override
    protected final void reset(Object o) {
        SparseItemArray store = (SparseItemArray) o;
        if (store.items != null) {
            // Slots are nulled from the top down so size ends at 0 and item references are
            // dropped, while the allocated array is kept for the next user.
            while (store.size > 0) {
                store.items[--store.size] = null;
            }
        }
    }
    @Override
    protected final Object[] newArray(int size) {
        return new SparseItemArray[size];
    }
}
