package com.torrono.sdk.response;

/** Stand-in for the FlatAds SDK: a response's data. */
public class Result<T> {
    public T data;
}
