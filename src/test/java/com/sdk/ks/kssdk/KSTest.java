package com.sdk.ks.kssdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static util.Fields.set;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import cn.kkk.sdk.util.EncoderUtil;
import cn.kkk.sdk.util.StrUtil;

import com.android.game.MainActivity;
import com.android.game.R;
import com.sdk.ks.kssdk.base.thread.MyExecutorSupplier;
import com.sdk.ks.kssdk.dialog.DialogUtils;
import com.sdk.ks.kssdk.os.api.ApiClient;
import com.sdk.ks.kssdk.os.db.UserDataBase;
import com.sdk.ks.kssdk.os.entry.Game;
import com.sdk.ks.kssdk.os.entry.InitResult;
import com.sdk.ks.kssdk.os.util.FileUtil;
import com.sdk.ks.kssdk.service.KSLoginServer;
import com.sdk.ks.kssdk.service.KSService;
import com.sdk.ks.kssdk.tools.Encryption;
import com.sdk.ks.kssdk.tools.TimeUtils;
import com.sdk.ks.sdktools.data.UserData;
import com.sdk.ks.sdktools.listeners.SDKControllerListener;
import com.sdk.ks.sdktools.listeners.report.PayPalOutListener;
import com.sdk.ks.sdktools.listeners.report.SystemSwitchListener;
import com.sdk.ks.sdktools.sdk.SDKController;
import com.sdk.ks.sdktools.type.MoneyType;
import com.sdk.ks.sdktools.type.PayType;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import server.SdkApiServer;
import server.SdkServiceServer;
import util.Waits;

