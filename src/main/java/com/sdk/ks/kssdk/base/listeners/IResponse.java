/*
 * Response contract holding a numeric code and a message, both writable.
 */
package com.sdk.ks.kssdk.base.listeners;

public interface IResponse {
    /**
     * 回应码
     */
    int getCode();

    void setCode(int code);

    /**
     * 消息
     */
    String getMsg();

    void setMsg(String msg);


}
