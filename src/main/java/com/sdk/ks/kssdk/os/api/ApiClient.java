/*
 * Wraps the SDK's HTTP calls to its account, payment-notification and log servers, plus image
 * loading and local saving of the logged-in user. Each request method builds a JSON body, adds the
 * shared device and game fields from getCommonsdkParms, and encrypts it with a key derived from
 * the current Unix-second timestamp. The result goes as the p parameter beside ct, ac and ts in a
 * query string from getUrl or getLogUrl. runThread sends that URL from a ThreadManager worker
 * through doRequest and readJsonData and returns the body to a callback on the caller's Handler
 * thread; login does the same round trip synchronously. init should run first, because it stores
 * the fromId that every later body sends as from_id.
 */
package com.sdk.ks.kssdk.os.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import cn.kkk.sdk.util.EncoderUtil;
import cn.kkk.sdk.util.Encryption;
import cn.kkk.sdk.util.PhoneInfoUtil;
import cn.kkk.sdk.util.StrUtil;

import com.sdk.ks.kssdk.KS;
import com.sdk.ks.kssdk.base.api.response.BasePostResponse;
import com.sdk.ks.kssdk.base.misc.PhoneInfo;
import com.sdk.ks.kssdk.os.db.UserDataBase;
import com.sdk.ks.kssdk.os.entry.Session;
import com.sdk.ks.kssdk.os.entry.User;
import com.sdk.ks.kssdk.os.entry.UserInfo;
import com.sdk.ks.kssdk.os.listeners.ApiCallBack;
import com.sdk.ks.kssdk.os.thread.ThreadManager;
import com.sdk.ks.kssdk.os.util.FileUtil;
import com.sdk.ks.kssdk.os.util.LanguageUtils;
import com.sdk.ks.kssdk.os.util.SpUtils;
import com.sdk.ks.kssdk.os.util.UserFileUtil;
import com.sdk.ks.kssdk.os.util.Utils;
import com.sdk.ks.kssdk.service.KSService;
import com.sdk.ks.sdktools.data.UserData;
import com.sdk.ks.sdktools.log.FloggerPlus;
import com.sdk.ks.sdktools.log.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One shared client per process, reached through getInstance; the ids, the bitmap cache and the
 * stored Context live as long as the process.
 */
public class ApiClient {
    /**
     * Context from the first getInstance call; used for system services, resources, preferences,
     * files and the database.
     */
    private Context mContext;
    private static ApiClient appClient;

    /**
     * Downloaded bitmaps keyed by URL, wrapped in synchronizedMap because worker threads write to
     * it while the Handler reads it.
     */
    private Map<String, Bitmap> mapBitmaps = Collections.synchronizedMap(new HashMap<String, Bitmap>());

    /**
     * Set only by init and sent as from_id; while it is still null, org.json's put drops the
     * from_id key instead of storing null.
     */
    private String fromId;
    private String appID;
    private String gameID;

    protected ApiClient(Context context) {
        super();
        this.mContext = context;
    }

    /**
     * Creates the instance lazily on the first call; the Context passed to any later call is
     * ignored.
     */
    public static ApiClient getInstance(Context act) {
        if (appClient == null) {
            appClient = new ApiClient(act);
        }
        return appClient;
    }

