package com.sdk.ks.kssdk.base.api.response;

/**
 * The downtime notice: its window (see TimeUtils.checkDownTime) and the text shown during it.
 */
public class DowntimeResponse implements IBaseGetResponse {

    private String start_time;
    private String end_time;
    private String content;

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
