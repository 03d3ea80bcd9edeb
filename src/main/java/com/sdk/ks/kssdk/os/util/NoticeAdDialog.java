/*
 * Pop-up notice dialog that shows an image loaded from imageUrl, with a close button. Tapping the
 * image dismisses the dialog and reports the tap through ApiClient.sendNoticeLog. It then opens
 * the notice URL in a viewer when the notice's url type is "1". Notice id, url type and URL are
 * read from KSService.initResult at tap time, not from the constructor arguments.
 */
package com.sdk.ks.kssdk.os.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.sdk.ks.kssdk.os.api.ApiClient;
import com.sdk.ks.kssdk.service.KSService;
import com.sdk.ks.sdktools.tools.ResIdManger;

/**
 * 说明:     弹出广告
 */

class NoticeAdDialog extends Dialog {

    public NoticeAdDialog(final Context context, String imageUrl, String title, String content) {
        super(context);

        // set background transparent
        getWindow().setBackgroundDrawable(new ColorDrawable(0));

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater infInflater = LayoutInflater.from(context);
        View view = infInflater.inflate(ResIdManger.getResId(context, "layout", "qianxi_notice_ad"), null);

        ImageView close = view.findViewById(ResIdManger.getResId(context, "id", "qianxi_notice_ad_close"));

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The isShowing check avoids dismissing a dialog that is already gone.
                if (isShowing())
                    dismiss();
            }
        });
        //加载网络图片
        final ImageView imageView = view.findViewById(ResIdManger.getResId(context, "id", "qianxi_notice_ad_img"));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowing())
                    dismiss();
                // Requires KSService.initResult and its notice to be set by the time the image is
                // tapped, since both are dereferenced here.
                ApiClient.getInstance(context).sendNoticeLog(1, KSService.initResult.getInitNotice().getId(), 0);

                // Comparing from the literal tolerates a null url type; any value other than "1"
                // only logs the tap.
                if ("1".equals(KSService.initResult.getInitNotice().getUrlType())) {
                    Uri uri = Uri.parse(KSService.initResult.getInitNotice().getUrl());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(intent);
                }

            }
        });
        // A failed image load is only printed, and the dialog is still built with whatever the
        // image view holds.
        try {
            ApiClient.getInstance(context).getNetBitmap(imageUrl, imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(view);
    }
}
