package com.cocos.lib;

import android.app.Activity;

/** Stand-in for Cocos Creator's engine Activity; it runs no engine. */
public class CocosActivity extends Activity {
}
