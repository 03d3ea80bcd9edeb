/*
 * Collects device and app facts for analytics: a secure-settings identifier, manufacturer and
 * model, network type and availability, real screen size, a root check and a Base64 digest of the
 * app's signing certificate. Every method is static and keeps no state. Two of them read the
 * global context from AppContextHolder instead of taking a Context, so that holder must be set up
 * before they are called. Lookup keys, separators and fallback values come from
 * Strings.StringDecoder. Many failures are caught and turned into a fallback value (a decoded
 * string, -1, false or an empty string) rather than thrown.
 */
package analytics;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;

import utils.AppInfo;
import prefs.AppContextHolder;
import util.CommonUtil;

public class DeviceInfo {
    /**
     * Reads a secure setting whose name comes from a decoded key. A null or empty result, or any
     * exception from the resolver lookup, is replaced by a decoded fallback string.
     */
    public static String getAndroidId(Context context) {

        try {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Strings.StringDecoder.decode(new byte[]{}, ""));
            if(TextUtils.isEmpty(androidId)) {
                androidId = Strings.StringDecoder.decode(new byte[]{}, "");
            }
            return androidId;
        } catch (Exception e) {
            return Strings.StringDecoder.decode(new byte[]{}, "");
        }
    }


    /**
     * The build constant passes through CommonUtil.removeNotAnsii before it is returned, and
     * getModel below does the same for the model.
     */
    public static String getManufacturer(){
        return CommonUtil.removeNotAnsii(Build.MANUFACTURER);
    };

    public static String getModel(){
        return CommonUtil.removeNotAnsii(Build.MODEL);
    }


    /**
     * Delegates the textual form to CommonUtil.getNetString, while getNetworkType below returns
     * the raw ConnectivityManager type constant.
     */
    public static String getNetworkString(Context context){
        return CommonUtil.getNetString(context);
    }
    /**
     * Returns the active network's type constant, or -1 when the service lookup yields null or no
     * network is active, so -1 covers both offline and unknown.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Strings.StringDecoder.decode(new byte[]{}, ""));
        if (connectivityManager == null) {
            return -1;
        }
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info == null) {
            return -1;
        }
        return info.getType();

    }

    /**
     * Checks for root in three steps and stops at the first hit: a decoded marker in Build.TAGS,
     * then whether any of ten decoded file paths exists, then whether a decoded two-part command
     * prints at least one line.
     */
    public static boolean isRooted() {
        String TAGS = Build.TAGS;
        if (TAGS != null && TAGS.contains(Strings.StringDecoder.decode(new byte[]{}, ""))) {
            return true;
        }

        String[] paths = {
                Strings.StringDecoder.decode(new byte[]{}, ""),
                Strings.StringDecoder.decode(new byte[]{}, ""),
                Strings.StringDecoder.decode(new byte[]{}, ""),
                Strings.StringDecoder.decode(new byte[]{}, ""),
                Strings.StringDecoder.decode(new byte[]{}, ""),
                Strings.StringDecoder.decode(new byte[]{}, ""),
                Strings.StringDecoder.decode(new byte[]{}, ""),
                Strings.StringDecoder.decode(new byte[]{}, ""),
                Strings.StringDecoder.decode(new byte[]{}, ""),
                Strings.StringDecoder.decode(new byte[]{}, "")};
        // An exception abandons the remaining paths and moves on to the command check, so a failed
        // file check never counts as rooted by itself.
        try {
            for (String path : paths) {
                if (new File(path).exists()) {
                    return true;
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        // A null result, meaning the process could not start, counts as not rooted, while any line
        // of output counts as rooted.
        ArrayList<String> resultList = runCommand(new String[] { Strings.StringDecoder.decode(new byte[]{}, ""), Strings.StringDecoder.decode(new byte[]{}, "") });
        if (resultList!=null && resultList.size()>0){
            return true;
        }
        return false;
    }

    /**
     * Starts the command array as a process and collects its stdout lines until the stream ends.
     * It returns null only if exec throws. A read error is logged and keeps the lines read so far.
     */
    private static ArrayList<String> runCommand(String[] command) {
        ArrayList<String> lines = new ArrayList<String>();
        Process process;
        try {
            process = Runtime.getRuntime().exec(command);
        } catch (Exception e) {
            return null;
        }

        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(process.getOutputStream()));
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

        try {
            String str;
            // readLine blocks until the process writes a line or closes stdout, so the caller
            // waits here until the command has finished its output.
            while ((str = reader.readLine()) != null){
                lines.add(str);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        process.destroy();

        return lines;
    }

    /**
     * First requires an active network that reports itself available, then looks for a connected
     * one. On Lollipop and later it scans getAllNetworks and skips VPN entries, so a VPN alone
     * does not count. Older releases accept any connected entry from getAllNetworkInfo.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Strings.StringDecoder.decode(new byte[]{}, ""));
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info == null) {
            return false;
        }
        if (!info.isAvailable()) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Network[] networks = connectivityManager.getAllNetworks();
            for (Network network : networks) {
                NetworkInfo netInfo = connectivityManager.getNetworkInfo(network);
                if (netInfo != null && netInfo.getType() != ConnectivityManager.TYPE_VPN) {
                    if (netInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                        return true;
                    }
                }
            }
        } else {
            NetworkInfo[] infos = connectivityManager.getAllNetworkInfo();
            if (infos == null) {
                return false;
            }
            for (NetworkInfo info2 : infos) {
                if (info2.isConnected()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Uses getRealMetrics, so the size is the full display including system bars. The result is
     * width, then a decoded separator, then height, for example 1080, separator, 2340.
     */
    public static String getScreenSize(Context context){
        final DisplayMetrics dm = new DisplayMetrics();
        final WindowManager wm = (WindowManager)context.getSystemService(Strings.StringDecoder.decode(new byte[]{}, ""));
        wm.getDefaultDisplay().getRealMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        return width+Strings.StringDecoder.decode(new byte[]{}, "")+height;
    }

    /**
     * Uses the same lookup and fallbacks as getAndroidId, but takes its context from
     * AppContextHolder. Nothing is stored between calls.
     */
    public static String getCachedAndroidId() {
        try {
            String androidId = Settings.Secure.getString(AppContextHolder.getContext().getContentResolver(), Strings.StringDecoder.decode(new byte[]{}, ""));
            if(TextUtils.isEmpty(androidId)) {
                androidId = Strings.StringDecoder.decode(new byte[]{}, "");
            }
            return androidId;
        } catch (Exception e) {
            return Strings.StringDecoder.decode(new byte[]{}, "");
        }
    }

    /**
     * Builds that AppInfo.isDebug reports as debug get an empty string. Otherwise the method
     * parses the first signature as a certificate through a decoded factory type. It digests the
     * certificate's encoding with a decoded algorithm and returns the digest as Base64 without
     * line breaks.
     */
    public static String getSignatureHash(){
        if (AppInfo.isDebug(AppContextHolder.getContext())){
            return "";
        }else {
            try{
                Context context = AppContextHolder.getContext();
                if(context == null) {
                    return "";
                }
                PackageManager packageManager = context.getPackageManager();
                String packageName = context.getPackageName();
                PackageInfo packageInfo = null;
                try{
                    packageInfo = packageManager.getPackageInfo(packageName,PackageManager.GET_SIGNATURES);
                }catch (PackageManager.NameNotFoundException e){
                    e.printStackTrace();
                }
                Signature[] signature = packageInfo.signatures;
                byte[] by = signature[0].toByteArray();
                final InputStream certStream = new ByteArrayInputStream(by);
                CertificateFactory certFactory = null;
                try{
                    certFactory = CertificateFactory.getInstance(Strings.StringDecoder.decode(new byte[]{}, ""));
                }catch (CertificateException e){
                    e.printStackTrace();
                }
                X509Certificate cert = null;
                try{
                    cert = (X509Certificate) certFactory.generateCertificate(certStream);
                }catch (CertificateException e){
                    e.printStackTrace();
                }
                // If the algorithm is unavailable or encoding fails, result stays null and the
                // method returns null rather than an empty string.
                byte[] digest = null;
                String result = null;
                try{
                    MessageDigest messageDigest = MessageDigest.getInstance(Strings.StringDecoder.decode(new byte[]{}, ""));
                    digest = messageDigest.digest(cert.getEncoded());
                    result = Base64.encodeToString(digest, Base64.NO_WRAP);
                }catch (NoSuchAlgorithmException e){
                    e.printStackTrace();
                }catch (CertificateEncodingException e){
                    e.printStackTrace();
                }
                return result;
            }catch (Exception e){
                return "";
            }
        }
    }
}
