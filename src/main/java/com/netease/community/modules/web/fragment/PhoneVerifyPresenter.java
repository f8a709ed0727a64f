/*
 * Actions PhoneVerifyFragment forwards: restart the code countdown and submit the entered code.
 */
package com.netease.community.modules.web.fragment;

import mvp.BasePresenter;

public interface PhoneVerifyPresenter extends BasePresenter {
    void resendVerifyCode();

    void submitPhone(String password);
}
