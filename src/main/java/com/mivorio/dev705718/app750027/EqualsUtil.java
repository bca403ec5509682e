/*
 * Compares two int values with == and returns true only when they are the same number.
 */
package com.mivorio.dev705718.app750027;

final class EqualsUtil {
    static boolean equal(int a, int b) {
        return a == b;
    }
}