/**
 * The KS SDK's jobs as the app starts them (the launcher Activity, then SDKController calls),
 * against the stand-ins of its two account servers; then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class KSTest {
    private final SdkApiServer serverA = new SdkApiServer();
    private final SdkServiceServer serverB = new SdkServiceServer();
    private final SDKController sdk = SDKController.Instance();
    private final List<String> answers = new CopyOnWriteArrayList<>();
    private String settingA;
    private String settingB;

    @Before
    public void startServers() throws Exception {
        // Work of an earlier test ends first; then the SDK's static state starts anew.
        ThreadPoolExecutor pool = MyExecutorSupplier.getInstance().forBackgroundTasks();
        for (int i = 0; i < 500 && (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()); i++) {
            Thread.sleep(20);
        }
        Thread.sleep(50);
        for (String flag : new String[]{"initSuc", "isInitStarted", "isLogin", "isInitLogin", "isPayPending", "isInitRetryStarted", "isLoginRetryPending"}) {
            set(KS.class, flag, false);
        }
        set(KS.class, "initRetry", null);
        set(KS.class, "mHandler", new Handler(Looper.getMainLooper()));
        KS.orderListener = null;
        KSService.isInit = false;
        KSService.initResult = null;
        set(UserDataBase.class, "instance", null);
        set(ApiClient.class, "appClient", null);
        settingA = System.getProperty("ks.server.a");
        settingB = System.getProperty("ks.server.b");
        System.setProperty("ks.server.a", serverA.start());
        System.setProperty("ks.server.b", serverB.start());
        // A device's network has a name, which the account client reads; Robolectric's has none.
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        Shadows.shadowOf(((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo()).setExtraInfo("WIFI");
    }

    @After
    public void stopServers() {
        restore("ks.server.a", settingA);
        restore("ks.server.b", settingB);
        serverA.stop();
        serverB.stop();
    }

    @Test
    public void initRunsOnBothServersAndTellsTheGame() throws Exception {
        start();
        Waits.until(() -> count("initSuccess") == 1);
        assertEquals(List.of("init"), serverB.requests);
        assertEquals(List.of("init"), callsA());
        assertTrue(KS.initSuc && KSService.isInit);
    }

    @Test
    public void refusedInitFailsAndIsRetriedEveryAutoLoginTime() throws Exception {
        serverA.refuse = true;
        start();
        Waits.until(() -> count("initFail") > 0);
        assertEquals(0, count("initSuccess"));
        serverA.refuse = false;
        ShadowLooper.idleMainLooper(90, TimeUnit.SECONDS);
        Waits.until(() -> count("initSuccess") == 1);
    }

    @Test
    public void guestLoginRegistersSavesAndChecksTheAccount() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity activity = login(start());
        assertTrue(serverB.requests.containsAll(List.of("user/get_visitor_user", "user/register")));
        assertTrue(callsA().contains("user/login"));
        assertEquals("10001", UserData.Instance().getUserId());
        String account = UserData.Instance().getAccount();
        Waits.until(() -> UserDataBase.getInstance(activity).getAllSessions() != null);
        assertEquals(account, UserDataBase.getInstance(activity).getAllSessions()[0].userName);
        assertEquals(account, FileUtil.getUserInfo(activity).getUserName());

        // The device's guest account is known now: it logs in.
        sdk.appsFlyer_login(activity);
        Waits.until(() -> count("loginSuccess") == 2);
        assertEquals("user/login", serverB.requests.get(serverB.requests.size() - 1));
        idle();
        assertEquals(1, UserDataBase.getInstance(activity).getAllSessions().length);
        // The password's p decrypts under the key that the ts beside it makes: no logged URL shows p.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.matches("(?s).*(login url|register url|渠道访问).*[?&]p=[^*].*"));
        }
    }

    @Test
    public void refusedLoginFailsAndIsRetriedOnceLater() throws Exception {
        Activity activity = start();
        Waits.until(() -> count("initSuccess") == 1);
        refuseLogin(activity, 1);
        retryUntilLoggedIn(1);
        assertEquals(1, count("loginFail"));
    }

    @Test
    public void aLoginFailureAfterARetryHasRunIsRetriedToo() throws Exception {
        Activity activity = start();
        Waits.until(() -> count("initSuccess") == 1);
        refuseLogin(activity, 1);
        sdk.appsFlyer_login(activity);
        Waits.until(() -> count("loginSuccess") == 1);
        // The retry finds the user logged in; the next failure gets a retry of its own.
        ShadowLooper.idleMainLooper(90, TimeUnit.SECONDS);
        refuseLogin(activity, 2);
        retryUntilLoggedIn(2);
    }

    /** Server B refuses one login, which ends as the given count of failures. */
    private void refuseLogin(Activity activity, int failures) throws Exception {
        serverB.refuse = true;
        sdk.appsFlyer_login(activity);
        Waits.until(() -> count("loginFail") == failures);
        serverB.refuse = false;
    }

    /** The failure's thread posts the retry just after the game hears of it: the clock moves on until it has run. */
    private void retryUntilLoggedIn(int logins) throws Exception {
        Waits.until(() -> {
            ShadowLooper.idleMainLooper(90, TimeUnit.SECONDS);
            return count("loginSuccess") == logins;
        });
    }

    @Test
    public void answersWithoutAResultStillEndLoginPurchaseAndQueries() throws Exception {
        Activity activity = start();
        Waits.until(() -> count("initSuccess") == 1);
        serverA.garbled.add("user/login");
        sdk.appsFlyer_login(activity);
        Waits.until(() -> count("loginFail") == 1);
        workersComeFree();
        serverA.garbled.clear();
        login(activity);
        serverA.codes.put("pay/make_order", 1179);
        sdk.appsFlyer_pay(activity, "gem_1", PayType.INAPP, "u1", MoneyType.美元);
        Waits.until(() -> count("payFail") == 1);
        serverA.codes.put("coinDozer/getPayPalOut", 1);
        serverA.garbled.add("coinDozer/getSystemSwitch");
        sdk.appsFlyer_getPayPalOut(new Answers());
        sdk.appsFlyer_systemSwitch(new Answers());
        Waits.until(() -> answers.size() == 2);
        assertTrue(answers.containsAll(List.of("fail -1", "fail {\"code\":-1,\"name\":\"systemSwitch\"}")));
    }

    @Test
    public void loadingDialogBelongsToTheScreenThatShowsIt() {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        DialogUtils.Ins().show(first.get(), "wait");
        DialogUtils.Ins().closeDialog();
        first.pause().stop().destroy();
        Activity second = start();
        DialogUtils.Ins().show(second, "wait");
        assertSame(second, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
        DialogUtils.Ins().closeDialog();
    }

    @Test
    public void reportsGoOutOnlyAfterInitAndLogin() throws Exception {
        serverA.switches.put("shop", 1);
        serverA.switches.put("cashOut", 0);
        serverA.payPalOut = serverA.payPalOut.replace("\"paypal\":[]", "\"paypal\":[{\"price\":\"0.5\",\"card\":\"1\"}]")
                .replace("\"paypalValue\":[]", "\"paypalValue\":[[\"5\",\"10\"]]");
        Activity activity = start();
        sdk.appsFlyer_consumeProps("gem", "shop", 3);
        sdk.appsFlyer_getPayPalOut(new Answers());
        assertEquals(List.of("fail -1"), answers);
        login(activity);
        sdk.appsFlyer_consumeProps("gem", "shop", 3);
        sdk.appsFlyer_adRewardUpload("gem", "video", "key1", "2");
        sdk.appsFlyer_adWatchUpload("video", "gem");
        sdk.appsFlyer_systemSwitch(new Answers());
        sdk.appsFlyer_getPayPalOut(new Answers());
        Waits.until(() -> answers.size() == 3);
        assertTrue(callsA().containsAll(List.of("stats/onlineTime", "coinDozer/adRewardUpload", "coinDozer/adWatchUpload")));
        assertEquals(1, callsA().stream().filter("coinDozer/consumeProps"::equals).count());
        assertTrue(answers.contains("success {\"shop\":1,\"cashOut\":0,\"code\":0,\"name\":\"systemSwitch\"}"));
        String tables = answers.stream().filter(a -> a.contains("wzNetworkPayPalData")).findFirst().get();
        assertTrue(tables.contains("\"wzNetworkPayPalData\":[{\"price\":\"0.5\""));
        assertTrue(tables.contains("\"paypalValue\":[{\"index00\":\"5\",\"index01\":\"10\"}]"));
    }

    @Test
    public void purchaseWaitsForInitAndLoginAndIsAnsweredUnpaid() throws Exception {
        Activity activity = start();
        sdk.appsFlyer_pay(activity, "gem_1", PayType.INAPP, "u1", MoneyType.美元);
        Waits.until(() -> count("payFail") == 1);
        assertEquals("payFail unpaid 0  gem_1", game("payFail").get(0));
        assertTrue(callsA().indexOf("user/login") < callsA().indexOf("pay/make_order"));

        serverA.pay = true;
        sdk.appsFlyer_pay(activity, "gem_1", PayType.INAPP, "u1", MoneyType.美元);
        Waits.until(() -> count("paySuccess") == 1);
    }

    @Test
    public void languageOfTheInitAnswerIsApplied() throws Exception {
        serverA.language = "zh-Hant";
        Activity activity = start();
        Waits.until(() -> count("initSuccess") == 1);
        assertEquals(Locale.TRADITIONAL_CHINESE, activity.getResources().getConfiguration().locale);
    }

    @Test
    public void noticeImageIsShownAndItsWorkerFreed() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ImageView view = new ImageView(app);
        ApiClient.getInstance(app).getNetBitmap(System.getProperty("ks.server.b") + "notice.png", view);
        idle();
        Waits.until(() -> view.getDrawable() != null);
    }

    @Test
    public void purchaseNotificationCarriesItsOwnGameId() throws Exception {
        ApiClient.getInstance(RuntimeEnvironment.getApplication()).notifyGoogle("g7", "1", "google", "com.android.game",
                "gem_1", "token", "o1", "", "inapp", null);
        String params = ShadowLog.getLogs().stream().filter(item -> item.msg.startsWith("notify Google check params: "))
                .findFirst().get().msg;
        assertEquals("g7", new JSONObject(params.substring(params.indexOf('{'))).getString("game_id"));
    }

    @Test
    public void deviceChineseIsKeptWhenNoLanguageIsSet() throws Exception {
        set(UserData.Instance(), "language", "");
        RuntimeEnvironment.setQualifiers("zh-rTW");
        Activity activity = start();
        Waits.until(() -> count("initSuccess") == 1);
        assertEquals(Locale.TRADITIONAL_CHINESE, activity.getResources().getConfiguration().locale);
    }

    @Test
    public void aReadFileIsClosed() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File file = new File(Environment.getExternalStorageDirectory(), "read.dat");
        com.sdk.ks.kssdk.tools.FileUtil.writeString("{\"a\":1}", file.getPath());
        assertEquals("{\"a\":1}", com.sdk.ks.kssdk.tools.FileUtil.readString(file.getPath()));
        File[] open = new File("/proc/self/fd").listFiles();
        for (File fd : open == null ? new File[0] : open) {
            assertFalse(file.getCanonicalPath().equals(fd.getCanonicalPath()));
        }
    }

    @Test
    public void downloadWithoutExtensionGetsAnApkName() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Game game = new Game();
        game.id = "7";
        game.name = "coins";
        File apk = com.sdk.ks.kssdk.tools.FileUtil.getSavedApkFile(game, "https://cdn.example/get/setup");
        assertEquals("setup_7_coins__.apk", apk.getName());
    }

    @Test
    public void downtimeNoticeStopsInitAndIsShown() throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        serverA.downStart = format.format(new Date(System.currentTimeMillis() - 3600000));
        serverA.downEnd = format.format(new Date(System.currentTimeMillis() + 3600000));
        serverA.downContent = "Back at noon";
        start();
        Waits.until(() -> count("initFail") == 1);
        assertFalse(callsA().contains("init"));
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.qianxi_dialog_content);
        assertEquals("Back at noon", content.getText().toString());
    }

    @Test
    public void initRunsOnceHoweverOftenItIsCalled() throws Exception {
        Activity activity = start();
        SDKControllerListener none = (SDKControllerListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{SDKControllerListener.class}, (proxy, method, args) -> null);
        new KS().onCreate(activity, none);
        Waits.until(() -> KS.initSuc);
        new KS().onCreate(activity, none);
        Thread.sleep(200);
        assertEquals(List.of("init"), serverB.requests);
        assertEquals(List.of("init"), callsA());
    }

    @Test
    public void answersAreEncryptedUnderKeysMadeFromTs() throws Exception {
        String key = "0123456789abcdef";
        String sealed = Encryption.encrypt("{\"language\":\"en\"}", key);
        assertFalse(sealed.contains("language"));
        assertEquals("{\"language\":\"en\"}", Encryption.decrypt(sealed, key));
        assertEquals("", Encryption.decrypt(sealed, "fedcba9876543210"));

        String md5 = EncoderUtil.encodeByMD5("1700000000");
        String d = cn.kkk.sdk.util.Encryption.encrypt("{\"visitor\":0}", StrUtil.getEvenStr(md5 + md5));
        String envelope = "{\"code\":0,\"msg\":\"\",\"data\":{\"d\":\"" + d + "\",\"ts\":\"1700000000\"}}";
        assertEquals("{\"visitor\":0}", KSLoginServer.decryptResponseResult(envelope));
    }

    @Test
    public void downtimeIsTheWindowAroundNow() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        long now = System.currentTimeMillis();
        assertTrue(TimeUtils.checkDownTime(format.format(new Date(now - 60000)), format.format(new Date(now + 60000))));
        assertFalse(TimeUtils.checkDownTime(format.format(new Date(now - 120000)), format.format(new Date(now - 60000))));
        assertFalse(TimeUtils.checkDownTime("", ""));
        assertFalse(TimeUtils.checkDownTime("soon", "later"));
    }

    @Test
    public void onlyCodeZeroIsSuccessAndNoAnswerIsNone() throws Exception {
        assertNull(InitResult.parseJson(""));
        InitResult refused = InitResult.parseJson("{\"code\":3,\"msg\":\"closed\"}");
        assertEquals(3, refused.getCode());
        assertEquals("closed", refused.getMessage());

        Activity activity = login(start());
        System.setProperty("ks.server.a", "http://127.0.0.1:9/");
        sdk.appsFlyer_pay(activity, "gem_1", PayType.INAPP, "u1", MoneyType.美元);
        Waits.until(() -> count("payFail") == 1);
        assertEquals(0, count("paySuccess"));
    }

    /** The listener of systemSwitch and getPayPalOut: each answer as "success ..." or "fail ...". */
    private class Answers implements SystemSwitchListener, PayPalOutListener {
        @Override
        public void success(String data) {
            answers.add("success " + data);
        }

        @Override
        public void fail(String error) {
            answers.add("fail " + error);
        }
    }

    private Activity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private Activity login(Activity activity) throws InterruptedException {
        Waits.until(() -> count("initSuccess") == 1);
        sdk.appsFlyer_login(activity);
        Waits.until(() -> count("loginSuccess") == 1);
        workersComeFree();
        return activity;
    }

    /** No worker thread of the SDK is left blocked once the answers are in. */
    private static void workersComeFree() throws InterruptedException {
        Waits.until(() -> MyExecutorSupplier.getInstance().forBackgroundTasks().getActiveCount() == 0);
    }

    /** What the game heard, e.g. "initSuccess ...", of one kind. */
    private static List<String> game(String kind) {
        List<String> heard = new ArrayList<>();
        for (ShadowLog.LogItem item : new ArrayList<>(ShadowLog.getLogsForTag("MainActivity"))) {
            if (item.msg.startsWith(kind + " ")) {
                heard.add(item.msg);
            }
        }
        return heard;
    }

    /** Waits until the SDK's background pool has no work left. */
    private static void idle() throws InterruptedException {
        ThreadPoolExecutor pool = MyExecutorSupplier.getInstance().forBackgroundTasks();
        Waits.until(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
    }

    private static int count(String kind) {
        return game(kind).size();
    }

    private List<String> callsA() {
        List<String> calls = new ArrayList<>();
        serverA.requests.forEach(request -> calls.add(request.get("call")));
        return calls;
    }

    private static void restore(String key, String value) {
        if (value == null) {
            System.clearProperty(key);
        } else {
            System.setProperty(key, value);
        }
    }
}
