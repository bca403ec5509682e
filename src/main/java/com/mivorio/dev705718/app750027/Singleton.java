/*
 * INSTANCE is created when InstanceHolder is first initialized, and the private constructor
 * prevents any other instance.
 */
package com.mivorio.dev705718.app750027;

public final class Singleton {
    private Singleton() {
    }
    static final class InstanceHolder {
        public static final Singleton INSTANCE = new Singleton();
    }
}
