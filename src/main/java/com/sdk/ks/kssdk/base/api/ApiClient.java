/*
 * Runs SDK requests on a background thread and hands each result to an ApiCallBack. A GET reply is
 * parsed straight into the caller's class and passed back through a Handler. For a POST, the
 * parameters are turned into JSON and encrypted with a key derived from a fresh random ts, and
 * only p and ts are sent. The POST reply is read as a BasePostResponse envelope, its data.d is
 * decrypted with the reply's own ts, and the result is parsed into the caller's IResponse class
 * with the envelope's code and msg copied onto it.
 */
package com.sdk.ks.kssdk.base.api;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.sdk.ks.kssdk.base.api.response.BasePostResponse;
import com.sdk.ks.kssdk.base.api.response.IBaseGetResponse;
import com.sdk.ks.kssdk.base.listeners.ApiCallBack;
import com.sdk.ks.kssdk.base.listeners.IResponse;
import com.sdk.ks.kssdk.base.thread.ThreadUtils;
import com.sdk.ks.kssdk.tools.Encryption;
import com.sdk.ks.kssdk.tools.GsonUtil;
import com.sdk.ks.sdktools.data.UserData;
import com.sdk.ks.sdktools.log.FloggerPlus;

import java.util.HashMap;
import java.util.Map;

public class ApiClient {

    private static final int SUCCESS_CODE = 0;

    public static void getNafCommonApi(String url, Map<String, String> params, Class<? extends IBaseGetResponse> clazz, ApiCallBack callBack) {
        runThreadForGet(Api.at(url), params, clazz, callBack);
    }

