package org.cocos2dx.lib;

import android.app.Activity;

/** Stand-in for Cocos2d-x's engine Activity: its GL thread is the main thread here. */
public class Cocos2dxActivity extends Activity {
    public void runOnGLThread(Runnable runnable) {
        runOnUiThread(runnable);
    }
}
