/*
 * Generic response bean that adds a typed data payload to the code and message inherited from
 * BaseCodeMsgBean. It also holds the string codes the server may return, plus two code lists that
 * callers can test for membership.
 */
package com.netease.newsreader.support.request.bean;

import java.util.ArrayList;
import java.util.List;

public class NGBaseDataBean<T> extends BaseCodeMsgBean {

    /** 返回的data字段 **/
    public static final String JSON_KEY_DATA = "data";
    /** 返回的items字段 **/
    public static final String JSON_KEY_ITEMS = "items";

    /** 成功code **/
    public static final String CODE_SUCCESS = "0";
    /** 资源不存在 **/
    public static final String CODE_RES_NOT_FOUND = "1000102";
    /** 操作过于频繁 **/
    public static final String CODE_FREQ_ERROR = "1000104";

    /** 用户黑名单 **/
    public static final String CODE_BLACK_ERROR_HOST = "1500000";
    /** 用户黑名单 **/
    public static final String CODE_BLACK_ERROR_GUEST = "1500001";
    /** 长文模板校验错误码 **/
    public static final String CODE_LONG_TEXT_TEMPLATE_INVALID = "1500023";
    /** 用户被禁言 **/
    public static final String CODE_MUTED_ERROR = "1880003";
    public static final String CODE_TEXT_IMAGE_ILLEGAL = "1120709";

    /** 需要显示msg的错误码 **/
    public static final List<String> CODE_SHOW_MSG = new ArrayList<>();

    static {
        CODE_SHOW_MSG.add("1000108");
        CODE_SHOW_MSG.add("1000110");
        CODE_SHOW_MSG.add("1000111");
    }

    /**
     * 作为空数据处理的错误码
     */
    public static final List<String> CODE_EMPTY = new ArrayList<>();

    static {
        // Same value as CODE_RES_NOT_FOUND, so a resource-not-found reply is among the codes
        // handled as empty data.
        CODE_EMPTY.add("1000102");
    }

    /**
     * Payload of the data field. Its type T is chosen by the caller, and it stays null until
     * setData is called.
     */
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
