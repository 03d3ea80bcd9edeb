package org.cocos2dx.lib;

import android.util.Log;

/** Stand-in for Cocos2d-x's script engine: it runs no script; each one it is given is recorded in the log (tag Cocos2dxJS). */
public class Cocos2dxJavascriptJavaBridge {
    public static void evalString(String script) {
        Log.i("Cocos2dxJS", script);
    }
}
