/*
 * Tests SparseItemArray and ItemPool through their fields and results alone. Item compares by
 * value, so a fresh Item("v1", "First") equals a.
 */
package com.mivorio.dev705718.app750027;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class ItemStoreTest {
    private final Item a = new Item("v1", "First");
    private final Item b = new Item("v2", "Second");

    @Test
    public void keepsItemsWithinItsCapacity() {
        SparseItemArray store = new SparseItemArray(3);
        // Indexes -1 and 3 fall outside a capacity of 3, so they are ignored and no items array is
        // made.
        store.set(-1, a);
        store.set(3, a);
        assertNull(store.items);
        store.set(2, a);
        store.set(0, b);
        // Setting null clears the slot but leaves size at 3.
        store.set(2, null);
        assertEquals(3, store.size);
        assertEquals(b, store.get(0));
        assertNull(store.get(1));
        assertNull(store.get(2));
        assertNull(store.get(3));
    }

    @Test
    public void equalStoresHashAlikeAndPrintTheirGaps() {
        SparseItemArray one = new SparseItemArray();
        SparseItemArray two = new SparseItemArray();
        for (SparseItemArray store : new SparseItemArray[] {one, two}) {
            store.set(0, new Item("v1", "First"));
            store.set(2, b);
        }
        assertEquals(one, two);
        assertEquals(one.hashCode(), two.hashCode());
        // Filling the gap at index 1 makes the two stores differ.
        two.set(1, a);
        assertNotEquals(one, two);
        // toString lists every index up to the last one set and prints empty slots as null.
        assertEquals(SparseItemArray.class.getName() + "{0:v1 First, 1:null, 2:v2 Second}", one.toString());
    }

    @Test
    public void aPoolHandsOutStoresOfItsCapacityAndEmptiesReleasedOnes() {
        ItemPool pool = new ItemPool(2);
        SparseItemArray store = (SparseItemArray) pool.acquire();
        store.set(1, a);
        assertEquals(2, store.size);
        Item[] array = store.items;
        // Release empties the store but keeps its array for reuse.
        pool.release(store);
        assertSame(store, pool.acquire());
        assertEquals(0, store.size);
        assertSame(array, store.items);
        assertNull(store.items[1]);
        store = (SparseItemArray) pool.acquire();
        // Stores from this pool have capacity 2, so index 2 is ignored.
        store.set(2, a);
        assertNull(store.get(2));
    }
}
