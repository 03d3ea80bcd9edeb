/*
 * Plays one-shot and patterned vibrations through the system Vibrator, using VibrationEffect on
 * Oreo and later and the older vibrate overloads before that. getVibrator fetches the service once
 * from the application context and caches it in a static field that every play and cancel call
 * shares. The convenience overloads, including the JSON entry that takes an object holding a
 * duration array under a fixed key, convert their input to a long array and pass it to
 * vibratePattern(context, long[], int). Each play method checks hasVibrator first and swallows any
 * exception, so failures are silent.
 */
package utils;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Android震动管理封装
 */
public class VibrateUtils {

    private static Vibrator vibrator;
    private static Vibrator getVibrator(Context context) {
        if (vibrator == null) {
            // The application context is used so the cached service does not hold an activity. If
            // the lookup yields null, the field stays null and the lookup is tried again on the
            // next call.
            vibrator = (Vibrator) context.getApplicationContext().getSystemService(Strings.StringDecoder.decode(new byte[]{}, ""));
        }
        return vibrator;
    }

    /**
     * 兼容性震动一次
     * @param millis 时长
     */
    public static void vibrate(Context context, long millis) {
        // -1 selects the default amplitude in the three-argument overload.
        vibrate(context, millis, -1);
    }

    /**
     * 兼容性震动一次
     * @param millis 时长
     * @param amplitude 震动强度
     */
    public static void vibrate(Context context, long millis, int amplitude) {
        try {
            Vibrator vibrator = getVibrator(context);
            if (vibrator != null && vibrator.hasVibrator()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // An amplitude of -1 maps to VibrationEffect.DEFAULT_AMPLITUDE, and other
                    // values go to createOneShot unchanged. Before Oreo the amplitude is not used.
                    vibrator.vibrate(VibrationEffect.createOneShot(millis, amplitude == -1 ? VibrationEffect.DEFAULT_AMPLITUDE : amplitude));
                } else {
                    vibrator.vibrate(millis);
                }
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * 兼容性震动模式
     * @param pattern long 数组 震动和不震动的时长
     */
    public static void vibratePattern(Context context, long[] pattern) {
        // Repeat -1 plays the pattern once.
        vibratePattern(context, pattern, -1);
    }

    //兼容unity传过来的json格式
    public static void vibrateFromJson(Context context, String pattern, int repeat) {
        JSONObject object = null;
        try {
            object = new JSONObject(pattern);
            // Parses the string as an object and reads the duration array under a fixed encoded
            // key. Each element goes through its string form into a long, so [0,100,50,200]
            // becomes {0,100,50,200}. A JSONException is printed, and then nothing plays.
            JSONArray jsonArray = object.getJSONArray(Strings.StringDecoder.decode(new byte[]{18,0,65,68,93,19,12},""));
            long patterns[] = new long[jsonArray.length()];
            for (int i=0;i<jsonArray.length();i++){
                patterns[i] = Long.parseLong(jsonArray.get(i).toString());
            }

            vibratePattern(context,patterns,repeat);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 兼容性震动模式
     * @param pattern 震动和不震动的时长，单位数毫秒
     * @param repeat -1: 不重复; 其他 从某某index开始
     */
    public static void vibratePattern(Context context, int[] pattern, int repeat) {
        // Null or empty input returns before any vibration. Each int is widened to a long without
        // loss.
        if (pattern == null || pattern.length <= 0) {
            return;
        }
        long[] val = new long[pattern.length];
        for(int i = 0; i < pattern.length; i++){
            val[i] = (long)pattern[i];
        }
        vibratePattern(context, val, repeat);
    }

    /**
     * 兼容性震动模式
     * @param pattern 震动和不震动的时长，单位数毫秒
     * @param repeat -1: 不重复; 其他 从某某index开始
     */
    public static void vibratePattern(Context context, long[] pattern, int repeat) {
        try {
            Vibrator vibrator = getVibrator(context);
            if (vibrator != null && vibrator.hasVibrator()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // The array alternates off and on durations, starting with a wait:
                    // {0,100,50,200} vibrates at once for 100 ms, pauses 50 ms, then vibrates for
                    // 200 ms. repeat is the index to loop back to, or -1 to play once.
                    vibrator.vibrate(VibrationEffect.createWaveform(pattern, repeat));
                } else {
                    vibrator.vibrate(pattern, repeat);
                }
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * 兼容性震动模式
     * @param pattern 震动和不震动的时长，单位数毫秒
     * @param amplitudes 震动的强度，和pattern对应
     * @param repeat -1: 不重复; 其他 从某某index开始
     */
    public static void vibratePattern(Context context, long[] pattern, int[] amplitudes, int repeat) {
        // The amplitudes pair with the pattern entries one by one. Before Oreo they are dropped
        // and only the timings play.
        try {
            Vibrator vibrator = getVibrator(context);
            if (vibrator != null && vibrator.hasVibrator()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createWaveform(pattern, amplitudes, repeat == -1 ? VibrationEffect.DEFAULT_AMPLITUDE : repeat));
                } else {
                    vibrator.vibrate(pattern, repeat);
                }
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * 取消振动
     */
    public static void cancel(Context context) {
        try {
            Vibrator vibrator = getVibrator(context);
            // Stops any vibration in progress. Exceptions are swallowed here as in the play
            // methods.
            vibrator.cancel();
        } catch (Exception ignored) {

        }
    }
}
