package com.adfly.sdk.core.net.base;

/** Stand-in for the AdFly SDK: a request on its way. */
public class HttpRequest {
}
