/*
 * Connects the KS SDK to a host through GlobalListener lifecycle callbacks, of which only
 * onCreate(Activity, SDKControllerListener) does any work. It stores the activity and host
 * listener, starts initialization at once and sets up a self-reposting retry.
 * mSdkControllerListener receives init, login and pay results, updates the static flags and
 * forwards each result to the host listener, so onCreate must run before any result arrives. A pay
 * waiting on isPayPending moves from init success to login to CreateOrder, or is failed back to
 * the host if init or login fails. KSReport reads initSuc and isLogin to gate its calls.
 */
package com.sdk.ks.kssdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sdk.ks.kssdk.base.listeners.OrderListener;
import com.sdk.ks.kssdk.base.pay.CreateOrder;
import com.sdk.ks.kssdk.dialog.DialogUtils;
import com.sdk.ks.kssdk.service.KSLoginServer;
import com.sdk.ks.kssdk.service.KSService;
import com.sdk.ks.sdktools.data.UserData;
import com.sdk.ks.sdktools.listeners.GlobalListener;
import com.sdk.ks.sdktools.listeners.SDKControllerListener;
import com.sdk.ks.sdktools.log.FloggerPlus;
import com.sdk.ks.sdktools.sdk.SDKController;
import com.sdk.ks.sdktools.tools.ResUtils;
import com.sdk.ks.sdktools.tools.ToastUitl;
import com.sdk.ks.sdktools.type.PayType;

import org.jetbrains.annotations.NotNull;

public class KS implements GlobalListener {

    /**
     * Created when the class loads and bound to that thread's Looper by the no-argument
     * constructor. It drives only the init retry, and is set to null once init succeeds, which
     * ends that chain.
     */
    private static Handler mHandler = new Handler();

    /**
     * True while a login retry timer is waiting, so repeated failures in that window schedule no
     * second timer.
     */
    private static boolean isLoginRetryPending = false;

    /**
     * Host listener saved by onCreate; every result handled in mSdkControllerListener is forwarded
     * here, so it must be set before any result arrives.
     */
    private static SDKControllerListener sdkControllerListener;

    /**
     * The init retry runnable; it reposts itself until initSuc is true, then clears this field.
     */
    private static Runnable initRetry = null;

    /**
     * Makes the retry chain get built once, however many times onCreate runs.
     */
    private static boolean isInitRetryStarted = false;

    /**
     * True while a pay waits for init and login. It is cleared when login succeeds and the order
     * is created, or when init or login fails and payFail is sent.
     */
    public static boolean isPayPending = false;

    /**
     * True from the start of a login request until that login fails, and it stays true after
     * success; it blocks a second initLogin call.
     */
    public static boolean isInitLogin = false;

    public static boolean isLogin = false;

    /**
     * Activity from the latest onCreate; loginSuccess uses it for the UI thread and the toast.
     */
    public static Activity activity;

    /**
     * The pending pay's order data, passed to CreateOrder.init after login; price and productId
     * are also echoed in payFail.
     */
    public static OrderListener orderListener;

    public static int price;

    public static PayType purchaseType;

    public static String productId;

    /**
     * Set by initSuccess and cleared by initFail; the retry runnable stops once this is true.
     */
    public static boolean initSuc = false;

    /**
     * True from the start of an init call until initFail. Together with initSuc it stops onCreate
     * and the retry from overlapping init calls.
     */
    public static boolean isInitStarted = false;

    @Override
    public void onCreate(Activity activity, SDKControllerListener sdkControllerListener) {

        // Set up before anything else, since the login toast later looks up its string through
        // ResUtils.getInstance().
        ResUtils.init(activity);
        this.activity = activity;
        this.sdkControllerListener = sdkControllerListener;

        if (!isInitRetryStarted) {
            isInitRetryStarted = true;

            // Keeps retrying SDK initialization until it succeeds
            initRetry = new Runnable() {
                public void run() {
                    // While not initialized, init starts only if none is running, and the runnable
                    // reposts itself either way. With GetAutoLoginTime() at 90, the next tick
                    // comes after 90 * 1000 = 90000 ms.
                    if (!initSuc) {
                        if (!isInitStarted) {
                            isInitStarted = true;
                            KSService.init(false);
                            FloggerPlus.i("KS   sdk开始自动重新初始化SDK");
                        } else {
                            FloggerPlus.i("KS   SDK自动初始化不可以重复");
                        }
                        // The success branch nulls both fields, so this check ends the chain
                        // instead of posting on a null handler.
                        if (initRetry != null && mHandler != null) {
                            mHandler.postDelayed(initRetry, UserData.Instance().GetAutoLoginTime() * 1000);
                        }
                    } else {
                        FloggerPlus.i("KS    sdk自动重新初始化成功");
                        initRetry = null;
                        mHandler = null;
                    }

                }
            };
            // The first retry tick comes after one full delay; the immediate attempt is made
            // below.
            mHandler.postDelayed(initRetry, UserData.Instance().GetAutoLoginTime() * 1000);
        }

        // First attempt runs at once instead of after the first delay. isInitStarted stops this call
        // and the runnable from both calling init.
        if (!isInitStarted) {
            isInitStarted = true;
            // After initFail clears isInitStarted, a later onCreate reaches this line and retries
            // init.
            if (!initSuc) {
                KSService.init(false);
            }
        } else {
            if (initSuc ) {
                FloggerPlus.i("已经初始化成功！");
            } else {
                FloggerPlus.i("手动  初始化不可以重复");
            }
        }


    }

