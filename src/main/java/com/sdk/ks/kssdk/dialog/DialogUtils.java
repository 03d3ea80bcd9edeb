/*
 * Shows one reusable loading dialog whose layout, view ids, style and animation are all looked up
 * by name in the host app's resources. show builds a new dialog on first use or for a different
 * Context. Otherwise it updates the tip text and shows the existing dialog again. closeDialog only
 * hides the dialog, so the next show can reuse it.
 */
package com.sdk.ks.kssdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DialogUtils {
    private Dialog dialog;
    private Context context;
    private TextView tipTextView;
    private static DialogUtils ins;
    public static DialogUtils Ins() {
        if (ins == null) {
            ins = new DialogUtils();
        }
        return ins;
    }
    /**
     * Inflates the whole layout but sets only its inner dialog_loading_view as content. It keeps
     * tipTextView for later text updates and shows the dialog before returning it.
     */
    private Dialog createLoadingDialog(Context context, String msg) {
        // 得到布局填充器
        LayoutInflater inflater = LayoutInflater.from(context);
        // 填充对话框的布局
        View v = inflater.inflate(context.getResources().getIdentifier("qianxi_adload_viwe","layout",context.getPackageName()), null);
        // 初始化控件
        LinearLayout layout = (LinearLayout) v.findViewById(context.getResources().getIdentifier("dialog_loading_view","id",context.getPackageName()));
        tipTextView = (TextView) v.findViewById(context.getResources().getIdentifier("tipTextView","id",context.getPackageName()));// 提示文字
        tipTextView.setText(msg);// 设置加载信息
        // 创建自定义样式dialog
        Dialog loadingDialog = new Dialog(context, context.getResources().getIdentifier("MyDialogStyle","style",context.getPackageName()));
        loadingDialog.setCancelable(false);// 不可以用“返回键”取消
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));// 设置布局

        Window window = loadingDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving a full-width window whose height
        // fits its content.
        lp.width = -1;
        lp.height= -2;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
        window.setWindowAnimations(context.getResources().getIdentifier("PopWindowAnimStyle","style",context.getPackageName()));
        loadingDialog.show();
        return loadingDialog;
    }
    public void show(Context mContext,String msg) {
        // A dialog belongs to the screen that made it; another screen gets its own.
        if (dialog == null || context != mContext) {
            context = mContext;
            dialog = createLoadingDialog(mContext, msg);
        } else {
            if(tipTextView!=null){
                tipTextView.setText(msg);
            }
            dialog.show();
        }
    }
    /**
     * The isShowing check makes repeated calls, or a call before any show, do nothing.
     */
    public void closeDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
