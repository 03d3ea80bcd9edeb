/*
 * Holds one process-wide set of SDK and user values, reached through Instance(). initData stores
 * the platform-assigned settings and the context, then derives a device fingerprint and reads the
 * app's package metadata; until it runs, the getters for those derived values return their empty
 * defaults. User session values such as account, order, sign and time are set and read separately
 * through plain setters and getters. The fingerprint is an MD5 hex digest of a digit string built
 * from Build field lengths, the Android ID, a fixed salt and the package ID.
 */
package com.sdk.ks.sdktools.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.sdk.ks.sdktools.log.FloggerPlus;
import com.sdk.ks.sdktools.log.Logger;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Map;

public class UserData {
    /**
     * Created by Instance() on first use and reused afterwards.
     */
    private static UserData instance = null;
    private String appId;                       //第三方平台分配的appid
    private String gameID;                      //第三方平台分配的gameid
    private String appKey;                      //第三方平台分配的appkey
    private String packageID;                   //包ID
    private String language;                    //设备语言en,zh
    private String payChannel;                  //支付渠道
    private String channel;                     //从哪个渠道打包的
    private String gameName;                    //游戏名称
    private int autoLoginTime;                  //自动登录时间
    private int automaticLoadVideoTime;         //自动加载视频广告时间
    /**
     * Fixed version values returned by getSDK_VERSION, getSDK_VERSION_INT and getChannelVersion;
     * no setter changes them.
     */
    private String SDK_VERSION = "1.0.1";
    private int SDK_VERSION_INT = 2;
    private String channelVersion = "1.6";

    private String account;
    private String password;
    private String order;
    private String userId;
    private String oldId;
    private String sign;
    private String time;
    private int age;

    private Map<String, String> params;
    private Context context;
    /**
     * These derived fields keep their defaults until initData runs, or when their lookups fail.
     */
    private String utma = "";
    private String android_id = "";
    private String device_info = "";

    private int versionCode = 0; //版本编号
    private String versionName = ""; //版本号
    private String packageName ="";//包名
    private String appName ="";//应用名称

    /**
     * Creates the single shared instance on the first call and returns that same object on every
     * later call.
     */
    public static UserData Instance() {
        if (null == instance) {
            instance = new UserData();
        }
        return instance;
    }

    /**
     * Call this before using the derived getters. context is stored first because generateUtma
     * reads it. packageID is set before generateUtma because the digest reads it back through
     * Instance().
     */
    public void initData(Context mContext, String appId, String gameID, String appKey, String packageID, String language, String payChannel, String channel, String gameName, int autoLoginTime, int autoLoadVideoTime) {
        this.context = mContext;
        this.appId = appId;
        this.gameID = gameID;
        this.appKey = appKey;
        this.packageID = packageID;
        this.language = language;
        this.payChannel = payChannel;
        this.channel = channel;
        this.gameName = gameName;
        this.autoLoginTime = autoLoginTime;
        this.automaticLoadVideoTime = autoLoadVideoTime;
        generateUtma();
        getPackageData(mContext);
    }

    public Map<String, String> getParams() {
        return null;
    }

    public void setAccount(String userAccount) {
        this.account = userAccount;
    }

