package com.belnotec.yegameSdk.yegame.utils;

import com.sdk.inner.utils.MD5;

public class Md5Utils {
    /**
     * The MD5 digest of the UTF-8 text, in hex.
     */
    public static String md5(String text) {
        return MD5.getMD5String(text);
    }
}