    /**
     * Stores the three ids and sends the ct=init request asynchronously. The JSON body holds only
     * the common fields, with game_id taken from UserData's app id rather than the gameID
     * argument. getChargeVersion adds versionCode and versionName as plain query parameters
     * outside the encrypted body.
     */
    public void init(String fromId, String appID, String gameID, ApiCallBack<BasePostResponse> callBack) {
        this.fromId = fromId;
        this.appID = appID;
        this.gameID = gameID;
        String url = "";
        JSONObject json = new JSONObject();
        // Key derivation shared by every request: the Unix time in seconds is MD5-hashed, the hash
        // is concatenated with itself, and the doubled string goes through StrUtil.getEvenStr. The
        // same timeStamp is sent unencrypted as ts, so the key depends only on that value.
        String timeStamp = System.currentTimeMillis() / 1000 + "";
        String tempKey = EncoderUtil.encodeByMD5(timeStamp);
        tempKey = tempKey + tempKey;
        String tempKey2 = StrUtil.getEvenStr(tempKey);
        getCommonsdkParms(json, UserData.Instance().getAppId());
        Logger.d("init params: " + json.toString());
        HashMap<String, String> params = new HashMap<>();
        params.put("ct", "init");
        params.put("p", Encryption.encrypt(json.toString(), tempKey2));
        params.put("ts", timeStamp);
        getChargeVersion(params);
        url = getUrl(params);
        Logger.d("init url: " + url);
        runThread(url, null, callBack);

    }


    /**
     * Password login shortcut: mode 0 with empty code fields, so only the name and password reach
     * the body.
     */
    public String login(String name, String password) {
        return login(0, name, password, "", "", "", "");
    }

