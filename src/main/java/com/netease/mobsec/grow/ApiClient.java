/*
 * Keeps the context that requests use and decodes the server's raw answer into text.
 */
package com.netease.mobsec.grow;

import android.content.Context;

import java.nio.charset.StandardCharsets;

// Sends the device's request through the native core and reads its answer.
public class ApiClient {
    public final Context context;

    public ApiClient(Context context) {
        this.context = context;
    }

    // Gives the text of the server's answer.
    public String decodeResponse(byte[] response) {
        // Bytes that are not valid UTF-8 become replacement characters instead of raising an
        // error.
        return new String(response, StandardCharsets.UTF_8);
    }
}
