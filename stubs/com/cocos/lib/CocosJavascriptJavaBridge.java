package com.cocos.lib;

import android.util.Log;

/** Stand-in for Cocos Creator's script engine: it runs no script; each one it is given is recorded in the log (tag CocosJS). */
public class CocosJavascriptJavaBridge {
    public static void evalString(String script) {
        Log.i("CocosJS", script);
    }
}
