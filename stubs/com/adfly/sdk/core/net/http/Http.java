package com.adfly.sdk.core.net.http;

/** Stand-in for the AdFly SDK's HTTP layer: a response's status and body. */
public class Http {
    public static class HttpResult<T> {
        public int code;
        public T data;

        public HttpResult(int code, T data) {
            this.code = code;
            this.data = data;
        }
    }
}
