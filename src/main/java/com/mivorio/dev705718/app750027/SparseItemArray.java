/*
 * Fixed-capacity Item store whose backing array is allocated on the first in-range set. Size is
 * one past the highest index that received a non-null item, so gaps below it read as null. Size
 * only grows here, because clearing a slot never shrinks it.
 */
package com.mivorio.dev705718.app750027;

import java.util.Arrays;

public final class SparseItemArray implements ItemStore {
    int size;
    Item[] items;    
    private int capacity;
    
    public SparseItemArray() {
        this(10);
    }
    public SparseItemArray(int capacity) {
        this.capacity = capacity;
   }
    @Override
    public final Item get(int index) {  
        // Reads at or past size return null even within capacity, as do all reads before the first
        // set.
        if (index < 0 || index >= size || items == null) {
            return null;
        }
        return items[index];
    }
    // Indices outside the capacity are silently ignored.
    @Override
    public final void set(int index, Item item){
        if (index < 0 || index >= capacity) {
            return;
        }
        if (items == null) {
            items = new Item[capacity];
        }
        items[index] = item;
        // With capacity 10, set(4, x) makes size 5. A later set(2, y) leaves it at 5, and set(4,
        // null) clears that slot but size stays 5.
        if (item != null) {
            if (index >= size) {
                size = index +1;
            }
        }
    }
    
    @Override
    public final boolean equals(Object object) {
        if (object==this) {
            return true;
        }
        if (object==null) {
            return false;
        }
        if (!getClass().equals(object.getClass())) {
            return false;
        }       
        SparseItemArray other = (SparseItemArray)object;
        
        // Equality compares size and the whole backing array. A store that never allocated its
        // array therefore differs from one whose array exists but holds only nulls, even when both
        // have size 0.
        if (EqualsUtil.equal(this.size, other.size)) {
            if (Arrays.equals(this.items, other.items)) {
                return true;
            }
        }
        
        return false;
    }
    @Override
    public final int hashCode() {
        return HashUtil.hash(this.size + 851, this.items);
    }
    @Override
    public final String toString() {
        String storeStr = getClass().getName() + "{";

        // Only slots below size are printed, and gaps appear as i:null.
        for (int i = 0; i < size; i++) {            
            if (i > 0) {
                storeStr = storeStr + ", ";
            }
            if (items[i] == null) {
                storeStr += i + ":null";
            } else {
                storeStr += i + ":" + items[i].toString();
            }
        }
        
        storeStr += "}";
        return storeStr;
    }
}
