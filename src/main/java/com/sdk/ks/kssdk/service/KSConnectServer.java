/*
 * Runs SDK initialization in stages: it fetches the server's downtime window, checks it against
 * the current time, and then either calls the init API or shows a maintenance dialog. Control
 * passes through callbacks: connectServer, fetchDowntime, checkDowntimeWindow, checkDownTime,
 * initUnlessDown, and finally initConnectServer. The same DowntimeResponse object is carried
 * through every stage so the downtime branch can display its content. The outcome is written to
 * KSService.isInit and reported through KS.mSdkControllerListener. KSLoginServer reads isInit
 * before it allows a login.
 */
package com.sdk.ks.kssdk.service;

import android.text.TextUtils;

import com.sdk.ks.kssdk.KS;
import com.sdk.ks.kssdk.base.api.ApiManager;
import com.sdk.ks.kssdk.base.api.response.DowntimeResponse;
import com.sdk.ks.kssdk.base.api.response.InitParams;
import com.sdk.ks.kssdk.base.api.response.InitResponse;
import com.sdk.ks.kssdk.base.listeners.ApiCallBack;
import com.sdk.ks.kssdk.base.listeners.OnGetListener;
import com.sdk.ks.kssdk.base.thread.ThreadManager;
import com.sdk.ks.kssdk.base.thread.ThreadUtils;
import com.sdk.ks.kssdk.dialog.TipsDialog;
import com.sdk.ks.kssdk.os.api.ApiClient;
import com.sdk.ks.kssdk.os.util.LanguageUtils;
import com.sdk.ks.kssdk.tools.TimeUtils;
import com.sdk.ks.sdktools.data.UserData;
import com.sdk.ks.sdktools.log.FloggerPlus;
import com.sdk.ks.sdktools.tools.ResUtils;

import java.util.Map;

public class KSConnectServer {

    private static KSConnectServer ins;

    /**
     * Lazily creates the single shared instance on first call; later calls return that same
     * object.
     */
    public static KSConnectServer Instance() {
        if (ins == null) {
            ins = new KSConnectServer();
        }
        return ins;
    }

    /**
     * 查询是否停服
     */
    public void connectServer() {
        // If no downtime response arrives, init fails here and no further step runs; otherwise the
        // response goes on to the time-window check.
        fetchDowntime(new OnGetListener() {
            @Override
            public void onGetFail(String fail) {
                KS.mSdkControllerListener.initFail("sdk初始化失败");
                FloggerPlus.d("connectServer：sdk初始化失败");
            }

            @Override
            public void onGetSuccess(Object o) {
                checkDowntimeWindow(o);
            }
        });
    }


    /**
     * 获取停服信息
     */
    private void fetchDowntime(final OnGetListener listener) {
        ApiManager.getDowntime(new ApiCallBack<DowntimeResponse>() {
            @Override
            public void onFinish(DowntimeResponse downtimeResponse) {
                // A null response counts as a failure with an empty message, and connectServer
                // does not use that message.
                if (downtimeResponse == null) {
                    listener.onGetFail("");
                } else {
                    listener.onGetSuccess(downtimeResponse);
                }
            }
        });
    }

    private void checkDowntimeWindow(Object o) {
        // The cast holds because fetchDowntime passes only a DowntimeResponse to onGetSuccess.
        DowntimeResponse downtimeResponse = (DowntimeResponse) o;
        checkDownTime(downtimeResponse.getStart_time(), downtimeResponse.getEnd_time(), new OnGetListener<Boolean>() {
            // This branch only logs; checkDownTime as written reports only through onGetSuccess.
            public void onGetFail(String fail) {
                FloggerPlus.d(" checkDowntimeWindow：sdk初始化失败");
            }

            public void onGetSuccess(Boolean switchValue) {
                // The response travels with the flag so the downtime branch can show its content
                // text.
                initUnlessDown(switchValue, o);
            }
        });
    }