    /**
     * 登陆
     */
    public String login(int modelType, String name, String password, String account, String code, String codeSign, String codeTimeout) {


        try {
            String url = "";
            JSONObject json = new JSONObject();
            String timeStamp = System.currentTimeMillis() / 1000 + "";
            String tempKey = EncoderUtil.encodeByMD5(timeStamp);
            tempKey = tempKey + tempKey;
            String tempKey2 = StrUtil.getEvenStr(tempKey);
            // utma from PhoneInfo (built with KS.activity) and visitor "1" are always sent, along
            // with empty real-name fields.
            json.put("mode", modelType);
            json.put("utma", PhoneInfo.getInstance(KS.activity).utma);
            json.put("real_name", "");
            json.put("id_name", "");
            json.put("pos", "");
            json.put("visitor", "1");


            // Mode 0 sends the account and password; any other mode sends the phone account with
            // the verification code, its signature and its timeout.
            if (modelType == 0) {
                json.put("account", name);
                json.put("password", password);
            } else {
                json.put("account", account);
                json.put("code", code);
                json.put("code_sign", codeSign);
                json.put("code_timeout", codeTimeout);

            }


            // When the init response has not been stored, the three config keys are still sent as
            // empty strings, unlike register and the other requests, which leave them out.
            if (KSService.initResult != null) {
                json.put("phone_login_cfg", KSService.initResult.getPhoneLoginCfg());
                json.put("reg_auto_passwd_cfg", KSService.initResult.getRegAutoPwdCfg());
                json.put("reg_ui_cfg", KSService.initResult.getRegUiCfg());
            } else {
                json.put("phone_login_cfg", "");
                json.put("reg_auto_passwd_cfg", "");
                json.put("reg_ui_cfg", "");
            }

            getCommonsdkParms(json, UserData.Instance().getAppId());
            // maskPassword works on a copy, so the body that gets encrypted on the next lines
            // still carries the real password.
            Logger.d("login params: " + maskPassword(json));
            HashMap<String, String> params = new HashMap<>();
            params.put("ct", "user");
            params.put("ac", "login");
            params.put("p", Encryption.encrypt(json.toString(), tempKey2));
            params.put("ts", timeStamp);
            url = getUrl(params);
            FloggerPlus.d("login url: " + maskUrl(url));
            String jsStr = readJsonData(doRequest(url, null));
            return jsStr;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 注册
     */
    public void register(String name, String password, int channel, ApiCallBack<BasePostResponse> callBack) {
        register(0, name, password, "", "", "", "", false, "", "", channel, callBack);
    }

    /**
     * Asynchronous registration whose result goes to callBack through runThread. Model 0 uses name
     * and password, other models use the code fields. isReal adds the real-name pair, and
     * visitorFlag 1 adds the visitor flag and the device utma.
     */
    public void register(int model, String name, String password, String account, String code, String codeSign, String codeTimeout, boolean isReal, String realname, String idNumer, int visitorFlag, ApiCallBack<BasePostResponse> callBack) {

        try {
            String url = "";
            JSONObject json = new JSONObject();
            String timeStamp = System.currentTimeMillis() / 1000 + "";
            String tempKey = EncoderUtil.encodeByMD5(timeStamp);
            tempKey = tempKey + tempKey;
            String tempKey2 = StrUtil.getEvenStr(tempKey);

            json.put("mode", model);
            if (model == 0) {
                json.put("account", name);
                json.put("password", password);
            } else {
                json.put("account", account);
                json.put("code", code);
                json.put("code_sign", codeSign);
                json.put("code_timeout", codeTimeout);
            }

            if (isReal) {
                json.put("real_name", realname);
                json.put("id_number", idNumer);
            }
            if (visitorFlag == 1) {
                json.put("visitor", visitorFlag);
                json.put("utma", PhoneInfo.getInstance(mContext).utma);
            }

            // Config keys are added only when the init response exists; otherwise they are left
            // out entirely.
            if (KSService.initResult != null) {
                json.put("phone_login_cfg", KSService.initResult.getPhoneLoginCfg());
                json.put("reg_auto_passwd_cfg", KSService.initResult.getRegAutoPwdCfg());
                json.put("reg_ui_cfg", KSService.initResult.getRegUiCfg());
            }

            getCommonsdkParms(json, UserData.Instance().getAppId());
            Logger.d("register params: " + maskPassword(json));
            HashMap<String, String> params = new HashMap<>();
            params.put("ct", "user");
            params.put("ac", "register");
            params.put("p", Encryption.encrypt(json.toString(), tempKey2));
            params.put("ts", timeStamp);
            url = getUrl(params);
            Logger.d("register url: " + maskUrl(url));
            runThread(url, null, callBack);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 游客状态校验
     */
    public void checkVisitorState(String utma, ApiCallBack<BasePostResponse> callBack) {

        try {
            String url = "";
            JSONObject json = new JSONObject();
            String timeStamp = System.currentTimeMillis() / 1000 + "";
            String tempKey = EncoderUtil.encodeByMD5(timeStamp);
            tempKey = tempKey + tempKey;
            String tempKey2 = StrUtil.getEvenStr(tempKey);

            json.put("utma", utma);

            if (KSService.initResult != null) {
                json.put("phone_login_cfg", KSService.initResult.getPhoneLoginCfg());
                json.put("reg_auto_passwd_cfg", KSService.initResult.getRegAutoPwdCfg());
                json.put("reg_ui_cfg", KSService.initResult.getRegUiCfg());
            }

            getCommonsdkParms(json, UserData.Instance().getAppId());
            Logger.d("visitor state check params: " + json.toString());
            HashMap<String, String> params = new HashMap<>();
            params.put("ct", "user");
            params.put("ac", "get_visitor_user");
            params.put("p", Encryption.encrypt(json.toString(), tempKey2));
            params.put("ts", timeStamp);
            url = getUrl(params);
            Logger.d("visitor state check url: " + url);
            runThread(url, null, callBack);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 安卓订阅通知
     */
    public void notifyGoogle(String gameId, String sdkGameId, String channel, String packageName, String productId, String purchaseToken, String orderId, String subscriptionId, String type, ApiCallBack<BasePostResponse> callBack) {

        try {
            String url = "";
            JSONObject json = new JSONObject();
            String timeStamp = System.currentTimeMillis() / 1000 + "";
            String tempKey = EncoderUtil.encodeByMD5(timeStamp);
            tempKey = tempKey + tempKey;
            String tempKey2 = StrUtil.getEvenStr(tempKey);

            json.put("game_id", gameId);
            json.put("sdk_game_id", sdkGameId);
            json.put("channel", channel);
            json.put("package_name", packageName);
            json.put("product_id", productId);
            json.put("purchase_token", purchaseToken);
            json.put("order_id", orderId);
            if (type.equals("subs")) {
                json.put("subscriptionId", subscriptionId);
            }


            if (KSService.initResult != null) {
                json.put("phone_login_cfg", KSService.initResult.getPhoneLoginCfg());
                json.put("reg_auto_passwd_cfg", KSService.initResult.getRegAutoPwdCfg());
                json.put("reg_ui_cfg", KSService.initResult.getRegUiCfg());
            }

            // The caller's gameId, not UserData's app id, becomes game_id in the common fields for
            // this request.
            getCommonsdkParms(json, gameId);
            Logger.d("notify Google check params: " + json.toString());
            HashMap<String, String> params = new HashMap<>();
            params.put("ct", "notify");
            if (type.equals("subs")) {
                params.put("ac", "subscriptions");
                Logger.d("走订阅接口！");
            } else {
                params.put("ac", "google");
                Logger.d("走订阅内购！");
            }

            params.put("p", Encryption.encrypt(json.toString(), tempKey2));
            params.put("ts", timeStamp);
            url = getUrl(params);
            Logger.d("visitor up check url: " + url);
            runThread(url, null, callBack);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads a bitmap into imageView without blocking the caller. The Handler binds to the calling
     * thread's Looper, so this must be called from a Looper thread such as the main thread.
     * Nothing happens for a null or empty URL.
     */
    public void getNetBitmap(final String url, final ImageView imageView) {

        //判断URL是否为空
        if (!TextUtils.isEmpty(url)) {
            final Handler bitHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // what 1 carries a freshly downloaded bitmap in the Bundle; what 2 means a
                    // cached hit, so the bitmap is read back from mapBitmaps by URL.
                    if (msg.what == 1) {
                        String url = msg.getData().getString("url");
                        Bitmap bm = msg.getData().getParcelable("bitmap");
                        ImageView imageView = (ImageView) msg.obj;
                        imageView.setImageBitmap(bm);
                    } else if (msg.what == 2) {
                        String url = msg.getData().getString("url");
                        ImageView imageView = (ImageView) msg.obj;
                        if (mapBitmaps.containsKey(url)) {
                            Bitmap bm = mapBitmaps.get(url);
                            imageView.setImageBitmap(bm);
                        }
                    }
                }
            };
            ThreadManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    Message msg = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    Bitmap bm = null;
                    // A cached non-null bitmap is reused with what 2. A missing entry, or an entry
                    // holding null, falls through to a new download.
                    if (mapBitmaps != null && mapBitmaps.containsKey(url)) {
                        bm = mapBitmaps.get(url);
                        msg.what = 2;
                    }
                    if (bm == null) {
                        // This download returns the fallback drawable's bitmap when both attempts
                        // fail, and that fallback is cached under the URL like a real image.
                        bm = getNetBitmap(url);
                        msg.what = 1;

                        bundle.putParcelable("bitmap", bm);
                        mapBitmaps.put(url, bm);
                    }
                    // The message is posted only when there is a bitmap, so a null result leaves
                    // the ImageView unchanged.
                    if (bm != null) {
                        msg.setData(bundle);
                        msg.obj = imageView;
                        bitHandler.sendMessage(msg);
                    }
                }
            });

        }
    }

    /**
     * 从给定的网络地址获取图片
     */
    public Bitmap getNetBitmap(String urlStr) {
        Bitmap bitmap = null;
        HttpClient httpClient = getHttpClient(mContext);
        HttpGet get = new HttpGet(urlStr);
        for (int i = 0; i < 2; i++) {
            try {
                HttpResponse response = httpClient.execute(get);

                int respCode = response.getStatusLine().getStatusCode();
                Logger.d("status == " + respCode);
                if (respCode == 200) {
                    InputStream is = response.getEntity().getContent();
                    bitmap = BitmapFactory.decodeStream(is);
                    is.close();
                    return bitmap;
                }
            } catch (ClientProtocolException e) {
                Logger.d(e.getMessage());
            } catch (IOException e) {
                Logger.d(e.getMessage());
            }

        }
        // After two failures, the drawable resource named qianxi_nodata_cat is looked up in the
        // host app's package by name and returned in place of the image.
        if (bitmap == null) {
            Drawable d = mContext.getResources().getDrawable(mContext.getResources().getIdentifier("qianxi_nodata_cat",
                    "drawable", mContext.getPackageName()));
            bitmap = drawableToBitmap(d);
        }
        return bitmap;
    }

    /**
     * Expects a BitmapDrawable and returns its backing bitmap without copying it; any other
     * Drawable type fails the cast.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        BitmapDrawable bd = (BitmapDrawable) drawable;
        Bitmap bm = bd.getBitmap();
        return bm;
    }

    /**
     * 设置公用参数到json里
     */
    public void getCommonsdkParms(JSONObject json, String hwGameId) {
        try {
            json.put("from_id", this.fromId);
            json.put("game_id", hwGameId);
            json.put("real_game_id", UserData.Instance().getGameID());
            json.put("app_id", UserData.Instance().getAppId());
            json.put("imei", getRealParm("imei"));
            json.put("mac", getRealParm("mac"));
            json.put("device", getRealParm("device"));
            json.put("screen", getRealParm("screen"));
            json.put("model", getRealParm("model"));
            json.put("platform", "2");//android平台
            json.put("system", PhoneInfoUtil.getPhoneSystem());
            json.put("system_language", LanguageUtils.getLanguage(mContext));
            json.put("net", PhoneInfoUtil.getNet(mContext));
            json.put("operator", PhoneInfoUtil.getOper(mContext));
            json.put("location", PhoneInfoUtil.getLocation(mContext));
            json.put("game_version", UserData.Instance().getVersionName());
            json.put("version", "1.0.1");

            Logger.d("渠道访问参数 >>> %s :" + Arrays.toString(new Object[]{maskPassword(json)}));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 日志输出用：密码替换为掩码
     */
    private static String maskPassword(JSONObject json) {
        if (!json.has("password")) {
            return json.toString();
        }
        try {
            JSONObject copy = new JSONObject(json.toString());
            copy.put("password", "***");
            return copy.toString();
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * 日志输出用：可解密的参数p替换为掩码
     */
    private static String maskUrl(String url) {
        // Keeps the ?p= or &p= prefix through $1 and replaces the value up to the next &; for
        // example ...?ct=user&p=Xy9&ts=1 becomes ...?ct=user&p=***&ts=1.
        return url.replaceAll("([?&]p=)[^&]*", "$1***");
    }

    /**
     * 发送公告日志
     */
    public void sendNoticeLog(int type, String noticeId, int userId) {
        try {
            String url = "";
            JSONObject json = new JSONObject();
            String timeStamp = System.currentTimeMillis() / 1000 + "";
            String tempKey = EncoderUtil.encodeByMD5(timeStamp);
            tempKey = tempKey + tempKey;
            String tempKey2 = StrUtil.getEvenStr(tempKey);
            Logger.d("send notice log request", "sendLog");

            //User_Id
            json.put("user_id", userId);
            //公告用的Id
            json.put("notice_id", noticeId);
            //浏览类型
            json.put("type", type);

            getCommonsdkParms(json, UserData.Instance().getAppId());

            Logger.d("send notice log params: " + json.toString(), "sendLog");
            HashMap<String, String> params = new HashMap<>();
            params.put("ct", "log");
            params.put("ac", "notice_log");
            params.put("p", Encryption.encrypt(json.toString(), tempKey2));
            params.put("ts", timeStamp);
            url = getLogUrl(params);
            Logger.d("send notice log url: " + url, "sendLog");
            // A null callBack makes runThread skip notifying anyone, even when there is no
            // network.
            runThread(url, null, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a device field with caching. For device, the value kept by FileUtil is tried first,
     * then the secure preference for any field. Only when both are empty is the value computed
     * fresh. Whatever is computed, even "", is written back to preferences, and an unknown name
     * just stores and returns "".
     */
    private String getRealParm(String parm) {

        String value = "";
        if (parm.equals("device")) {
            value =FileUtil.getUtmaInfo(mContext);
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        value = SpUtils.getSecureStringValue(mContext, parm);
        if (!TextUtils.isEmpty(value)) {
            return value;
        }

        if (parm.equals("imei")) {
            value = PhoneInfoUtil.getImeiCode(mContext);
        } else if (parm.equals("mac")) {
            value = PhoneInfoUtil.getMacAddress(mContext);
        } else if (parm.equals("device")) {
            value = PhoneInfoUtil.getDeviceCode(mContext);
            // A freshly computed device code is also saved through FileUtil, where the first
            // branch of this method finds it next time.
            FileUtil.saveUtmaInfo(mContext, value);
        } else if (parm.equals("screen")) {
            value = PhoneInfoUtil.getDisplay(mContext);
        } else if (parm.equals("model")) {
            value = PhoneInfoUtil.getPhoneType();
            // A model name longer than 20 characters is cut to its first 19, so a 25-character
            // name becomes 19 characters.
            if (value != null && value.length() > 20) {
                value = value.substring(0, 19);
            }
        }
        SpUtils.setSecureStringValue(mContext, parm, value);
        return value;
    }

    /**
     * Adds the version of the installed package cn.qianxi.charge.widget to the query. The defaults
     * versionCode 1 and versionName 1.0 are used when it is absent or its name comes back empty,
     * with nc[0] as name and nc[1] as code.
     */
    private void getChargeVersion(HashMap<String, String> params) {
        if (!Utils.isPackageInstalled(mContext, "cn.qianxi.charge.widget")) {
            params.put("versionCode", "1");
            params.put("versionName", "1.0");
        } else {
            String[] nc = Utils.getNameCode(mContext,
                    "cn.qianxi.charge.widget");
            if (nc != null && !TextUtils.isEmpty(nc[0])) {
                //versionName
                params.put("versionName", nc[0]);
                params.put("versionCode", nc[1]);

            } else {
                params.put("versionCode", "1");
                params.put("versionName", "1.0");
            }
        }
    }

    /**
     * Base URL comes from the ks.server.b system property, with a fixed default. Parameters follow
     * in HashMap iteration order, so their order is not fixed. Keys and values are joined as they
     * are, and a null or empty value becomes key=. Only the masked URL is logged.
     */
    protected String getUrl(HashMap<String, String> params) {
        String baseUrl = System.getProperty("ks.server.b", "https://api.sdk-service.example/");
        if (params != null) {
            StringBuffer sb = null;
            for (String key : params.keySet()) {
                String value = params.get(key);
                if (TextUtils.isEmpty(value)) {
                    value = "";

                }
                if (sb == null) {
                    sb = new StringBuffer();
                    sb.append("?");
                } else {
                    sb.append("&");
                }
                sb.append(key);
                sb.append("=");
                sb.append(value);
            }

            baseUrl += sb.toString();
        }
        Logger.d("渠道访问：%s" + Arrays.toString(new Object[]{maskUrl(baseUrl)}));

        return baseUrl;
    }

    /**
     * Without a network, callBack gets "" at once on the caller's thread. Otherwise the request
     * runs on a ThreadManager worker, and the text is handed back through a Handler bound to the
     * calling thread, which therefore needs a Looper.
     */
    public void runThread(final String url, final String info, final ApiCallBack<BasePostResponse> callBack) {
        if (!isNetworkConnected(mContext)) {
            if (callBack != null) {
                callBack.onFinish("");
            }
        } else {

            // Created before the worker starts so it binds to the calling thread; the worker's
            // Message is delivered there.
            final Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (callBack != null) {
                        callBack.onFinish((String) msg.obj);
                    }
                }
            };

            ThreadManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // readJsonData turns a failed request's null stream into "", so callBack
                    // always gets a non-null string.
                    String callback = readJsonData(doRequest(url, info));
                    if (TextUtils.isEmpty(callback) || callback == null) {
                        callback = "";
                    }
                    Message message = new Message();
                    message.obj = callback;
                    handler.sendMessage(message);
                }
            });
        }
    }

    /**
     * 判断网络连接是否转并打开了
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return (info != null && info.isConnectedOrConnecting());
    }

    /**
     * Reads the whole stream as text, joining lines without their line breaks. It returns "" for a
     * null stream or a read error, and closes the reader and the stream in every case. This is
     * where the stream returned by doRequest gets closed.
     */
    protected String readJsonData(InputStream is) {
        if (is == null) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        try {
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            return sb.toString();
        } catch (Exception e) {
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                is = null;
            }
        }
        return "";
    }

    /**
     * Blocking POST with content-type text/html and an optional raw body from info. It returns the
     * response stream open on the first 200, and the caller must close it. After each failed
     * attempt it sleeps 2 seconds, so two failures take about 4 seconds plus timeouts before
     * returning null.
     */
    protected InputStream doRequest(String url, String info) {
        if (!isNetworkConnected(mContext)) {
            Logger.d("没有网络!");
            return null;
        }
        int status = 0;
        // getHttpClient returns null when there is no active network, which can happen right after
        // the connectivity check above.
        HttpClient httpClient = getHttpClient(mContext);
        if (httpClient == null)
            return null;

        HttpPost post = new HttpPost(url);
        post.setHeader("content-type", "text/html");
        if (info != null) {
            try {
                ByteArrayEntity entity = new ByteArrayEntity(info.getBytes());
                post.setEntity(entity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        for (int i = 0; i < 2; i++) {
            try {
                HttpResponse response = httpClient.execute(post);

                status = response.getStatusLine().getStatusCode();
                Log.d("naf_sdk", "status == " + status);
                if (status == 200) {
                    return response.getEntity().getContent();
                }
            } catch (ClientProtocolException e) {
                Log.d("naf_sdk", e.getMessage());
            } catch (IOException e) {
                Log.d("naf_sdk", e.getMessage());
            }
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                Log.e("naf_sdk", e.toString());
            }
        }
        return null;
    }

    /**
     * Builds a new client per call. For the WAP network types matched by isCmwapType, it routes
     * through the fixed proxy host on port 80 with 15-second timeouts, a 100 KB socket buffer and
     * redirects on. Otherwise it uses a default client with 10-second connect and read timeouts.
     */
    private static HttpClient getHttpClient(Context context) {
        String netType = getNetworkTypeName(context);// net type
        if (netType == null) {
            return null;
        }
        HttpClient mHttpClient;
        if (isCmwapType(context)) {
            HttpParams httpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, 15000);
            HttpConnectionParams.setSoTimeout(httpParams, 15000);
            HttpConnectionParams.setSocketBufferSize(httpParams, 100 * 1024);
            HttpClientParams.setRedirecting(httpParams, true);
            HttpHost proxy = new HttpHost("10.0.0.172", 80);
            httpParams.setParameter("http.route.default-proxy", proxy);
            mHttpClient = new DefaultHttpClient(httpParams);
        } else {
            mHttpClient = new DefaultHttpClient();
            HttpParams params = mHttpClient.getParams();
            // 设置连接超时和 Socket 超时
            HttpConnectionParams.setConnectionTimeout(params, 10000);
            HttpConnectionParams.setSoTimeout(params, 10000);
        }
        return mHttpClient;
    }

    /**
     * Same query building as getUrl, but always on the fixed log host and without logging the URL.
     */
    protected String getLogUrl(HashMap<String, String> params) {
        String baseUrl = "https://log.sdk-service.example/";
        if (params != null) {
            StringBuffer sb = null;
            for (String key : params.keySet()) {
                String value = params.get(key);
                if (TextUtils.isEmpty(value)) {
                    value = "";
                }
                if (sb == null) {
                    sb = new StringBuffer();
                    sb.append("?");
                } else {
                    sb.append("&");
                }
                sb.append(key);
                sb.append("=");
                sb.append(value);
            }
            baseUrl += sb.toString();
        }
        return baseUrl;
    }

    /**
     * 获取网络信息的类型
     */
    public static String getNetworkTypeName(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = manager.getActiveNetworkInfo();
        if (activeNetInfo == null) {
            return null;
        }

        String type = activeNetInfo.getExtraInfo();
        if (type == null || type.length() <= 0) {
            type = activeNetInfo.getTypeName();
        }
        return type;
    }

    /**
     * Case-insensitive match of the extra info against cmwap, 3gwap and uniwap. It expects an
     * active network: getHttpClient calls it only after getNetworkTypeName returned non-null.
     */
    private static boolean isCmwapType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = manager.getActiveNetworkInfo();

        String type = activeNetInfo.getExtraInfo();
        if (type == null) {
            return false;
        } else if ("cmwap".equalsIgnoreCase(type)
                || "3gwap".equalsIgnoreCase(type)
                || "uniwap".equalsIgnoreCase(type)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 保存数据到缓存
     */
    public void saveData(int type, String data){
        if (data != null){
            User user = User.parseJson(data);
            Session session = new Session();
            session.mobile = user.getPhone();
            session.sessionId = user.getUid();
            session.sign = user.getSign();
            session.timestamp = user.getTimestamp();
            session.oldId = user.getOld_uid();
            session.userName = user.getName();
            session.password = user.getPassword();
            session.chargeLimit = user.getChargeLimit();
            session.realNameStatus = user.getRealNameStatus();
            session.loginRealNameCfg = user.getLoginRealNameCfg();
            session.chargeLimitViewCfg = user.getChargeLimitViewCfg();
            session.gmUrl = user.getGmUrl();
            session.age = user.getAge();
            session.userId = user.getUser_id();
            UserData.Instance().setOldId(user.getOld_uid());
            UserData.Instance().setUserId(user.getUser_id());
            UserData.Instance().setPassword(user.getPassword());
            UserData.Instance().setAccount(user.getName());
            UserData.Instance().setAge(user.getAge());
            UserData.Instance().setSign(user.getSign());
            UserData.Instance().setTime(user.getTimestamp());

            if(type == 6){
                session.autoLogin = 1;
            }

            // The session becomes current before the visitor check, so a visitor session is used
            // in memory but returns before syncSession and is not saved to files or the database.
            KSService.mSession = session;
            session.visitorState = user.getVisitor();
            Logger.d(""+session.visitorState);
            if(session.visitorState == 1){
                return;
            }
            syncSession(session);
        }
    }

    /**
     * 同步登陆信息
     */
    public void syncSession(final Session session){
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                UserDataBase db = UserDataBase.getInstance(mContext);
                saveUserDataSdkcard(session);
                // 保存对象
                db.update(session);
            }
        });
    }

    /**
     * 保存用户信息到SD卡
     */
    private void saveUserDataSdkcard(Session session) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String packageName = mContext.getPackageName();

            String fileNmame = packageName + File.separator + "qianxi_user_info.properties";
            String fileName = Environment.getExternalStorageDirectory() + File.separator + fileNmame;
            UserInfo userInfo = new UserInfo(session.userName,session.password);
            userInfo.setPhone(session.mobile);
            // 保存对象
            UserFileUtil.getInstance(fileName).saveUser(userInfo,mContext);
            Logger.d(fileName);

            String datPath = Environment.getExternalStorageDirectory() + "/Android/data/qianxi/USER.DAT";
            Logger.d(datPath);
            UserFileUtil.getInstance(datPath).saveUser(userInfo,mContext);



        }
    }

}
