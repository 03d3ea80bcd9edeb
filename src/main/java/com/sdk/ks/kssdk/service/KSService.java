/*
 * Runs SDK initialization and restores the saved login. init wraps startInit with a callback that
 * sends code 0 to the internal listener's success path, which connects to the server, and any
 * other code to its failure path, which tells KS.mSdkControllerListener and clears isInit.
 * startInit posts the network init call onto one shared background looper thread. A good response
 * is parsed into the static initResult, then autoLoadUser fills mSession from the database or a
 * user file, and the raw response is saved through FileUtil. The static fields are the state these
 * steps share.
 */
package com.sdk.ks.kssdk.service;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import com.sdk.ks.kssdk.KS;
import com.sdk.ks.kssdk.base.api.response.BasePostResponse;
import com.sdk.ks.kssdk.os.api.ApiClient;
import com.sdk.ks.kssdk.os.db.UserDataBase;
import com.sdk.ks.kssdk.os.entry.InitResult;
import com.sdk.ks.kssdk.os.entry.RoleData;
import com.sdk.ks.kssdk.os.entry.Session;
import com.sdk.ks.kssdk.os.entry.UserInfo;
import com.sdk.ks.kssdk.os.listeners.ApiCallBack;
import com.sdk.ks.kssdk.os.listeners.IinitListener;
import com.sdk.ks.kssdk.os.listeners.InitCallBack;
import com.sdk.ks.kssdk.os.util.FileUtil;
import com.sdk.ks.sdktools.data.UserData;
import com.sdk.ks.sdktools.log.FloggerPlus;
import com.sdk.ks.sdktools.log.Logger;
import com.sdk.ks.sdktools.tools.ResUtils;
import com.sdk.ks.sdktools.tools.ToastUitl;

import java.util.Map;

public class KSService {

    /**
     * Holds whatever InitResult.parseJson returned for the latest init response; the response
     * handler checks it for null before reading its code.
     */
    public static InitResult initResult;
    /**
     * Filled by autoLoadUser only while it is null, so a session already present is kept across
     * repeated inits.
     */
    public static Session  mSession;
    public static RoleData roleData;
    /**
     * Set back to false by the failure path of the listener.
     */
    public static Boolean  isInit=false;
    public static Boolean  isLogin=false;
    /** One looper thread for every init and the answers that come back on it; made anew if it has died. */
    private static HandlerThread mthread;

    private static IinitListener listener = new IinitListener(){
        //成功
        @Override
        public void initSuc(Map<String, String> params) {
            // The success path from init always passes null, so this logs the literal "null" for
            // that route.
            FloggerPlus.i("外部Sdk初始成功 :" + (params == null ? "null" : params.toString()));
            KSConnectServer.Instance().connectServer();
        }
        //失败
        @Override
        public void initFailed(String message) {
            FloggerPlus.i("回调cp 渠道sdk初始化失败:"+message);
            // KS.mSdkControllerListener is called without a null check, so it must be set before
            // any init can fail.
            KS.mSdkControllerListener.initFail(message);
            isInit = false;
        }
    };
    /**
     * 初始化，结果通过内部监听回调
     */
    public static void init(boolean callback){
        // Code 0 goes to initSuc; every other code goes to initFailed with the message.
        startInit(callback, new InitCallBack() {
            public void callback(int code, String msg) {
                if (code == 0){
                    listener.initSuc(null);
                }else{
                    listener.initFailed(msg);
                }
            }
        });
    }
    /**
     * @param interCall 为true时在接口返回成功后回调，否则发起请求后立即回调成功
     * @param initCallBack 回调接口
     */
    protected static void startInit(final boolean interCall ,final InitCallBack initCallBack){

        Logger.d("packageID："+UserData.Instance().getPackageID() + " appId:"+UserData.Instance().getAppId()+"  gameID:"+ UserData.Instance().getGameID());
        // Reuses the looper thread while it is alive and starts a new one when it is missing or
        // has died, so getLooper below has a running looper.
        if (mthread == null || !mthread.isAlive()) {
            mthread = new HandlerThread("northwindsdk",Process.THREAD_PRIORITY_BACKGROUND);
            mthread.start();
        }
        // A fresh Handler per call, but all on the same looper, so init requests posted here run
        // one after another in post order.
        Handler mhandler = new Handler(mthread.getLooper());
        mhandler.post(new Runnable() {
            @Override
            public void run() {
                // KS.activity is the context for the client and for the toasts below, so it must
                // be set before init is called.
                ApiClient.getInstance(KS.activity).init(UserData.Instance().getPackageID(),
                        UserData.Instance().getAppId(),
                        UserData.Instance().getGameID(),
                        new ApiCallBack<BasePostResponse>() {
                            public void onFinish(String response) {

                                initResult = InitResult.parseJson(response);
                                // Success needs both a parsed result and code 0; a null result
                                // takes the failure branch with the network-error message.
                                if(initResult != null && initResult.getCode() == 0){
                                    // With interCall true this is the only success report; with it
                                    // false, success was already reported after the request was
                                    // started, so a later failure here can follow that earlier
                                    // success.
                                    if (interCall){
                                        initCallBack.callback(0,"初始化成功");
                                    }
                                    Logger.d("getInitData initResult:" + initResult);
                                    // The stored user is loaded before the response is written to
                                    // disk.
                                    autoLoadUser(KS.activity);
                                    FileUtil.saveInitData(KS.activity, response);
                                }else{
                                    // A null result shows the network-abnormal string; otherwise
                                    // the init-fail string is shown with the server's message
                                    // appended.
                                    ToastUitl.ToastMessage(KS.activity,initResult==null?KS.activity.getResources().getString(ResUtils.getInstance().getStringResByName("ks_NetworkAbnormal_InitFail")):
                                                                            (KS.activity.getResources().getString(ResUtils.getInstance().getStringResByName("ks_InitFail"))+initResult.getMessage()));
                                    // The failure callback fires whatever interCall is.
                                    initCallBack.callback(1,"初始化失败");
                                }
                            }
                        });
                // Reports success as soon as ApiClient.init returns, without waiting for onFinish.
                if (!interCall){
                    initCallBack.callback(0, "外部SDK初始成功");
                }
            }
        });
    }

    /**
     * Prefers the first session from the database, else builds one from the user file and stores
     * it; it does nothing when mSession is already set.
     */
    private static void autoLoadUser(Context context) {
        UserDataBase db = UserDataBase.getInstance(context);
        if (mSession == null) {
            Session[] sessions = db.getAllSessions();
            if (sessions != null && sessions.length > 0) {
                mSession = sessions[0];
            } else {
                UserInfo userInfo = FileUtil.getUserInfo(context);
                if (userInfo != null) {
                    mSession = new Session();
                    mSession.userName = userInfo.getUserName();
                    mSession.password = userInfo.getUserPassword();
                    // When visitorState is 1 the database write is skipped, but mSession still
                    // keeps the session built from the file.
                    if (mSession.visitorState == 1) {
                        return;
                    }

                    db.update(mSession);
                }
            }
        }else{
            // Reached only when a session was already loaded.
            Logger.d("init no user");
        }
    }
}
