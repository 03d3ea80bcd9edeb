/*
 * Shows short-lived Toast messages from text or a string resource id, with one overload that takes
 * the duration from the caller.
 */
package com.sdk.ks.sdktools.tools;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 提示工具包
 */
public class ToastUitl {

    public static void ToastMessage(Context context, String text){
        Toast.makeText(context,text,Toast.LENGTH_SHORT).show();
    }

    public static void ToastMessage(Context context,int res){
        Toast.makeText(context,res,Toast.LENGTH_SHORT).show();
    }

    /**
     * time is passed straight to Toast.makeText as its duration.
     */
    public static void ToastMessage(Context context,String text,int time){
        Toast.makeText(context,text,time).show();
    }
}
