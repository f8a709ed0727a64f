/*
 * Screen operations the phone verification presenter calls; updateCountdown receives the remaining
 * milliseconds, where 0 means the countdown has ended.
 */
package com.netease.community.modules.web.fragment;

public interface PhoneVerifyView {
    void setSubtitle(String subTitle);

    void setLoading(boolean loading);

    void finish();

    /**
     * 倒计时刷新控件
     */
    void updateCountdown(long timeToCount);

    void showKeyboard();
}
