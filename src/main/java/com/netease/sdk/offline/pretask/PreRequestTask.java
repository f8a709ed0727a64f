/*
 * Extends RequestTask with the handle that runs the request, the response text, a second callback,
 * and a step number. The step starts at 0 (init), moves to 1 (doing) when run, and is set to 2
 * (success) or 3 (error) by a caller through setStep.
 */
package com.netease.sdk.offline.pretask;

import com.netease.sdk.request.RequestTask;

import com.netease.sdk.request.RequestHandle;

public class PreRequestTask extends RequestTask {
    public static final int REQUEST_STEP_DOING = 1;
    public static final int REQUEST_STEP_ERROR = 3;
    public static final int REQUEST_STEP_INIT = 0;
    public static final int REQUEST_STEP_SUCCESS = 2;
    private String mResult;
    private int mStep = REQUEST_STEP_INIT;
    private RequestHandle request;
    private RequestCallback mSynCallback;

    public RequestHandle getRequest() {
        return request;
    }

    public String getResult() {
        return mResult;
    }

    public int getStep() {
        return mStep;
    }

    public RequestCallback getSynCallback() {
        return mSynCallback;
    }

    /**
     * Without a handle this does nothing and the step stays as it was. Only DOING is set here;
     * success and error come through setStep.
     */
    public void runRequest() {
        if (request != null) {
            mStep = REQUEST_STEP_DOING;
            request.execute();
        }
    }

    public void setRequest(RequestHandle request) {
        this.request = request;
    }

    public void setResult(String result) {
        this.mResult = result;
    }

    public void setStep(int step) {
        this.mStep = step;
    }

    public void setSynCallback(RequestCallback synCallback) {
        this.mSynCallback = synCallback;
    }
}
