/*
 * Logs the player in once SDK init has succeeded. First it runs KSService.startInit on a
 * short-lived HandlerThread. Then it asks the server whether this device's utma already belongs to
 * a visitor account. A new device registers with saved or randomly generated credentials, while a
 * known device logs in with the user_name and passwd the server returned. Either way, the
 * decrypted payload is saved under TYPE_AUTO_LOGIN and loginVerify posts the user's uid, sign,
 * channel, time and game_id. Every failure sets KSService.isLogin to false and calls loginFail,
 * and only a verified non-empty user_id sets it to true.
 */
package com.sdk.ks.kssdk.service;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.text.TextUtils;

import cn.kkk.sdk.util.EncoderUtil;
import cn.kkk.sdk.util.Encryption;
import cn.kkk.sdk.util.StrUtil;

import com.sdk.ks.kssdk.KS;
import com.sdk.ks.kssdk.base.api.ApiManager;
import com.sdk.ks.kssdk.base.api.request.LoginParams;
import com.sdk.ks.kssdk.base.api.response.BasePostResponse;
import com.sdk.ks.kssdk.base.api.response.LoginResponse;
import com.sdk.ks.kssdk.base.misc.PhoneInfo;
import com.sdk.ks.kssdk.base.thread.ThreadUtils;
import com.sdk.ks.kssdk.os.api.ApiClient;
import com.sdk.ks.kssdk.os.listeners.ApiCallBack;
import com.sdk.ks.kssdk.os.listeners.InitCallBack;
import com.sdk.ks.kssdk.tools.GsonUtil;
import com.sdk.ks.kssdk.tools.Utils;
import com.sdk.ks.sdktools.data.UserData;
import com.sdk.ks.sdktools.log.FloggerPlus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class KSLoginServer {

    private static KSLoginServer ins;

    /**
     * Lazily creates the single shared instance on first call.
     */
    public static KSLoginServer Instance() {
        if (ins == null) {
            ins = new KSLoginServer();
        }
        return ins;
    }

    /**
     * 登录
     */
    public void initLogin() {

        FloggerPlus.d(" 初始化登录");
        // isInit is set by KSConnectServer only after its init request succeeds; without it, login
        // fails immediately and no request is made.
        if (!KSService.isInit) {
            FloggerPlus.d("sdk初始化失败,无法登录");
            KSService.isLogin = false;
            KS.mSdkControllerListener.loginFail("sdk初始化失败,无法登录");
            return;
        }
        startLogin();
    }

    private void startLogin() {
        // Each call makes a new background-priority HandlerThread whose looper runs only the
        // startInit call.
        HandlerThread initThread = new HandlerThread("demosdk", Process.THREAD_PRIORITY_BACKGROUND);
        initThread.start();
        //在handler的线程post一个runnable对象，该对象在initThread子线程中初始化
        final Handler handler = new Handler(initThread.getLooper());
        //发布消息
        handler.post(new Runnable() {
            public void run() {

                KSService.startInit(true, new InitCallBack() {
                    @Override
                    public void callback(int code, String msg) {
                        // Only code 0 continues to auto-login; any other code ends the flow with a
                        // login failure.
                        if (code == 0) {
                            FloggerPlus.d("开始进行自动登录");
                            autoLogin();
                        } else {
                            KS.mSdkControllerListener.loginFail("初始化异常, 无法登陆");
                            KSService.isLogin = false;
                        }
                    }
                });
                // Nothing else runs on this thread: startInit answers on a thread of its own.
                initThread.quit();
            }
        });
    }

    /**
     * Slot key passed to saveData for the decrypted payload, used by both the register path and
     * the login path.
     */
    private int TYPE_AUTO_LOGIN = 6;
    /**
     * Shared across calls: loginVerify overwrites the same five keys every time it runs.
     */
    private Map<String, String> params = new HashMap<>();

    /**
     * 自动登录
     */
    private void autoLogin() {
        ApiClient client = ApiClient.getInstance(KS.activity);
        // The reply is an encrypted envelope, and decryptResponseResult unwraps it before visitor
        // is read.
        client.checkVisitorState(PhoneInfo.getInstance(KS.activity).utma, new ApiCallBack<BasePostResponse>() {
            @Override
            public void onFinish(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(decryptResponseResult(result));

                    // getInt throws if visitor is missing, and the outer catch then reports a
                    // server-query error.
                    final int visitor = jsonObject.getInt("visitor");
                    FloggerPlus.e("demo_sdk visitor=" + visitor);
                    // visitor 0 registers with locally held credentials; any other value logs in
                    // with the user_name and passwd from the decrypted reply.
                    if (visitor == 0) {

                        // 没有保存的密码时生成随机账号密码
                        if (UserData.Instance().getPassword() == null) {
                            // New account and password values are generated only when no password
                            // is saved; a saved password keeps the saved account as it is.
                            UserData.Instance().setAccount(Utils.getRandomUserNameOrPassword());
                            UserData.Instance().setPassword(Utils.getRandomUserNameOrPassword());
                        }

                        ApiClient.getInstance(KS.activity).register(UserData.Instance().getAccount(), UserData.Instance().getPassword(), 1, new ApiCallBack<BasePostResponse>() {

                            @Override
                            public void onFinish(String result) {
                                FloggerPlus.d("登录  " + result);
                                KSLoginServer.this.dealRegisterResult(result);
                            }
                        });

                    } else {
                        // login returns its result string directly, so it runs on a background
                        // thread rather than in this callback.
                        ThreadUtils.runInBackground(new Runnable() {

                            @Override
                            public void run() {
                                try {
                                    // getString throws JSONException if user_name or passwd is
                                    // absent, which is handled by the catch below.
                                    String loginResult = ApiClient.getInstance(KS.activity)
                                            .login(jsonObject.getString("user_name"), jsonObject.getString("passwd"));
                                    KSLoginServer.this.dealLoginResult(loginResult);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    FloggerPlus.i("登录失败");

                                    KSService.isLogin = false;
                                    KS.mSdkControllerListener.loginFail("解析密码,账号出错");
                                }
                            }
                        });
                    }
                } catch (final Exception e) {
                    FloggerPlus.i("登录失败");
                    KSService.isLogin = false;
                    KS.mSdkControllerListener.loginFail("查询服务器错误");

                }

            }
        });


    }

    /**
     * 首次，自动登录的注册方法结果
     */
    private void dealRegisterResult(String result) {

        FloggerPlus.i("注册返回 >>> %s", result);
        // A null or empty result fails before any parsing.
        if (TextUtils.isEmpty(result)) {
            FloggerPlus.i("登录失败");
            KSService.isLogin = false;
            KS.mSdkControllerListener.loginFail("登录反返回值为空");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(result);
            // getInt and getString throw if code or msg is missing, so a success reply without msg
            // still ends in the catch.
            int code = jsonObject.getInt("code");
            String msg = jsonObject.getString("msg");
            if (code == 0) {
                // The same raw result is parsed a second time to unwrap its data.d and data.ts
                // fields.
                String data = decryptResponseResult(result);
                FloggerPlus.i("渠道首次注册登录成功 ： " + code);
                FloggerPlus.json(data);
                // 同步存储
                ApiClient.getInstance(KS.activity).saveData(TYPE_AUTO_LOGIN, data);
                // The payload is stored before verification, so it stays saved even if loginVerify
                // later fails.
                loginVerify();

            } else {
                FloggerPlus.i("登录失败");
                KSService.isLogin = false;
                KS.mSdkControllerListener.loginFail(msg);
            }
        } catch (final JSONException e) {
            FloggerPlus.e(e);
            KSService.isLogin = false;
            KS.mSdkControllerListener.loginFail(e.getMessage());
        }
    }

    /**
     * 首次，自动登录的登录方法结果
     */
    private void dealLoginResult(String result) {
        FloggerPlus.i("登录返回 >>> %s", result);
        // Same checks and order as dealRegisterResult, but the failure message gets a fixed
        // prefix.
        if (TextUtils.isEmpty(result)) {
            FloggerPlus.i("登录失败");
            KSService.isLogin = false;
            KS.mSdkControllerListener.loginFail("登录返回值为空");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(result);
            int code = jsonObject.getInt("code");
            String msg = jsonObject.getString("msg");
            if (code == 0) {
                FloggerPlus.i("渠道登录成功 ： " + code);
                String data = decryptResponseResult(result);
                FloggerPlus.json(data);
                // 同步存储
                ApiClient.getInstance(KS.activity).saveData(TYPE_AUTO_LOGIN, data);
                loginVerify();

            } else {

                KSService.isLogin = false;
                KS.mSdkControllerListener.loginFail("登录失败" + msg);
            }
        } catch (final JSONException e) {
            FloggerPlus.e(e);
            KSService.isLogin = false;
            KS.mSdkControllerListener.loginFail("登录失败");
        }
    }

    /**
     * 解析 自动登录的登录方法结果
     */
    public static String decryptResponseResult(String result) throws JSONException {
        // Reads data.d and data.ts from the reply; getJSONObject and getString throw JSONException
        // if any of them is missing.
        JSONObject jsonObject1 = new JSONObject(result)
                .getJSONObject("data");
        String d = jsonObject1.getString("d");
        String ts = jsonObject1.getString("ts");
        String dataD = EncoderUtil.encodeByMD5(ts);
        // Builds the decryption key from ts: encodeByMD5 output is written twice, passed through
        // getEvenStr, and used as the key for Encryption.decrypt of d.
        String key = StrUtil.getEvenStr(dataD + dataD);
        String data = Encryption.decrypt(d, key);
        return data;
    }

    /**
     * 陌生人方式的登录验证
     */
    private void loginVerify() {
        // Values are read from UserData when this is called, so they reflect whatever was stored
        // before loginVerify runs.
        params.put("uid", UserData.Instance().getUserId());
        params.put("sign", UserData.Instance().getSign());
        params.put("channel", UserData.Instance().getChannel());
        params.put("time", UserData.Instance().getTime());
        params.put("game_id", UserData.Instance().getGameID());
        LoginParams loginParams = new LoginParams();
        // The five fields become one JSON string, sent as the single "data" parameter.
        String json = GsonUtil.GsonToString(params);
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("data", json);
        loginParams.setParams(mapParams);

        ApiManager.login(loginParams, new com.sdk.ks.kssdk.base.listeners.ApiCallBack<LoginResponse>() {
            @Override
            public void onFinish(LoginResponse loginResponse) {
                FloggerPlus.d("登录验证 %s", loginResponse);


                // Success needs code 0 and a non-empty user_id; a reply with code 0 and an empty
                // user_id still ends in loginFail.
                if (loginResponse != null && loginResponse.getCode() == 0) {

                    if (TextUtils.isEmpty(loginResponse.getUser_id())) {
                        KSService.isLogin = false;
                        FloggerPlus.i("验证失败 ： " + "回调 cp 验证失败 uid is null ");
                        KS.mSdkControllerListener.loginFail("回调 cp 验证失败 uid is null");
                    } else {
                        FloggerPlus.d("登录验证成功");
                        KSService.isLogin = true;
                        KS.mSdkControllerListener.loginSuccess("登录成功!");
                    }
                } else {
                    // A null response is logged and reported with an empty message.
                    FloggerPlus.i("验证失败 ： " + (loginResponse == null ? "" : loginResponse.getCode()));
                    KS.mSdkControllerListener.loginFail(loginResponse == null ? "" : loginResponse.getMsg());
                }
            }
        });
    }


}
