/*
 * Indexed get and set contract for Item slots, implemented by SparseItemArray.
 */
package com.mivorio.dev705718.app750027;

public interface ItemStore {
    Item get(int index);
    void set(int index, Item item);
}
