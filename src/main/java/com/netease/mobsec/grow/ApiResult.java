/*
 * An immutable pair of a result code and the text that came with it.
 */
package com.netease.mobsec.grow;

// The outcome of a request: a code, and the token or message that came with it.
public class ApiResult {
    public final int code;
    public final String message;

    public ApiResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static ApiResult ofCode(int code) {
        // Code-only results carry an empty message rather than null.
        return new ApiResult(code, "");
    }
}
