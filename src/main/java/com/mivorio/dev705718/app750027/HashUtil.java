/*
 * Returns 31 * seed plus the array's content hash. A null array adds 0.
 */
package com.mivorio.dev705718.app750027;

import java.util.Arrays;

final class HashUtil {
    static int hash(int seed, Object[] array) {
        return 31 * seed + Arrays.hashCode(array);
    }
}