    private static void runThreadForGet(final String url, final Map<String, String> params, final Class<? extends IBaseGetResponse> clazz, final ApiCallBack callBack) {
        // 子线程访问UI线程用的
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (callBack != null) {
                    callBack.onFinish(msg.obj);
                }
            }
        };

        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                // Whatever HttpRequest.get returns, null included, reaches onFinish unchecked as
                // msg.obj.
                IBaseGetResponse result = HttpRequest.get(url, params, clazz);

                FloggerPlus.i("返回原始数据: %s", result);

                Message msg = new Message();
                msg.obj = result;
                handler.sendMessage(msg);
            }
        });
    }

    public static void postNafCommonApi(String url, final Map<String, String> params, final Class<? extends IResponse> clazz, final ApiCallBack callBack) {
        url = Api.at(url);
        FloggerPlus.i("url ： " + url );

        try {
            runThreadForPost(url, params, clazz, callBack);
        } catch (Exception ex) {
            Looper.prepare();
            runThreadForPost(url, params, clazz, callBack);
            Looper.loop();
        }
    }

    private static void runThreadForPost(final String url, final Map<String, String> paramSource, final Class<? extends IResponse> clazz, final ApiCallBack callBack) {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {

                // The reply is read only as the envelope here. The caller's clazz is applied
                // later, to the decrypted payload.
                BasePostResponse tempresult = HttpRequest.post(url, encodeNafParams(paramSource), BasePostResponse.class);

                FloggerPlus.i("返回原始数据：%s", tempresult);

                BasePostResponse result = processResultInfo(tempresult);

                FloggerPlus.i("返回解密数据：%s", result);

                // A null reply becomes an empty envelope, so the callback still gets an instance
                // of clazz, carrying the empty envelope's code and msg.
                if (result == null) {
                    result = new BasePostResponse();
                }
                if (callBack != null) {
                    IResponse response = null;
                    FloggerPlus.i("processedResult： " + result);

                    try {
                        // When the code was not the success code, or d or ts was empty,
                        // processResultInfo left d as received. A non-empty d is still parsed as
                        // JSON here.
                        if (result.getData() != null && !TextUtils.isEmpty(result.getData().getD())) {
                            String plainText = "" + result.getData().getD();
                            FloggerPlus.i("plainText： " + plainText);
                            response = GsonUtil.GsonToBean(plainText.trim(), clazz);
                            FloggerPlus.i("response： " + (response == null ? null : response.getClass().getName()));
                            // If parsing yields null, clazz is created by reflection, as in the
                            // empty branch, so clazz needs an accessible no-argument constructor.
                            if (response == null) {
                                response = clazz.newInstance();
                            }
                            response.setCode(result.getCode());
                            response.setMsg(result.getMsg());
                        } else {
                            // 数据为空，返回的有可能只是状态
                            response = clazz.newInstance();
                            response.setCode(result.getCode());
                            response.setMsg(result.getMsg());
                        }
                        FloggerPlus.i("response： " + response);
                        callBack.onFinish(response);
                    } catch (Exception ex) {
                        // If the exception comes after response is set, including one thrown by
                        // onFinish itself, it is only logged. onFinish therefore runs at most once
                        // per request.
                        FloggerPlus.e(ex);
                        // An answer that can't be read is none: the caller still hears of it.
                        if (response == null) {
                            callBack.onFinish(null);
                        }
                    }
                }
            }
        });
    }


    private static Map<String, String> encodeNafParams(Map<String, String> oldParamsMap) {

        String params = GsonUtil.GsonToString(oldParamsMap);

        FloggerPlus.i("加密前的参数");
        FloggerPlus.json(params);

        // Each request gets a new ts. The key is md5string(ts) written twice and then thinned by
        // getEncKey. decodeResult builds the same key from a reply's ts.
        String ts = getRandomMd5string();
        String md5string = UserData.Instance().md5string(ts);
        String timestamp = "" + System.currentTimeMillis();
        String encryKey = md5string + md5string; // 密钥参数
        encryKey = getEncKey(encryKey, timestamp);
        // getEncKey appended the timestamp. Cutting 13 characters removes it whenever it has 13
        // digits, as current millisecond values do. The key then reduces to the picked characters
        // and depends on ts alone.
        String encryKeyNew = encryKey.substring(0, encryKey.length() - 13);
        String enparameter = Encryption.encrypt(params, encryKeyNew);
        HashMap<String, String> hashMap = new HashMap<>();
        // 为了方便服务端解密，传递原始的ts 不需要md5
        hashMap.put("p", enparameter);
        hashMap.put("ts", ts);
        return hashMap;
    }


    /**
     * 生存随机参数
     */
    private static String getRandomMd5string() {
        String timestamp = "" + System.currentTimeMillis();
        // Combines the hash code of md5string(time), the time itself and ten random digits, then
        // hashes the whole string again.
        String lowerCaseStr = UserData.Instance().md5string(timestamp).hashCode() + timestamp + ranNumber();
        String md5str = UserData.Instance().md5string(lowerCaseStr);
        return md5str;
    }

    /**
     * 获取十位随机数
     */
    private static String ranNumber() {
        String ran = "";
        // Each pass adds one digit from 0 to 9, because Math.random() stays below 1. The result is
        // always ten characters, leading zeros included.
        for (int i = 0; i < 10; i++) {
            ran += (int) (Math.random() * 10);
        }
        return ran;
    }


    //======================结果解密===============================================================================================
    // 解密后返回的data
    private static String decodeResult(String dString, String ts) {

        // An empty d or ts yields an empty string. Stored back as d, it makes the POST path treat
        // the payload as absent.
        if (TextUtils.isEmpty(dString) || TextUtils.isEmpty(ts)) {
            return ""; // 返回的空数据
        }
        String enc = UserData.Instance().md5string(ts);
        String timestamp = "" + System.currentTimeMillis();
        String encryKey = enc + enc;
        // The key derivation mirrors encodeNafParams, keyed here by the ts the server sent back.
        encryKey = getEncKey(encryKey, timestamp);
        encryKey = encryKey.substring(0, encryKey.length() - 13);
        String data = Encryption.decrypt(dString, encryKey);
        return data;
    }

    /**
     * @method 获取加密秘钥
     */
    private static String getEncKey(String keepstr, String timestamp) {
        try {
            int ishuan;
            int k, u;
            String Key_php = new String();
            ishuan = keepstr.length() - 1;
            u = 16;
            // 每隔三个字符取一个，最多取16个
            for (k = 0; k <= ishuan && Key_php.length() < u; k += 3) {
                Key_php = Key_php + keepstr.charAt(k);
            }
            Key_php += timestamp;
            return Key_php;
        } catch (Exception ex) {
            FloggerPlus.e(ex);
        }

        return "";
    }

    /**
     * Decrypts data.d in place only for a reply with the success code and a non-empty d and ts.
     * Any other reply, and null, comes back unchanged.
     */
    private static BasePostResponse processResultInfo(BasePostResponse result) {
        if (result == null) {
            return null;
        }
        if (result.getCode() != SUCCESS_CODE) {
            return result;
        }
        if (result.getData() == null) {
            return result;
        }

        if (TextUtils.isEmpty(result.getData().getD()) || TextUtils.isEmpty(result.getData().getTs())) {
            return result;
        }

        String tempstr = decodeResult(result.getData().getD(), result.getData().getTs());

        result.getData().setD(tempstr);

        return result;
    }
}
