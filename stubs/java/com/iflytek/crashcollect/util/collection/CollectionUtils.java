package com.iflytek.crashcollect.util.collection;

import java.util.Collection;

/**
 * Stand-in for the crash collector's collection helpers (iFlytek's library, not served).
 */
public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(int[] array) {
        return array == null || array.length == 0;
    }
}
