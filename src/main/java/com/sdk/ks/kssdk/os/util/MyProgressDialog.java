/*
 * Loading dialog shown over dimmed content, with a changeable message and a frame animation. The
 * constructor inflates the qianxi_loading layout and keeps its message view and animation. Layout
 * and view ids are looked up by name at runtime through ResIdManger. Callers drive the message and
 * the animation through the three package-private methods.
 */
package com.sdk.ks.kssdk.os.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.sdk.ks.sdktools.tools.ResIdManger;

class MyProgressDialog extends Dialog {

    private TextView mMessage;

    private AnimationDrawable animationDrawable;

    public MyProgressDialog(Context context) {
        super(context);

        // set background transparent
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setDimAmount(0.8f);

        // This must come before setContentView, which the constructor calls last.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater infInflater = LayoutInflater.from(context);
        View view = infInflater.inflate(ResIdManger.getResId(context, "layout", "qianxi_loading"), null);

        mMessage = view.findViewById(ResIdManger.getResId(context, "id", "qianxi_loading_message"));

        // The cast requires the image view's drawable in the layout to be an AnimationDrawable, or
        // construction throws ClassCastException.
        animationDrawable = (AnimationDrawable) ((ImageView) view.findViewById(ResIdManger.getResId(context, "id", "qianxi_loading_img"))).getDrawable();

        setContentView(view);
    }

    void setMessage(String message) {
        mMessage.setText(message);
    }

    /**
     * The isRunning guards let start and stop be called repeatedly without restarting or
     * re-stopping the animation.
     */
    void startAnimation() {
        if (animationDrawable != null && !animationDrawable.isRunning())
            animationDrawable.start();
    }

    void stopAnimation() {
        if (animationDrawable != null && animationDrawable.isRunning())
            animationDrawable.stop();
    }
}
