/*
 * Stand-in for the maker's native core, which can't be had here. It has nothing
 * to start, no server to send to and no core to make a token with: it starts at
 * once, gives no answer and makes no token.
 */
package com.netease.mobsec.grow.poly;

import android.content.Context;
import android.content.res.AssetManager;

public final class a {
    // Starts the core and says whether it started.
    public static boolean e6615a3e4d79(Context context, AssetManager assets, String productId, String config) {
        return true;
    }

    // Sends the request and returns the server's answer: no server here, so none.
    public static byte[] aec4f0df9b91(Context context, String uuid, String serial) {
        return null;
    }

    // Makes the token from the answer's data: no core here, so none.
    public static String wwy66f7bc987(Context context, String data) {
        return null;
    }
}
