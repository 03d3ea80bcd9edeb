/*
 * Turns the outcome of one HTTP call into a single RequestCallback call. onHttpError maps status
 * codes and transport errors to negative codes. parseResponse reads a JSON object and hands it to
 * the parser when its code is 0, and reports the server's code and message otherwise. Neither
 * method calls anything when the callback is null, and both pass the raw body as the third
 * argument.
 */
package app.sdk.net.parse;

import android.text.TextUtils;

import com.adfly.sdk.core.net.base.RequestCallback;
import com.adfly.sdk.core.net.base.ResultParse;
import com.adfly.sdk.core.net.http.Http;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * JSON 响应处理器
 * 解析 API 返回的 JSON，根据 code 字段分发到 onSuccessed / onFailed 回调
 */
public class JsonResponseHandler<T> {

    public final ResultParse<T> parser;
    public final RequestCallback<T> callback;

    public JsonResponseHandler(ResultParse<T> parser, RequestCallback<T> callback) {
        this.parser = parser;
        this.callback = callback;
    }

    /**
     * 处理 HTTP 层面的错误（网络异常、状态码异常等）
     */
    public void onHttpError(Http.HttpResult<String> result, Throwable t) {
        // 4xx maps to -1005 and 5xx to -1002. Any other code, including -1 for a null result,
        // checks the throwable instead: a message containing timeout in any case gives -1003, and
        // anything else gives -1001 with that message. For example, a 503 yields onFailed(-1002,
        // empty, body).
        if (callback == null) return;
        int code = result != null ? result.code : -1;
        String errBody = result != null ? result.data : null;
        if (code >= 400 && code < 500) {//4xx 客户端错误
            callback.onFailed(-1005, "", errBody);
        } else if (code >= 500 && code < 600) {//5xx 服务端错误
            callback.onFailed(-1002, "", errBody);
        } else {
            if (t != null && t.getMessage() != null && t.getMessage().toLowerCase().contains("timeout")) {//超时错误
                callback.onFailed(-1003, "", errBody);
            } else {//未知错误
                callback.onFailed(-1001, t != null ? t.getMessage() : "", errBody);
            }
        }
    }

    /**
     * 解析正常响应体
     */
    public void parseResponse(String response) {
        try {
            JsonElement je = new JsonParser().parse(response);
            JsonObject jsonObject = je.getAsJsonObject();
            int code;
            // The code comes from code, then from a fallback key, and is -1000 when both are
            // absent, which is reported as a failure.
            if (jsonObject.has("code")) {
                code = jsonObject.get("code").getAsInt();
            } else if (jsonObject.has("")) {
                code = jsonObject.get("").getAsInt();
            } else {
                code = -1000;
            }
            if (code == 0) {
                if (callback != null) {
                    // The parser receives the whole JSON element. An exception from the parser or
                    // from onSuccessed reaches the outer catch and is reported as -1000.
                    T t = parser.parse(je);
                    callback.onSuccessed(t);
                }
            } else {
                // 后端业务错误
                String errMsg = null;
                // The first non-empty value among user_msg, message, msg and error wins. A value
                // that cannot be read as a string stops the search but keeps any message already
                // found. For example, {"code":7,"msg":"busy"} gives onFailed(7, busy, body).
                try {
                    if (jsonObject.has("user_msg")) {
                        errMsg = jsonObject.get("user_msg").getAsString();
                    }
                    if (TextUtils.isEmpty(errMsg) && jsonObject.has("message")) {
                        errMsg = jsonObject.get("message").getAsString();
                    }
                    if (TextUtils.isEmpty(errMsg) && jsonObject.has("msg")) {
                        errMsg = jsonObject.get("msg").getAsString();
                    }
                    if (TextUtils.isEmpty(errMsg) && jsonObject.has("error")) {
                        errMsg = jsonObject.get("error").getAsString();
                    }
                } catch (Exception e) {
                    // ignore
                }
                if (callback != null) {
                    callback.onFailed(code, errMsg, response);
                }
            }
        } catch (Exception e) {
            // JSON 解析失败
            if (callback != null) {
                callback.onFailed(-1000, "", response);
            }
        }
    }
}
