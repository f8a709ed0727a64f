/*
 * Plain bean for one native-to-page message: each field has a getter and setter, and nothing here
 * checks or derives a value, so the fields a caller fills decide the message's kind. A call fills
 * name, params and callbackId; an answer fills responseId and result. T types only the params. The
 * nested result bean has its own two type parameters, data for success and errorData for failure,
 * plus two error strings.
 */
package com.netease.sdk.web.scheme.model;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * A message from native to the page (handleMessageFromNative): a call by name with params and a
 * callbackId for the page's answer, or the answer (result) to the page's call responseId.
 */
public class NEResponseMessage<T> implements IPatchBean, IGsonBean {
    private String name;
    private String callbackId;
    private String responseId;
    private T params;
    /**
     * Declared with the raw ResultBean type, so getResult gives back a bean whose data and
     * errorData are untyped and must be cast by the caller.
     */
    private ResultBean result;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    public String getResponseId() {
        return responseId;
    }

    public void setResponseId(String responseId) {
        this.responseId = responseId;
    }

    public T getParams() {
        return params;
    }

    public void setParams(T params) {
        this.params = params;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Its type parameters are independent of the outer T, because the outer class uses it raw.
     */
    public static class ResultBean<D, E> implements IPatchBean, IGsonBean {
        private D data;
        private E errorData;
        private String errorMsg;
        private String errorDesc;

        public D getData() {
            return data;
        }

        public void setData(D data) {
            this.data = data;
        }

        public E getErrorData() {
            return errorData;
        }

        public void setErrorData(E errorData) {
            this.errorData = errorData;
        }

        public String getErrorMsg() {
            return errorMsg;
        }

        public void setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
        }

        public String getErrorDesc() {
            return errorDesc;
        }

        public void setErrorDesc(String errorDesc) {
            this.errorDesc = errorDesc;
        }
    }
}