    /**
     * Each handler updates the shared flags before forwarding, so the pending-pay logic sees the
     * new state.
     */
    public static SDKControllerListener mSdkControllerListener = new SDKControllerListener() {
        @Override
        public void initSuccess(String msg) {
            initSuc = true;
            // Kept true after success so that neither onCreate nor the retry starts init again.
            isInitStarted = true;
            FloggerPlus.i("KS SDK初始化成功");
            sdkControllerListener.initSuccess(msg);
            // A pay that arrived before init now needs a login. It resumes in loginSuccess, and
            // isInitLogin stops a second login if one is already running.
            if (isPayPending) {
                if (!isInitLogin) {
                    isInitLogin = true;
                    KSLoginServer.Instance().initLogin();
                }
            }
        }

        @Override
        public void initFail(String msg) {
            initSuc = false;
            // Cleared so that the next retry tick or onCreate may start init again.
            isInitStarted = false;
            if (isPayPending) {
                isPayPending = false;
                // The pending pay is failed with price turned to text (600 becomes "600") and an
                // empty extra.
                sdkControllerListener.payFail("支付失败，SDK未初始化", price + "", "", productId);
                DialogUtils.Ins().closeDialog();

            }
            FloggerPlus.i("KS SDK初始化失败");
            sdkControllerListener.initFail(msg);
        }

        @Override
        public void loginSuccess(String msg) {

            isLogin = true;
            // Left true after success, so that initSuccess and the login retry do not log in
            // again.
            isInitLogin = true;
            FloggerPlus.i("KS sdk登录成功");
            if (isPayPending) {
                isPayPending = false;
                DialogUtils.Ins().closeDialog();
                // Resumes the waiting pay with the stored order fields, after its dialog is
                // closed.
                CreateOrder.Instance().init(productId, purchaseType, price, orderListener);
            }
            sdkControllerListener.loginSuccess(msg);
            SDKController.Instance().appsFlyer_onlineTime("login");
            // The login answer comes on a worker thread, which can't show a toast.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUitl.ToastMessage(activity, ResUtils.getInstance().getStringResByName("ks_AccountLoginSuccess"));
                }
            });

        }

        @Override
        public void loginFail(String msg) {
            ksLoginFail(msg);

        }

        @Override
        public void paySuccess(String msg, String price, String extra, String productId) {
            // Closes any pay dialog, then passes the result on unchanged.
            DialogUtils.Ins().closeDialog();
            sdkControllerListener.paySuccess(msg, price, extra, productId);
        }

        @Override
        public void payFail(String msg, String price, String extra, String productId) {
            DialogUtils.Ins().closeDialog();
            sdkControllerListener.payFail(msg, price, extra, productId);
        }
    };

    /**
     * Fails any pending pay and resets both login flags so a new login may start. It then notifies
     * the host and schedules at most one delayed retry.
     */
    private static void ksLoginFail(String msg) {
        if (isPayPending) {
            isPayPending = false;
            DialogUtils.Ins().closeDialog();
            sdkControllerListener.payFail("支付失败,登录失败", price + "", "", productId);

        }
        isLogin = false;
        isInitLogin = false;
        sdkControllerListener.loginFail(msg);
        FloggerPlus.i("KS sdk登录失败");

        if (!isLoginRetryPending) {
            isLoginRetryPending = true;

            FloggerPlus.i("测试   sdk重新自动登录");
            // The retry runs on the UI thread, whatever thread the failure came on.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The timer has run, so a later failure may schedule the next retry.
                    isLoginRetryPending = false;
                    // The retry starts a login only if the user is still not logged in and no
                    // other login began during the wait, for example one from initSuccess.
                    if (!isLogin) {
                        if (!isInitLogin) {
                            isInitLogin = true;
                            FloggerPlus.i("测试   sdk自动登录开始");
                            KSLoginServer.Instance().initLogin();
                        } else {
                            FloggerPlus.i("测试    sdk自动登录 重复");
                        }
                    } else {
                        FloggerPlus.i("测试     sdk自动登录成功");

                    }
                }
            }, UserData.Instance().GetAutoLoginTime() * 1000);
        } else {
            // A retry timer is already waiting, so this failure adds none.
            FloggerPlus.i("测试   sdk重新自动登录  处于90秒倒计时中");
        }

    }

    /**
     * This callback and the others below are empty; only onCreate(Activity, SDKControllerListener)
     * does any work.
     */
    @Override
    public void onConfigurationChanged(Application application, Configuration configuration) {

    }

    @Override
    public void onCreate(Application application) {

    }

    @Override
    public void onTerminate(Application application) {

    }

    @Override
    public void onLowMemory(Application application) {

    }

    @Override
    public void onTrimMemory(Application application, int level) {

    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration configuration) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void attachBaseContext(Application activity, Context baseContext) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean b) {

    }

    @Override
    public void onTerminate(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int i, int i1, @Nullable @org.jetbrains.annotations.Nullable Intent data) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, @NonNull @NotNull String[] permissions, @NonNull @NotNull int[] grantResults) {

    }
}
