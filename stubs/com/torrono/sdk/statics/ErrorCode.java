package com.torrono.sdk.statics;

/** Stand-in for the FlatAds SDK: its error codes. */
public enum ErrorCode {
    FLATErrorCodeInitError("sdk not initialized");

    private final String msg;

    ErrorCode(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
