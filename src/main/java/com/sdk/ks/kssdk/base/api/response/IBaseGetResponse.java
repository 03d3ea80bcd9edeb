package com.sdk.ks.kssdk.base.api.response;

/**
 * A plain (not encrypted) answer of a GET, mapped by Gson.
 */
public interface IBaseGetResponse {
}
