/*
 * Static helpers that build an object from a class name through reflection and read an assets file
 * into a String; each prints the stack trace and returns null on failure.
 */
package com.sdk.ks.sdktools.tools;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class SDKTool {

    /**
     * 通过类路径创建一个实例
     * @param androidClassPath 类路径
     * @param <T> 泛型
     * @return 创建的实例，失败时为 null
     */
    public static <T> T getClass(String androidClassPath){

        try {
            // Uses the public no-argument constructor; the cast to T is unchecked, so a mismatched
            // type surfaces only at the caller's assignment.
            return  (T) Class.forName(androidClassPath).newInstance();
        } catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 读取 assets 中文件的内容
     * @param context 上下文
     * @param name 文件名称
     * @return 文件内容，读取失败时为 null
     */
    public static String getFromAssets(Context context, String name) {
        String result = null;
        InputStream in = null;
        try {
            in = context.getResources().getAssets().open(name);
            // The buffer is sized from available() and filled by a single read call; the bytes
            // decode with the platform default charset.
            int length = in.available();
            byte[] buffer = new byte[length];
            in.read(buffer);
            result = new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing runs whether or not reading failed; a close error is only printed and does
            // not change result.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
}
