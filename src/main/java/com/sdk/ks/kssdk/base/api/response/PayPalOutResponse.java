package com.sdk.ks.kssdk.base.api.response;

import java.util.List;

/**
 * The cash-out tables (tasks, diamonds, phones, PayPal, Amazon and Google cards) and their value
 * and stage grids. Values are kept as the server writes them.
 */
public class PayPalOutResponse extends BasePostResponse {

    public OutputList output_list;

    public static class OutputList {
        public WzData wzdata;
    }

    public static class WzData {
        public List<Task> task;
        public List<Diamonds> diamonds;
        public List<Iphone> iphone;
        public List<PayPal> paypal;
        public List<PayPal> amazon;
        public List<PayPal> google;
        public valueJson valueJson;
    }

    public static class Task {
        public String maxVideo;
        public String card;
        public String amount;
    }

    public static class PayPal {
        public String price;
        public String h_24stageTime;
        public String h_maxVideo;
        public String stageTime_1;
        public String maxStageTime_1;
        public String maxVideo_1;
        public String stageTime_2;
        public String maxVideo_2;
        public String stageTime_3;
        public String maxVideo_3;
        public String stageTime_4;
        public String maxStageTime_4;
        public String card;
    }

    public static class Diamonds extends PayPal {
        public String diamondsCount;
    }

    public static class Iphone {
        public String fragment;
        public String stageTime_1;
        public String maxStageTime_1;
        public String maxVideo_1;
        public String stageTime_2;
        public String maxVideo_2;
        public String stageTime_3;
        public String maxVideo_3;
        public String stageTime_4;
        public String maxStageTime_4;
        public String videoNum;
        public String card;
    }

    public static class valueJson {
        public String[][] diamondsValue;
        public String[][] diamondsStage;
        public String[][] paypalValue;
        public String[][] palpayStage;
        public String[][] amazonValue;
        public String[][] amazonStage;
        public String[][] iphoneValue;
        public String[][] iphoneStage;
    }
}
