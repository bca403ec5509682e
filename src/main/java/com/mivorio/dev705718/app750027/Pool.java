/*
 * acquire returns the most recently released object, or a new one from create when none is kept.
 * release resets the object first, then drops it if KEPT objects are already held.
 */
package com.mivorio.dev705718.app750027;

/**
 * Keeps released objects for reuse, as many as the array made by newArray holds.
 */
public abstract class Pool {
    private static final int KEPT = 8;
    private Object[] kept;
    private int count;

    protected abstract Object create();

    protected abstract void reset(Object o);

    protected abstract Object[] newArray(int size);

    public Object acquire() {
        if (count == 0) {
            return create();
        }
        Object o = kept[--count];
        kept[count] = null;
        return o;
    }

    public void release(Object o) {
        reset(o);
        if (kept == null) {
            // The array is made on the first release, not at construction.
            kept = newArray(KEPT);
        }
        if (count < kept.length) {
            kept[count++] = o;
        }
    }
}
