package com.sdk.ks.kssdk.base.api.response;

import java.util.List;

/**
 * The game's feature switches: each feature's name and level.
 */
public class SystemSwitchResponse extends BasePostResponse {

    private List<Status> statuses;

    public static class Status {
        private String feature_name;
        private int level;

        public String feature_name() {
            return feature_name;
        }

        public int getLevel() {
            return level;
        }
    }

    public List<Status> getStatuses() {
        return statuses;
    }
}
