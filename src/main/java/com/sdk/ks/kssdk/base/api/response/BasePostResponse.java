package com.sdk.ks.kssdk.base.api.response;

import com.sdk.ks.kssdk.base.listeners.IResponse;
import com.sdk.ks.kssdk.tools.GsonUtil;

/**
 * The envelope of every POST answer, {code, msg, data: {d, ts}}, where d is encrypted under a key
 * made from ts. The decrypted answers extend it for their code and msg.
 */
public class BasePostResponse implements IResponse {

    /** -1 until an answer gives one: no answer is no success. */
    private int code = -1;
    private String msg;
    private Data data;

    public static class Data {
        private String d;
        private String ts;

        public String getD() {
            return d;
        }

        public void setD(String d) {
            this.d = d;
        }

        public String getTs() {
            return ts;
        }
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public String getMsg() {
        return msg;
    }

    @Override
    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Data getData() {
        return data;
    }

    @Override
    public String toString() {
        return GsonUtil.GsonToString(this);
    }
}