    public String getAccount() {

        return account;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getOrder() {
        return order;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setOldId(String oldId) {
        this.oldId = oldId;
    }

    public String getOldId() {
        return oldId;
    }

    public String getAppId() {
        return appId;
    }

    public String getGameID() {
        return gameID;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getPackageID() {
        return packageID;
    }

    public String getLanguage() {
        return language;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public String getChannel() {
        return channel;
    }

    public String getSDK_VERSION() {
        return SDK_VERSION;
    }

    public int getSDK_VERSION_INT() {
        return SDK_VERSION_INT;
    }

    public String getGameName() {
        return gameName;
    }

    public String getChannelVersion() {
        return channelVersion;
    }

    public int GetAutoLoginTime() {
        return autoLoginTime;
    }

    public int getAutomaticLoadVideoTime() {
        return automaticLoadVideoTime;
    }

    public void setAge(int userAge) {
        this.age = userAge;
    }

    public int getAge() {
        return age;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSign() {
        return sign;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTime() {
        return time;
    }
    //获取utma
    public String getUtma() {
        return utma;
    }

    public String getAndroid_id() {
        return android_id;
    }

    public String getDevice_info() {
        return device_info;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    /**
     * utma生成
     */
    @SuppressLint("HardwareIds")
    private void generateUtma() {

        // A SecurityException is logged and leaves android_id at its previous value, which is
        // empty on a first call.
        try {
            android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (SecurityException e) {
            FloggerPlus.e(e);
        }
        device_info = generateDeviceInfo();
        // The digest input is the device digit string, the Android ID, a fixed salt and the
        // package ID. The package ID is taken from the singleton rather than this, so the two
        // match only when initData runs on the singleton.
        utma = md5string(device_info + android_id + "utma_t" + Instance().getPackageID());
    }

    /**
     * Md5加密字符串
     */
    public String md5string(String str) {
        // Returned unchanged when hashing fails, including for a null str, so callers get an empty
        // string instead of an exception.
        String res = "";

        try {
            // Encodes with the platform default charset, so non-ASCII input is hashed in that
            // encoding.
            byte[] btInput = str.getBytes();
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            // 获得摘要
            byte[] md = mdInst.digest();
            // 把摘要转换成十六进制的字符串形式
            res = bytesToHexString(md);

        } catch (Exception e) {
            Logger.d(e);
        }
        return res;

    }

    // 把摘要转换成十六进制的字符串形式
    private static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder("");
        // Null or empty input yields null, not an empty string; MD5 output is always 16 bytes, so
        // md5string never reaches this branch.
        if (bytes == null || bytes.length <= 0) {
            return null;
        }
        for (int i = 0; i < bytes.length; i++) {
            // Masking turns a signed byte into 0..255; for example, byte -16 becomes 240, which is
            // hex f0.
            int v = bytes[i] & 0xFF;
            String hv = Integer.toHexString(v);
            // Single-digit values are zero-padded, so byte 5 becomes 05 and 16 bytes always give
            // 32 hex characters.
            if (hv.length() < 2) {
                sb.append(0);
            }
            sb.append(hv);
        }
        return sb.toString();
    }

    /**
     * 生成设备信息
     */
    @SuppressLint("NewApi")
    private String generateDeviceInfo() {

        // Kept when any Build field throws before the twelve digits are complete, for example a
        // null field raising NullPointerException.
        String devicecode = "11";
        try {
            String code = "";
            // Each field adds the last decimal digit of its length; for example, a BRAND of google
            // (length 6) adds 6, so twelve fields give twelve digits.
            code += Build.BOARD.length() % 10;
            code += Build.BRAND.length() % 10;
            code += Build.DEVICE.length() % 10;
            code += Build.DISPLAY.length() % 10;
            code += Build.HOST.length() % 10;
            code += Build.ID.length() % 10;
            code += Build.MANUFACTURER.length() % 10;
            code += Build.MODEL.length() % 10;
            code += Build.PRODUCT.length() % 10;
            code += Build.TAGS.length() % 10;
            code += Build.TYPE.length() % 10;
            code += Build.USER.length() % 10;
            // Assigned before the ABI digit, so an exception in that step still returns the
            // twelve-digit code.
            devicecode = code;
            // Above API level 21 the digit comes from the length of the bracketed, comma-separated
            // ABI list; otherwise it comes from the single CPU_ABI string.
            if (Build.VERSION.SDK_INT > 21) {
                // API 21 以后获取多个ABI，否则使用 CPU_ABI
                devicecode += Arrays.toString(Build.SUPPORTED_ABIS).length() % 10;
            } else {
                devicecode += Build.CPU_ABI.length() % 10;
            }
        } catch (Exception e) {
            FloggerPlus.e(e.getMessage());
        }
        return devicecode;
    }

    /**
     * 获取apk版本信息
     *
     * @param mContext 上下文
     */
    private void getPackageData(Context mContext) {
        // On NameNotFoundException the stack trace is printed and all four package fields keep
        // their defaults.
        PackageManager packageManager = mContext.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
            packageName = packageInfo.packageName;
            // The label is a resource or, when labelRes is 0, the manifest's literal text.
            appName = packageInfo.applicationInfo.loadLabel(packageManager).toString();

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
