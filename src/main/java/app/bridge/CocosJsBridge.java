/*
 * Delivers event payloads into a Cocos Creator JavaScript runtime, the same way as the Cocos2d-x
 * bridge. Only the script-building and dispatch step is defined here: it requires an initialized
 * holder whose activity is a CocosActivity, then queues the script on the engine's game thread.
 */
package app.bridge;

import android.util.Log;

import com.cocos.lib.CocosActivity;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;

import ads.bridge.BaseEventListener;
import ads.bridge.CurrentActivityHolder;

public class CocosJsBridge extends BaseEventListener {

    private final String logTag = Strings.StringDecoder.decode(new byte[]{}, "");

    @Override
    protected boolean evaluateJs(final String callerName, final String message) {

        if (!CurrentActivityHolder.getInstance().initialized) {
            Log.e(Strings.StringDecoder.decode(new byte[]{}, ""), Strings.StringDecoder.decode(new byte[]{}, ""));
            return false;
        }

        String tempJs = Strings.StringDecoder.decode(new byte[]{}, "") + callerName + Strings.StringDecoder.decode(new byte[]{}, "") + message +
                Strings.StringDecoder.decode(new byte[]{}, "");

        if (CurrentActivityHolder.getInstance().activity instanceof CocosActivity) {
            // CocosHelper posts to the game thread without taking the activity, so the instanceof
            // check above only gates delivery.
            CocosHelper.runOnGameThread(new Runnable() {
                @Override
                public void run() {
                    // Call the Cocos Creator JS function
                    CocosJavascriptJavaBridge.evalString(tempJs);
                }
            });
        }
        else {
            return false;
        }
        // Reached only after posting, so true means queued, not executed.
        return true;
    }
}
