/*
 * Handles the host's reporting and config requests. Each method first checks KS.initSuc and
 * KS.isLogin, and most of them just return when either is false. getPayPalOut instead reports "-1"
 * to its listener in that case. Passing calls go to KSReportService. systemSwitch and getPayPalOut
 * wait for an async response and turn it into a JSON string for the host listener. systemSwitch
 * builds its text by concatenation. getPayPalOut joins org.json arrays from the helper methods
 * with a fragment from ValueJson.
 */
package com.sdk.ks.kssdk;

import com.sdk.ks.kssdk.base.api.response.PayPalOutResponse;
import com.sdk.ks.kssdk.base.api.response.SystemSwitchResponse;
import com.sdk.ks.kssdk.base.listeners.OnGetListener;
import com.sdk.ks.kssdk.service.KSReportService;
import com.sdk.ks.sdktools.listeners.report.PayPalOutListener;
import com.sdk.ks.sdktools.listeners.report.ReportListener;
import com.sdk.ks.sdktools.listeners.report.SystemSwitchListener;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KSReport implements ReportListener {

    /**
     * Written by getPayPalOut's success handler with the text it sends; systemSwitch's handler
     * uses its own local str instead.
     */
    private String str = "";

    @Override
    public void systemSwitch(SystemSwitchListener systemSwitchListener) {
        // Returns without calling either listener method, so the host gets no callback while not
        // initialized or not logged in.
        if (!KS.initSuc) {
            return;
        }
        if (!KS.isLogin) {
            return;
        }
        KSReportService.Instance().systemSwitch(new OnGetListener<SystemSwitchResponse>() {
            @Override
            public void onGetFail(String msg) {
                // A failed request and a non-zero response code both give the same fixed failure
                // JSON with code -1.
                systemSwitchListener.fail("{\"code\":-1,\"name\":\"systemSwitch\"}");
            }

            @Override
            public void onGetSuccess(SystemSwitchResponse data) {
                String str = "";
                if (data.getCode() != 0) {
                    systemSwitchListener.fail("{\"code\":-1,\"name\":\"systemSwitch\"}");
                    return;
                }
                // Each status becomes "name":level, with a comma between entries but none after
                // the last. Statuses ("ad",1) and ("pay",0) give "ad":1,"pay":0.
                for (int i = 0; i < data.getStatuses().size(); i++) {
                    if (i == data.getStatuses().size() - 1) {
                        str += "\"" + data.getStatuses().get(i).feature_name() + "\":" + data.getStatuses().get(i).getLevel();
                    } else {
                        str += "\"" + data.getStatuses().get(i).feature_name() + "\":" + data.getStatuses().get(i).getLevel() + ",";
                    }
                }
                // The comma is added only when statuses exist. No statuses gives
                // {"code":0,"name":"systemSwitch"}, and the example above gives
                // {"ad":1,"pay":0,"code":0,"name":"systemSwitch"}.
                str = "{" + str + (str.isEmpty() ? "" : ",") + "\"code\":0,\"name\":\"systemSwitch\"}";
                systemSwitchListener.success(str);
            }
        });
    }

    /**
     * Sends the report and returns nothing to the caller; when gated, the call is dropped
     * silently.
     */
    @Override
    public void consumeProps(String type, String source, int price) {
        if (!KS.initSuc) {
            return;
        }
        if (!KS.isLogin) {
            return;
        }
        KSReportService.Instance().consumeProps(type, source, price);
    }

    /**
     * Same gate as the other reports; the time string is passed on as given.
     */
    @Override
    public void onlineTime(String time) {
        if (!KS.initSuc) {
            return;
        }
        if (!KS.isLogin) {
            return;
        }
        KSReportService.Instance().onlineTime(time);
    }

    /**
     * Forwards the ad reward details unchanged once both flags pass.
     */
    @Override
    public void adRewardUpload(String adAppId, String codeId, String transID, String rewardInfo) {
        if (!KS.initSuc) {
            return;
        }
        if (!KS.isLogin) {
            return;
        }
        KSReportService.Instance().adRewardUpload(adAppId, codeId, transID, rewardInfo);
    }

    /**
     * Forwards the ad watch event unchanged once both flags pass.
     */
    @Override
    public void adWatchUpload(String adAppId, String codeId) {
        if (!KS.initSuc) {
            return;
        }
        if (!KS.isLogin) {
            return;
        }
        KSReportService.Instance().adWatchUpload(adAppId, codeId);
    }

    @Override
    public void getPayPalOut(PayPalOutListener payPalOutListener) {
        // Unlike the other methods, a gated getPayPalOut still calls fail with "-1", so the host
        // always gets a callback.
        if (!KS.initSuc) {
            payPalOutListener.fail("-1");
            return;
        }
        if (!KS.isLogin) {
            payPalOutListener.fail("-1");
            return;
        }
        KSReportService.Instance().getPayPalOut(new OnGetListener<PayPalOutResponse>() {
            @Override
            public void onGetFail(String message) {
                payPalOutListener.fail("-1");
            }

            @Override
            public void onGetSuccess(PayPalOutResponse data) {
                // A refusal carries no tables.
                if (data.getCode() != 0) {
                    payPalOutListener.fail("-1");
                    return;
                }
                try {
                    // The paypal, amazon and google lists all go through PaypalJson, so their
                    // entries share one set of fields. The ValueJson fragment already carries its
                    // own keys and comes last before the closing brace. A JSONException from any
                    // helper sends fail "-1" instead.
                    str = "{\"wZNetworkTaskData\":" + TaskJson(data.output_list.wzdata.task).toString() + "," +
                            "\"wZNetworkDiamondsData\":" + DiamondsJson(data.output_list.wzdata.diamonds).toString() + "," +
                            "\"wZNetworkSwData\":" + SwJson(data.output_list.wzdata.iphone).toString() + "," +
                            "\"wzNetworkPayPalData\":" + PaypalJson(data.output_list.wzdata.paypal).toString() + "," +
                            "\"wZNetworkAmazonData\":" + PaypalJson(data.output_list.wzdata.amazon).toString() + "," +
                            "\"wZNetworkGoogleData\":" + PaypalJson(data.output_list.wzdata.google).toString() + "," +
                            ValueJson(data.output_list.wzdata.valueJson) + "}";
                    payPalOutListener.success(str);
                } catch (JSONException e) {
                    payPalOutListener.fail("-1");
                }
            }
        });
    }

    /**
     * Builds one object of 13 fields for each entry, in list order; an empty list gives [].
     */
    private JSONArray PaypalJson(List<PayPalOutResponse.PayPal> paypal) throws JSONException {
        JSONArray jsonArray = new JSONArray();
        for (PayPalOutResponse.PayPal paypals : paypal) {
            JSONObject object = new JSONObject();
            object.put("price", paypals.price);
            object.put("h_24stageTime", paypals.h_24stageTime);
            object.put("h_maxVideo", paypals.h_maxVideo);
            object.put("stageTime_1", paypals.stageTime_1);
            object.put("maxStageTime_1", paypals.maxStageTime_1);
            object.put("maxVideo_1", paypals.maxVideo_1);
            object.put("stageTime_2", paypals.stageTime_2);
            object.put("maxVideo_2", paypals.maxVideo_2);
            object.put("stageTime_3", paypals.stageTime_3);
            object.put("maxVideo_3", paypals.maxVideo_3);
            object.put("stageTime_4", paypals.stageTime_4);
            object.put("maxStageTime_4", paypals.maxStageTime_4);
            object.put("card", paypals.card);
            jsonArray.put(object);
        }
        return jsonArray;
    }

    /**
     * Each task entry becomes an object of three fields, in list order.
     */
    private JSONArray TaskJson(List<PayPalOutResponse.Task> task) throws JSONException {
        JSONArray jsonArray = new JSONArray();
        for (PayPalOutResponse.Task task1 : task) {
            JSONObject object = new JSONObject();
            object.put("maxVideo", task1.maxVideo);
            object.put("card", task1.card);
            object.put("amount", task1.amount);
            jsonArray.put(object);
        }
        return jsonArray;
    }

    /**
     * Its output goes under the "wZNetworkSwData" key. Each entry carries 12 fields, among them
     * fragment and videoNum.
     */
    private JSONArray SwJson(List<PayPalOutResponse.Iphone> iphone) throws JSONException {
        JSONArray jsonArray = new JSONArray();
        for (PayPalOutResponse.Iphone iphone1 : iphone) {
            JSONObject object = new JSONObject();
            object.put("fragment", iphone1.fragment);
            object.put("stageTime_1", iphone1.stageTime_1);
            object.put("maxStageTime_1", iphone1.maxStageTime_1);
            object.put("maxVideo_1", iphone1.maxVideo_1);
            object.put("stageTime_2", iphone1.stageTime_2);
            object.put("maxVideo_2", iphone1.maxVideo_2);
            object.put("stageTime_3", iphone1.stageTime_3);
            object.put("maxVideo_3", iphone1.maxVideo_3);
            object.put("stageTime_4", iphone1.stageTime_4);
            object.put("maxStageTime_4", iphone1.maxStageTime_4);
            object.put("videoNum", iphone1.videoNum);
            object.put("card", iphone1.card);
            jsonArray.put(object);
        }
        return jsonArray;
    }

    /**
     * Holds the same fields as PaypalJson plus diamondsCount, one object per entry.
     */
    private JSONArray DiamondsJson(List<PayPalOutResponse.Diamonds> diamonds) throws JSONException {
        JSONArray jsonArray = new JSONArray();
        for (PayPalOutResponse.Diamonds diamonds1 : diamonds) {
            JSONObject object = new JSONObject();
            object.put("price", diamonds1.price);
            object.put("h_24stageTime", diamonds1.h_24stageTime);
            object.put("h_maxVideo", diamonds1.h_maxVideo);
            object.put("stageTime_1", diamonds1.stageTime_1);
            object.put("maxStageTime_1", diamonds1.maxStageTime_1);
            object.put("maxVideo_1", diamonds1.maxVideo_1);
            object.put("stageTime_2", diamonds1.stageTime_2);
            object.put("maxVideo_2", diamonds1.maxVideo_2);
            object.put("stageTime_3", diamonds1.stageTime_3);
            object.put("maxVideo_3", diamonds1.maxVideo_3);
            object.put("stageTime_4", diamonds1.stageTime_4);
            object.put("maxStageTime_4", diamonds1.maxStageTime_4);
            object.put("card", diamonds1.card);
            object.put("diamondsCount", diamonds1.diamondsCount);
            jsonArray.put(object);
        }
        return jsonArray;
    }

    // Flattens each 2D table into one object keyed "index<row><column>", wrapped in a one-element array
    private String ValueJson(PayPalOutResponse.valueJson valueJson) throws JSONException {

        // Eight array and object pairs, one for each table, in the same order as the keys in the
        // returned text.
        JSONArray array1 = new JSONArray();
        JSONArray array2 = new JSONArray();
        JSONArray array3 = new JSONArray();
        JSONArray array4 = new JSONArray();
        JSONArray array5 = new JSONArray();
        JSONArray array6 = new JSONArray();
        JSONArray array7 = new JSONArray();
        JSONArray array8 = new JSONArray();
        JSONObject object1 = new JSONObject();
        JSONObject object2 = new JSONObject();
        JSONObject object3 = new JSONObject();
        JSONObject object4 = new JSONObject();
        JSONObject object5 = new JSONObject();
        JSONObject object6 = new JSONObject();
        JSONObject object7 = new JSONObject();
        JSONObject object8 = new JSONObject();

        // Row j and column i give the key "index" + j + i. A table {{5,6},{7}} gives
        // {"index00":5,"index01":6,"index10":7}, and a table with no rows gives {}.
        for (int j = 0; j < valueJson.diamondsValue.length; j++) {
            for (int i = 0; i < valueJson.diamondsValue[j].length; i++) {
                object1.put("index" + String.valueOf(j) + String.valueOf(i), valueJson.diamondsValue[j][i]);
            }
        }
        for (int j = 0; j < valueJson.diamondsStage.length; j++) {
            for (int i = 0; i < valueJson.diamondsStage[j].length; i++) {
                object2.put("index" + String.valueOf(j) + String.valueOf(i), valueJson.diamondsStage[j][i]);
            }
        }
        for (int j = 0; j < valueJson.paypalValue.length; j++) {
            for (int i = 0; i < valueJson.paypalValue[j].length; i++) {
                object3.put("index" + String.valueOf(j) + String.valueOf(i), valueJson.paypalValue[j][i]);
            }
        }
        // The table is read and keyed under the same palpayStage spelling, so the host must use
        // that key too.
        for (int j = 0; j < valueJson.palpayStage.length; j++) {
            for (int i = 0; i < valueJson.palpayStage[j].length; i++) {
                object4.put("index" + String.valueOf(j) + String.valueOf(i), valueJson.palpayStage[j][i]);
            }
        }
        for (int j = 0; j < valueJson.amazonValue.length; j++) {
            for (int i = 0; i < valueJson.amazonValue[j].length; i++) {
                object5.put("index" + String.valueOf(j) + String.valueOf(i), valueJson.amazonValue[j][i]);
            }
        }
        for (int j = 0; j < valueJson.amazonStage.length; j++) {
            for (int i = 0; i < valueJson.amazonStage[j].length; i++) {
                object6.put("index" + String.valueOf(j) + String.valueOf(i), valueJson.amazonStage[j][i]);
            }
        }
        for (int j = 0; j < valueJson.iphoneValue.length; j++) {
            for (int i = 0; i < valueJson.iphoneValue[j].length; i++) {
                object7.put("index" + String.valueOf(j) + String.valueOf(i), valueJson.iphoneValue[j][i]);
            }
        }
        for (int j = 0; j < valueJson.iphoneStage.length; j++) {
            for (int i = 0; i < valueJson.iphoneStage[j].length; i++) {
                object8.put("index" + String.valueOf(j) + String.valueOf(i), valueJson.iphoneStage[j][i]);
            }
        }

        // Each table object is wrapped in a one-element array, so the host reads
        // diamondsValue[0].index01. An empty table still yields [{}].
        array1.put(object1);
        array2.put(object2);
        array3.put(object3);
        array4.put(object4);
        array5.put(object5);
        array6.put(object6);
        array7.put(object7);
        array8.put(object8);

        // Returns bare key:value pairs with no surrounding braces, so the text is valid JSON only
        // once getPayPalOut places it inside its object.
        return "\"diamondsValue\":" + array1.toString() + "," +
                "\"diamondsStage\":" + array2.toString() + "," +
                "\"paypalValue\":" + array3.toString() + "," +
                "\"palpayStage\":" + array4.toString() + "," +
                "\"amazonValue\":" + array5.toString() + "," +
                "\"amazonStage\":" + array6.toString() + "," +
                "\"iphoneValue\":" + array7.toString() + "," +
                "\"iphoneStage\":" + array8.toString();
    }

}
