/*
 * Shows a full-size mask view over an activity's layout, then fades it out and removes it. attach
 * builds a new RelativeLayout with the launcher_mask drawable as its background and adds it to the
 * given parent, with layout params chosen by the parent's type. dismiss animates that same view to
 * transparent over 500 ms and detaches it when the fade ends. The single shared instance holds the
 * view between the two calls, so dismiss acts on the view from the latest attach.
 */
package utils;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.android.game.R;

public class OverlayHelper {
    /**
     * The static instance holds a view, and that view references its activity, so lint's
     * static-field leak warning is suppressed here. The field is set to null once dismiss
     * finishes.
     */
    @SuppressLint("StaticFieldLeak")
    private static OverlayHelper instance = new OverlayHelper();

    public static OverlayHelper getInstance() {
        return instance;
    }

    private View mOverlayView;

    // 添加到父容器
    public void attach(Activity activity, ViewGroup parent) {
        // Each call creates a new view and overwrites the field, so dismiss only reaches the most
        // recent one.
        mOverlayView = createOverlayView(activity);
        if (parent instanceof FrameLayout) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    Gravity.CENTER
            );
            parent.addView(mOverlayView, params);
        } else if (parent instanceof RelativeLayout) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            // In a RelativeLayout the mask wraps its content height and is pinned to the parent's
            // bottom instead of filling the parent.
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            parent.addView(mOverlayView, params);
        } else {
            // Other parent types get the MATCH_PARENT params already set on the root in
            // createOverlayView.
            parent.addView(mOverlayView);
        }
    }

    private View createOverlayView(Activity activity) {
        RelativeLayout root = new RelativeLayout(activity);
        root.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.setBackgroundResource(R.drawable.launcher_mask);

        return root;
    }

    // 淡出并移除遮罩 View
    public void dismiss() {
        // Returns without animating if attach was never called or the view is already detached.
        if (mOverlayView != null && mOverlayView.getParent() != null) {
            mOverlayView.animate()
                    .alpha(0f)
                    .setDuration(500)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The parent is checked again because the view may have been detached
                            // while the fade ran. Setting the field to null afterward makes a
                            // later dismiss return early.
                            if (mOverlayView != null && mOverlayView.getParent() != null) {
                                ((ViewGroup) mOverlayView.getParent()).removeView(mOverlayView);
                            }
                            mOverlayView = null;
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    }).start();
        }
    }
}
