/*
 * False for a null array; otherwise an equals-based membership test.
 */
package com.belnotec.yegameSdk.yegame.utils;

public class Arrays {
    public static boolean contain(String[] values, String value) {
        return values != null && java.util.Arrays.asList(values).contains(value);
    }
}
