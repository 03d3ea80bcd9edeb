/*
 * Static helpers for an Android app. They cover typed key-value storage in one private
 * SharedPreferences file, where only String values pass through encryptString and decryptString,
 * plus network, proxy and interface checks, launching other apps and a market intent, an HTTP
 * POST, file save and load with optional encryption, a deflate-plus-Base64 round trip, a random
 * percentage test and JSON-to-map parsing. The preferences handle is cached in a static field on
 * the first call, so every later call uses that same file. Encryption uses SecureCipher on API 23
 * and up and SimpleCipher below, and each reader decrypts along the same API-level path its writer
 * took.
 */
package util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import utils.DebugLog;
import Strings.StringDecoder;
import analytics.DeviceInfo;
import crypto.SecureCipher;
import crypto.SimpleCipher;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

// For SharedPreferences.edit().commit()
@SuppressLint("ApplySharedPref")
public class CommonUtil {

    /**
     * Set lazily by getPrefs and kept for the life of the process; contexts passed on later calls
     * never change which file is used.
     */
    private static SharedPreferences prefs;

    /**
     * Synchronized so the null check and the assignment act as one step when threads first arrive
     * together. The file name is the package name plus a decoded suffix, opened in MODE_PRIVATE.
     */
    private static synchronized SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(context.getPackageName() + StringDecoder.decode(new byte[]{}, ""), Context.MODE_PRIVATE);

        }
        return prefs;
    }


    /**
     * A null context makes every put overload a silent no-op. commit() writes synchronously and
     * blocks until the write ends, which is why the class suppresses the ApplySharedPref lint.
     */
    public static void putAndCommitKey(Context context, String key, int value) {
        if (context == null) {
            return;
        }

        getPrefs(context).edit().putInt(key, value).commit();
    }


    public static void putAndCommitKey(Context context, String key, float value) {
        if (context == null) {
            return;
        }

        getPrefs(context).edit().putFloat(key, value).commit();
    }

    public static void putAndCommitKey(Context context, String key, long value) {
        if (context == null) {
            return;
        }

        getPrefs(context).edit().putLong(key, value).commit();
    }

    /**
     * The value is encrypted with the package name as its check suffix before storing, and the
     * String getByKey overload reverses it. If encryption fails on API 23 and up, an empty string
     * is stored.
     */
    public static void putAndCommitKey(Context context, String key, String value) {
        if (context == null) {
            return;
        }

        final String wantStoreText = encryptString(context, value, context.getPackageName());
        getPrefs(context).edit().putString(key, wantStoreText).commit();
    }

    public static void putAndCommitKey(Context context, String key, boolean value) {
        if (context == null) {
            return;
        }

        getPrefs(context).edit().putBoolean(key, value).commit();
    }

    /**
     * The int and float getters do not catch ClassCastException as the long, String and Boolean
     * ones do, so a key holding another type throws from here.
     */
    public static int getByKey(Context context, String key, int defValue) {
        if (context == null) {
            return defValue;
        }

        final int result = getPrefs(context).getInt(key, defValue);
        return result;
    }

    public static float getByKey(Context context, String key, float defValue) {
        if (context == null) {
            return defValue;
        }

        final float result = getPrefs(context).getFloat(key, defValue);
        return result;
    }

    public static long getByKey(Context context, String key, long defValue) {
        if (context == null) {
            return defValue;
        }

        try {
            final long result = getPrefs(context).getLong(key, defValue);
            return result;
        } catch (ClassCastException e) {
            // the hidden keys all read alike, so the key may hold a value of another type
            return defValue;
        }
    }

    public static String getByKey(Context context, String key, String defValue) {
        if (context == null) {
            return defValue;
        }

        try {
            // A null default is used so an absent key returns defValue as is, instead of sending
            // defValue through decryption.
            final String storedText = getPrefs(context).getString(key, null);
            // On API 23 and up, a stored value whose decrypted text lacks the package-name suffix
            // comes back as an empty string, not as defValue.
            final String originalText = storedText == null ? defValue : decryptString(context, storedText, context.getPackageName());
            return originalText;
        } catch (ClassCastException e) {
            // the hidden keys all read alike, so the key may hold a value of another type
            return defValue;
        }
    }

    /**
     * defValue must be non-null, because it is unboxed to a primitive boolean for getBoolean.
     */
    public static Boolean getByKey(Context context, String key, Boolean defValue) {
        if (context == null) {
            return defValue;
        }

        try {
            final boolean result = getPrefs(context).getBoolean(key, defValue);
            return result;
        } catch (ClassCastException e) {
            // the hidden keys all read alike, so the key may hold a value of another type
            return defValue;
        }
    }


    /*
    This method converts density independent pixels to device pixels.
    */
    public static int dpToPx(final Context context, final int dp) {
        // Example: 16 dp at density 2.75 gives 44.0, so 44 px; at density 1.5 it gives 24 px.
        final float scale = context.getResources().getDisplayMetrics().density;
        // Math.round rounds halves up, so 3 dp at density 1.5 is 4.5 and becomes 5.
        final int px = Math.round((float) dp * scale);
        return px;
    }

    public static String removeNotAnsii(String text) {
        String str = "";
        if (!TextUtils.isEmpty(text)) {
            // Each match of the decoded pattern becomes one space, and the ends are then trimmed;
            // null or empty input returns an empty string.
            str = text.replaceAll(StringDecoder.decode(new byte[]{}, ""), " ").trim();
        }
        return str;
    }

    /**
     * A null context or a missing ConnectivityManager gives an empty string, while no active
     * network gives its own decoded label, so callers can tell the two apart. Wi-Fi, mobile and
     * other types each map to a label; mobile prefers the network's extra info after cleaning.
     */
    public static String getNetString(Context context) {
        String netStr = "";
        if (context == null) {
            return netStr;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, ""));
        if (cm == null) {
            return netStr;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            netStr = StringDecoder.decode(new byte[]{}, "");
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            String extraInfo = info.getExtraInfo();
            if (extraInfo != null) {
                // Cleaning can leave an empty string, which the next check treats the same as
                // absent extra info.
                extraInfo = removeNotAnsii(extraInfo);
            }
            if (TextUtils.isEmpty(extraInfo)) {
                netStr = StringDecoder.decode(new byte[]{}, "");
            } else {
                netStr = extraInfo;
            }
        } else {
            netStr = StringDecoder.decode(new byte[]{}, "");
        }
        return netStr;
    }


    /**
     * True when any of four decoded JVM system property names has a value. Only these process
     * properties are read.
     */
    public static boolean isProxy() {
        Properties prop = System.getProperties();
        String proxyHost = prop.getProperty(StringDecoder.decode(new byte[]{}, ""));
        String proxyPort = prop.getProperty(StringDecoder.decode(new byte[]{}, ""));
        String sProxyHost = prop.getProperty(StringDecoder.decode(new byte[]{}, ""));
        String sProxyPort = prop.getProperty(StringDecoder.decode(new byte[]{}, ""));
        if (proxyHost != null || proxyPort != null || sProxyHost != null || sProxyPort != null) {
            return true;
        }
        return false;
    }

    /**
     * Walks the device's network interfaces and returns true at the first name passing any of
     * three decoded tests: two substring matches and one exact match. Any exception is logged and
     * gives false.
     */
    public static boolean isVPN() {
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface nesti = en.nextElement();
                String name = nesti.getName();
                if (name == null) {
                    name = "";
                }
                if (name.contains(StringDecoder.decode(new byte[]{}, ""))
                        || name.equals(StringDecoder.decode(new byte[]{}, ""))
                        || name.contains(StringDecoder.decode(new byte[]{}, ""))) {
                    return true;
                }
            }
        } catch (Exception ex) {
            Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        }
        return false;
    }



    /**
     * Two separate try blocks, so a failure in the first does not skip the second. The first only
     * loads a class and makes its String constructor accessible, creating no instance. Every
     * reflection failure is printed and swallowed.
     */
    public static void closeAndroidPDialog() {
        try {
            String className = StringDecoder.decode(new byte[]{}, "");
            Class<?> aClass = Class.forName(className);
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class cls = Class.forName(StringDecoder.decode(new byte[]{}, ""));

            Method declaredMethod = cls.getDeclaredMethod(StringDecoder.decode(new byte[]{}, ""));
            declaredMethod.setAccessible(true);
            // The method is invoked with a null receiver, so it is treated as static; the object
            // it returns is the instance whose boolean field is then set to true.
            Object instance = declaredMethod.invoke(null);
            Field declaredField = cls.getDeclaredField(StringDecoder.decode(new byte[]{}, ""));
            declaredField.setAccessible(true);
            declaredField.setBoolean(instance, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For one decoded package, the launch intent's component is replaced by an explicit decoded
     * component. A null launch intent shows one toast, and any exception shows another.
     */
    public static void openApp(Context context, String packageName) {
        try {
            Intent LaunchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (LaunchIntent != null) {
                if (packageName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    LaunchIntent.setComponent(new ComponentName(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "")));
                }
                context.startActivity(LaunchIntent);
            } else {
                Toast.makeText(context, StringDecoder.decode(new byte[]{48, 9, 10, 66, 24, 85, 20, 17, 67, 85, 87, 81, 23, 65, 13, 94, 76, 20, 1, 25, 10, 66, 76}, ""), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(context, StringDecoder.decode(new byte[]{}, ""), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Counts an app as installed only when it has a launch intent, so installed apps without a
     * launchable activity give false. Exceptions also give false.
     */
    public static boolean checkAppInstalled(Context context, String packageName) {
        boolean flag = false;
        try {
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (launchIntent != null) {
                flag = true;
            }
        } catch (Exception e) {
        }
        return flag;
    }

    /**
     * Returns null when the key is absent, and an empty string when the lookup throws, including
     * the NullPointerException raised when the app declares no meta-data and the bundle is null.
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            return bundle.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Seconds since the epoch, cast to int; for example 1,700,000,000,123 ms becomes
     * 1,700,000,000.
     */
    public static int getCurrentTime() {
        long currentTimeMillis = System.currentTimeMillis();
        int i = (int) (currentTimeMillis / 1000);
        return i;
    }

    /**
     * The request method is a decoded string, and the body is the raw bytes of params in the
     * platform default charset, with 5-second connect and read timeouts. It returns the response
     * text on HTTP 200, and null on any other code or an I/O error.
     */
    public static String postHttp(String url, String params) {
        String str1 = StringDecoder.decode(new byte[]{}, "");
        StringBuilder sb = new StringBuilder();
        try {
            URL url2 = new URL(url);
            HttpURLConnection con = (HttpURLConnection) url2.openConnection();
            con.setRequestMethod(str1);
            con.setReadTimeout(5000);
            con.setConnectTimeout(5000);
            con.setDoInput(true);
            con.setDoOutput(true);
            con.setUseCaches(false);
            OutputStream os = con.getOutputStream();
            os.write(params.getBytes());
            os.flush();
            os.close();
            int responseCode = con.getResponseCode();
            String tag = StringDecoder.decode(new byte[]{}, "");
            DebugLog.v(tag, StringDecoder.decode(new byte[]{}, "") + responseCode);
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream in = con.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(in));
                while (true) {
                    String str = br.readLine();
                    if (str == null) {
                        break;
                    }
                    // readLine strips line terminators, so a multi-line body is joined with no
                    // separators.
                    sb.append(str);
                }
                br.close();
            } else {
                String tag2 = StringDecoder.decode(new byte[]{}, "");
                DebugLog.v(tag2, StringDecoder.decode(new byte[]{}, "") + responseCode + StringDecoder.decode(new byte[]{}, "") + url);
                sb = null;
            }
            con.disconnect();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            sb = null;
        } catch (IOException e2) {
            e2.printStackTrace();
            sb = null;
        }
        if (sb != null) {
            return sb.toString();
        }
        return null;
    }


    /**
     * On API 23 and up, a decoded separator and forAck are appended before SecureCipher encrypts,
     * and a failure returns an empty string. Below API 23, SimpleCipher uses the package name as
     * key and forAck is ignored.
     */
    public static String encryptString(Context context, String wantEncryptText, String forAck) {
        if (VERSION.SDK_INT >= VERSION_CODES.M) {
            try {
                final String combinedText = !TextUtils.isEmpty(forAck) ? wantEncryptText + StringDecoder.decode(new byte[]{}, "") + forAck : wantEncryptText;
                return SecureCipher.getInstance(context).encrypted(combinedText, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }


        return SimpleCipher.encrypt(wantEncryptText, context.getPackageName());
    }


    /**
     * Empty input returns an empty string. On API 23 and up with a non-empty forCheck, the
     * decrypted text must end with the separator plus forCheck, which is stripped; otherwise an
     * empty string is returned. Example: "abc" plus separator plus "com.x", checked with "com.x",
     * gives "abc".
     */
    public static String decryptString(Context context, String encryptedText, String forCheck) {
        if (TextUtils.isEmpty(encryptedText)) {
            return "";
        }

        if (VERSION.SDK_INT >= VERSION_CODES.M) {
            try {
                String beforeDecryptedText = SecureCipher.getInstance(context).decrypted(encryptedText, null);
                String originalText = beforeDecryptedText;
                if (!TextUtils.isEmpty(forCheck) && !TextUtils.isEmpty(beforeDecryptedText)) {
                    final String ack = StringDecoder.decode(new byte[]{}, "") + forCheck;
                    if (beforeDecryptedText.endsWith(ack)) {
                        // Since the text ends with ack, lastIndexOf gives its length minus the
                        // length of ack, so only the trailing copy is removed even if the value
                        // itself contains the suffix.
                        final int ackPos = beforeDecryptedText.lastIndexOf(ack);
                        return beforeDecryptedText.substring(0, ackPos);
                    } else {
                        return "";
                    }
                }
                return originalText;

            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        // Below API 23, forCheck is ignored and no suffix is expected.
        return SimpleCipher.decrypt(encryptedText, context.getPackageName());

    }


    /**
     * Replaces the named file in internal storage, since MODE_PRIVATE does not append, and
     * encrypts first when isAc is set. Errors are printed and not reported to the caller.
     */
    public static void saveFile(Context context, String name, String content, boolean isAc) {
        BufferedWriter writer = null;
        try {
            FileOutputStream fos = context.openFileOutput(name, Context.MODE_PRIVATE);
            writer = new BufferedWriter(new OutputStreamWriter(fos));
            final String dataToWrite = isAc ? encryptString(context, content, context.getPackageName()) : content;
            writer.write(dataToWrite);
        }  catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    // Closing the writer flushes its buffer into the file stream and closes that
                    // stream; without it, buffered text may never reach the file.
                    writer.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns null when the file is missing or reading fails; otherwise it reads the whole content
     * character by character. Decryption runs only when isAc is set, so save and load must agree
     * on that flag.
     */
    public static String loadFile(Context context, String name, boolean isAc) {
        BufferedReader reader = null;
        StringBuilder sb = new StringBuilder();
        try {

            FileInputStream fis = context.openFileInput(name);
            reader = new BufferedReader(new InputStreamReader(fis));

            int c;
            while ((c = reader.read()) != -1) {
                sb.append((char) c);
            }

        }  catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        return isAc ? decryptString(context, sb.toString(), context.getPackageName()) : sb.toString();
    }

    /**
     * Log tag shared by the messages in isHitProbability.
     */
    private static String TAG = StringDecoder.decode(new byte[]{}, "");

    /**
     * probability is a percentage. At 100 or above the result is always true, and at 0 or below
     * always false. Otherwise it is true when a uniform draw in [0, 100) is at or below it: 30
     * against a draw of 42.7 gives false, against 12.1 gives true.
     */
    public static boolean isHitProbability(double probability) {
        if (probability >= 100.0) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            return true;
        }
        if (probability <= 0.0) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            return false;
        }
        final double anchor = Math.random() * 100.0;
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + probability + StringDecoder.decode(new byte[]{}, "") + anchor);
        return probability >= anchor;
    }

    /**
     * Returns null for empty input or invalid JSON. Each non-empty key maps to getString of its
     * value, which turns numbers, booleans and nested objects into text; empty-string keys are
     * dropped.
     */
    public static Map<String, String> parseJsonStrToMap(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }

        try {
            JSONObject json = new JSONObject(jsonStr);
            Map<String, String> map = new HashMap<String, String>();
            for (Iterator<String> iter = json.keys(); iter.hasNext(); ) {
                String key = iter.next();
                if (!TextUtils.isEmpty(key)) {
                    String value = json.has(key) ? json.getString(key) : "";
                    map.put(key, value);
                }
            }
            return map;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Compresses the UTF-8 bytes with zlib deflate, then Base64-encodes them. The branches differ
     * in the encoder: java.util.Base64 on API 26 and up, and android.util.Base64 with DEFAULT
     * flags below, whose output includes line breaks. Returns null on IOException.
     */
    public static String deflateBase64(String content) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DeflaterOutputStream out = new DeflaterOutputStream(baos);
        byte[] outputBytes = null;
        String outputStr = null;
        try {
            if (VERSION.SDK_INT >= VERSION_CODES.O) {
                out.write(content.getBytes(StandardCharsets.UTF_8));
                // finish() must run before toByteArray so the last compressed block and trailer
                // are in the buffer; otherwise the output is cut short.
                out.finish();
                outputBytes = baos.toByteArray();
                outputStr = new String(Base64.getEncoder().encode(outputBytes), StandardCharsets.UTF_8);
            } else if (VERSION.SDK_INT >= VERSION_CODES.KITKAT) {
                out.write(content.getBytes(StandardCharsets.UTF_8));
                out.finish();
                outputBytes = baos.toByteArray();
                outputStr = new String(android.util.Base64.encode(outputBytes, android.util.Base64.DEFAULT), StandardCharsets.UTF_8);
            } else {
                out.write(content.getBytes());
                out.finish();
                outputBytes = baos.toByteArray();
                outputStr = new String(android.util.Base64.encode(outputBytes, android.util.Base64.DEFAULT));
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return outputStr;
    }

    /**
     * Reverses deflateBase64: decodes the Base64, writes the bytes through an
     * InflaterOutputStream, and reads the inflated bytes from the buffer as text. Any exception,
     * including malformed Base64 or corrupt deflate data, is printed and gives null.
     */
    public static String inflateBase64(String content) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        InflaterOutputStream out = new InflaterOutputStream(baos);
        byte[] outputBytes = null;

        String outputStr = null;
        try {
            if (VERSION.SDK_INT >= VERSION_CODES.O) {
                byte[] inputBytes = content.getBytes(StandardCharsets.UTF_8);
                out.write(Base64.getDecoder().decode(inputBytes));
                outputStr = new String(baos.toByteArray(), StandardCharsets.UTF_8);
            } else if (VERSION.SDK_INT >= VERSION_CODES.KITKAT) {
                byte[] inputBytes = content.getBytes(StandardCharsets.UTF_8);
                out.write(android.util.Base64.decode(inputBytes, android.util.Base64.DEFAULT));
                outputBytes = baos.toByteArray();
                outputStr = new String(outputBytes, StandardCharsets.UTF_8);
            } else {
                out.write(android.util.Base64.decode(content.getBytes(), android.util.Base64.DEFAULT));
                outputBytes = baos.toByteArray();
                outputStr = new String(outputBytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return outputStr;
    }

    /**
     * Does nothing when buildMarketIntent returns null because no network is available. Exceptions
     * such as no activity to handle the intent are printed and swallowed.
     */
    public static void startMarket(Activity activity, String referrer,String keyword) {
        try {
            Intent intent = buildMarketIntent(activity, referrer, true, keyword);
            if (intent != null) {
                activity.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Public and mutable; it is prepended to the built referrer to form the intent's URI.
     */
    public static String uriPrefix =  StringDecoder.decode(new byte[]{}, "");
    /**
     * Package whose activity is chosen when it is among the activities resolving the market
     * intent.
     */
    private static String targetPackage =  StringDecoder.decode(new byte[]{}, "");

    /**
     * Returns null only when checkNetwork is set and no network is available. An empty referrer,
     * or one equal to the own package, becomes the package name; otherwise it becomes referrer, a
     * decoded separator and a generated name, then the keyword if given.
     */
    private static Intent buildMarketIntent(Context context, String referrer, boolean checkNetwork, String keyWord) {

        if (checkNetwork) {
            if (!DeviceInfo.isNetworkAvailable(context)) {
                return null;
            }
        }
        String packageName = context.getPackageName();
        String genreateName = "";
        // Drops the first four characters and then swaps dots for underscores, so
        // "com.example.app" becomes "example.app" and then "example_app". Names of four characters
        // or fewer are kept whole.
        if (packageName.length() > 4) {
            genreateName = packageName.substring(4, packageName.length());
        } else {
            genreateName = packageName;
        }
        genreateName = genreateName.replace('.', '_');

        if (TextUtils.isEmpty(referrer) || TextUtils.equals(referrer, context.getPackageName())) {
            referrer = context.getPackageName();
        } else {
            referrer = referrer + StringDecoder.decode(new byte[]{}, "") + genreateName;
            if (!TextUtils.isEmpty(keyWord)) {
                referrer += StringDecoder.decode(new byte[]{}, "") + keyWord;
            }
        }

        Intent marketIntent = new Intent(StringDecoder.decode(new byte[]{}, ""), Uri.parse(uriPrefix + referrer));
        marketIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // When targetPackage is among the resolvers, the intent is pinned to its activity.
        // Otherwise it stays implicit and the system picks the handler.
        List<ResolveInfo> infoList = context.getPackageManager().queryIntentActivities(marketIntent, 0);
        for (ResolveInfo info : infoList) {
            if (TextUtils.equals(info.activityInfo.applicationInfo.packageName, targetPackage)) {
                marketIntent.setComponent(new ComponentName(info.activityInfo.applicationInfo.packageName,
                        info.activityInfo.name));
                break;
            }
        }
        return marketIntent;

    }
}
