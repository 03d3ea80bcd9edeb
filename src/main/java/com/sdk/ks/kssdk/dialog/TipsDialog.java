/*
 * A modal tip dialog with a title, up to three content lines and confirm, cancel and close
 * controls, all inflated from resources found by name through ResUtils. Each control first
 * dismisses the dialog and then calls its optional listener, which is read at click time, so
 * listeners can be set at any point before the click. Text setters ignore null or empty input and
 * leave the layout's text in place. Outside touches are ignored and back key-down events are
 * consumed.
 */
package com.sdk.ks.kssdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.sdk.ks.sdktools.tools.ResUtils;

public class TipsDialog extends Dialog {

    //对应style 如若修改请修改对应style
    private static final String CUSTOM_DIALOG_STYLE = "qianxiDialog";

    public interface TipsActionListener {
        void onConfirm();
    }
    public interface TipsCancelListener {
        void onCancel();
    }

    public interface TipsCloseListener {
        void onClose();
    }

    private ImageView close;
    private TextView title, content,content1,content2, action,cancel;
    private TipsActionListener actionListener;
    private TipsCancelListener cancelListener;
    private TipsCloseListener closeListener;
    public TipsDialog(final Context context,Boolean isShowClose,Boolean isShowCancel) {
        //自定义style 需要在style.xml 的对应位置进行自定义 样式
        super(context, ResUtils.getInstance().getStyleResIDByName(CUSTOM_DIALOG_STYLE));
        //初始化样式(this)、Dialog设置(dialog)，不同的dialog样式不同，配置可以共用。
        this.setCanceledOnTouchOutside(false);//点击窗口外部是否可以退出
        // Must come before setContentView, because requesting a window feature after content is
        // added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(ResUtils.getInstance().getLayoutResByName("qianxi_dialog_tips"),null);
        //初始化控件，view就是自定义的layout
        //获取控件对象
        close = view.findViewById(ResUtils.getInstance().getIdResByName("qianxi_dialog_close"));
        title = view.findViewById(ResUtils.getInstance().getIdResByName("qianxi_dialog_title"));
        content = view.findViewById(ResUtils.getInstance().getIdResByName("qianxi_dialog_content"));
        content1 = view.findViewById(ResUtils.getInstance().getIdResByName("qianxi_dialog_content1"));
        content2 = view.findViewById(ResUtils.getInstance().getIdResByName("qianxi_dialog_content2"));
        action = view.findViewById(ResUtils.getInstance().getIdResByName("qianxi_dialog_action"));
        ImageView action_line = view.findViewById(ResUtils.getInstance().getIdResByName("qianxi_dialog_action_line"));
        cancel = view.findViewById(ResUtils.getInstance().getIdResByName("qianxi_dialog_cancel"));

        if(!isShowClose){
            close.setVisibility(View.GONE);
        }
        // cancel and action_line are hidden together; the close icon is controlled separately by
        // isShowClose.
        if (!isShowCancel){
            cancel.setVisibility(View.GONE);
            action_line.setVisibility(View.GONE);
        }
        setContentView(view);

        // Each handler cancels only if the dialog is still showing and then notifies its listener;
        // a null listener is skipped.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowing()) {
                    // Dialog.cancel also fires any framework OnCancelListener on the dialog,
                    // separately from the TipsCancelListener field.
                    cancel();
                }
                if (null != closeListener) {
                    closeListener.onClose();
                }
            }
        });
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowing()) {
                    cancel();
                }
                if (null != actionListener) {
                    actionListener.onConfirm();
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v) {
                if (isShowing()) {
                    cancel();
                }
                if (null != cancelListener) {
                    cancelListener.onCancel();
                }
            }
        });

    }

    public void setCancelText(String text) {
        if (!TextUtils.isEmpty(text)) {
            cancel.setText(text);
        }
    }

    public void setActionText(String text) {
        if (!TextUtils.isEmpty(text)) {
            action.setText(text);
        }
    }



    public void setTitleText(String text) {
        if (!TextUtils.isEmpty(text)) {
            title.setText(text);
        }
    }

    /**
     * Newlines become <br> before parsing because Html.fromHtml collapses raw newlines into
     * spaces. Example: "a\nb" becomes "a<br>b" and shows on two lines. toString drops any styling
     * from tags such as <b>, and trim removes surrounding whitespace.
     */
    public void setContentText(String text) {
        if (!TextUtils.isEmpty(text)) {
             text = text.replace("\n", "<br>");
             content.setText(Html.fromHtml(text).toString().trim());
        }
    }
    /**
     * Unlike setContentText, raw newlines are not converted, so they collapse into spaces. The
     * view is made visible only when text is given.
     */
    public void setContent1Text(String text) {
        if (!TextUtils.isEmpty(text)) {
            content1.setVisibility(View.VISIBLE);
            content1.setText(Html.fromHtml(text).toString().trim());
        }
    }
    public void setContent2Text(String text) {
        if (!TextUtils.isEmpty(text)) {
            content2.setVisibility(View.VISIBLE);
            content2.setText(Html.fromHtml(text).toString().trim());
        }
    }

    public void setOnConfirmListener(TipsActionListener listener) {
        actionListener = listener;
    }

    /**
     * Overloads Dialog.setOnCancelListener with a different parameter type, so the framework's own
     * cancel listener is left untouched.
     */
    public void setOnCancelListener(TipsCancelListener listener) {
        cancelListener = listener;
    }

    public void setOnCloseListener(TipsCloseListener listener) {
        closeListener = listener;
    }
    /**
     * Returning true for back key-down stops Dialog's default back handling from starting; every
     * other key goes to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
