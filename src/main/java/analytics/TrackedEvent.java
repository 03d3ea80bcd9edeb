package analytics;

import util.CommonUtil;

/** One queued event: its type and payload, when it was made (seconds), its upload sequence and tries. */
class TrackedEvent {
    private final String type;
    private final Payloads.JsonPayload properties;
    private final int createTime = CommonUtil.getCurrentTime();
    private long lastSentTime;
    private int retryCount;

    TrackedEvent(String type, Payloads.JsonPayload properties) {
        this.type = type;
        this.properties = properties;
    }

    String getPayload() {
        return type;
    }

    Payloads.JsonPayload getProperties() {
        return properties;
    }

    int getCreateTime() {
        return createTime;
    }

    long getLastSentTime() {
        return lastSentTime;
    }

    void setLastSentTime(long lastSentTime) {
        this.lastSentTime = lastSentTime;
    }

    int getRetryCount() {
        return retryCount;
    }

    void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
}
