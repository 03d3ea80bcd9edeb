/*
 * Handles the init request's response: it logs the result and stores the server's last update
 * time, upload-log ratio and compression setting in SettingsStore for later reads.
 */
package app.init;

import android.text.TextUtils;

import com.torrono.sdk.FlatAdSDK;
import com.torrono.sdk.callback.JsonCallback;
import com.torrono.sdk.response.InitResponse;
import com.torrono.sdk.response.Result;
import com.torrono.sdk.statics.ErrorCode;

import sdk.internal.core.store.SettingsStore;
import utils.DebugLog;

public final class InitCallback extends JsonCallback {
    @Override
    public void onSuccess(Object t) {
        // Unchecked cast; a null result or a result without data leaves every stored setting
        // unchanged.
        Result<InitResponse> initResult = (Result<InitResponse>) t;
        if (null != initResult && null != initResult.data) {
            DebugLog.log("suc " + initResult.data.lastupdatetime + " status");

            if (null != initResult.data.base && null != initResult.data.base.uploadLogRatio)
                DebugLog.log("uploadLogRatio " + initResult.data.base.uploadLogRatio);

            InitResponse content = initResult.data;
            // Without an app context the error is logged and nothing is stored, not even the
            // update time that was just logged.
            if (FlatAdSDK.appContext == null) {
                DebugLog.error(ErrorCode.FLATErrorCodeInitError.toString());
                return;
            }
            if (!TextUtils.isEmpty(content.lastupdatetime)) {
                SettingsStore.putString("last_update_time", content.lastupdatetime);
            }
            // When base is present but has no ratio, the ratio is stored as 1. When base is
            // absent, the previously stored ratio stays.
            if (content.base != null) {
                if (content.base.uploadLogRatio != null)
                    SettingsStore.putFloat("last_upload_log_ratio",
                            content.base.uploadLogRatio);
                else {
                    SettingsStore.putFloat("last_upload_log_ratio", 1);
                }
            }
            // Compression is only overwritten by a non-empty value, so an empty field keeps the
            // old setting.
            if (content.base != null && !TextUtils.isEmpty(content.base.compression)) {
                SettingsStore.putString("compression", content.base.compression);
            }
        }
    }
}
