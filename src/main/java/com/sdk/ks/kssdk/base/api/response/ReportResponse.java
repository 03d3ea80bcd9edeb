package com.sdk.ks.kssdk.base.api.response;

/**
 * A report's answer: code and msg only.
 */
public class ReportResponse extends BasePostResponse {
}
