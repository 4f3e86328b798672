/*
 * Null-safe emptiness check: returns true for null or a zero-length string.
 */
package io.virtualapp.update;

public class OtherUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