    private void initUnlessDown(Boolean isDownTime, Object o) {

        FloggerPlus.d("开始连接服务器");
        // The network check comes before any UI work; when offline, init fails with isInit false
        // and no request is sent.
        if (ApiClient.isNetworkConnected(KS.activity)) {
            ThreadUtils.runInUiThread(new Runnable() {
                @Override
                public void run() {
                    FloggerPlus.d("是否宕机 ：" + String.valueOf(isDownTime));
                    if (!isDownTime) {
                        initConnectServer((DowntimeResponse) o, UserData.Instance().getParams(), new OnGetListener<InitResponse>() {
                            @Override
                            public void onGetFail(String s) {
                                FloggerPlus.d("初始化接口请求失败");
                                KS.mSdkControllerListener.initFail("初始化接口请求失败");
                                KSService.isInit = false;
                            }

                            @Override
                            public void onGetSuccess(InitResponse initResponse) {
                                FloggerPlus.d("初始化接口请求成功");
                                // isInit is set before the language is applied and the listener is
                                // called, so initLogin sees it true from the moment success is
                                // reported.
                                KSService.isInit = true;
                                String language = initResponse.getLanguage();
                                // A non-empty server language code is applied directly; a null or
                                // empty one falls back to the single-argument overload.
                                if (!TextUtils.isEmpty(language)) {
                                    FloggerPlus.d("需要切换语言");
                                    LanguageUtils.applyLanguage(KS.activity, initResponse.getLanguage());
                                } else {
                                    FloggerPlus.d("不需要切换语言");
                                    LanguageUtils.applyLanguage(KS.activity);
                                }
                                KS.mSdkControllerListener.initSuccess("初始化接口请求成功");
                            }
                        });
                    } else {
                        KS.mSdkControllerListener.initFail("sdk初始化失败");
                        // An empty maintenance text is replaced by the localized string resource
                        // ks_base_Downtime_Maintenance before it is shown.
                        if (TextUtils.isEmpty(((DowntimeResponse) o).getContent())) {
                            ((DowntimeResponse) o).setContent(KS.activity.getResources().getString(ResUtils.getInstance().getStringResByName("ks_base_Downtime_Maintenance")));
                        }
                        // initFail has already been reported at this point, so the game learns
                        // about the failure whether or not the dialog appears.
                        TipsDialog tipsDialog = new TipsDialog(KS.activity, false, false);
                        tipsDialog.setContentText(((DowntimeResponse) o).getContent());
                        tipsDialog.show();
                    }

                }
            });
        } else {
            KS.mSdkControllerListener.initFail("无网络");
            KSService.isInit = false;

        }
    }

    private void initConnectServer(DowntimeResponse downtimeResponse, Map<String, String> data, final OnGetListener<InitResponse> listener) {

        InitParams initParams = new InitParams();
        initParams.setParams(data);
        ApiManager.initNaf(initParams, new ApiCallBack<InitResponse>() {
            @Override
            public void onFinish(InitResponse initResponse) {

                // Success needs a non-null response with code 0; for example, code 3 becomes
                // onGetFail("3"), and a null response becomes onGetFail("").
                if (initResponse != null && initResponse.getCode() == 0) {
                    listener.onGetSuccess(initResponse);

                } else {
                    listener.onGetFail(initResponse == null ? "" : String.valueOf(initResponse.getCode()));
                }
            }
        });
    }


    private void checkDownTime(final String start_time, final String end_time, final OnGetListener<Boolean> listener) {

        TimeUtils.checkDownTime(start_time, end_time);

        // The downtime flag is computed on the UI thread and delivered there, and initUnlessDown
        // then posts its own UI work again.
        ThreadManager.runInUiThread(new Runnable() {
            @Override
            public void run() {
                boolean isDown = TimeUtils.checkDownTime(start_time, end_time);
                listener.onGetSuccess(isDown);
            }
        });
    }

}
