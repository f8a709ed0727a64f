/*
 * Contract for one-tap login by phone number through the carrier. Callers can prefetch the
 * carrier's phone number, check whether that prefetch result is still valid, query the operator
 * type and log in, with results delivered through URSCallback.
 */
package com.netease.urs;

import android.content.Context;

import com.netease.urs.err.URSException;
import com.netease.urs.export.URSCallback;
import com.netease.urs.model.URSPhoneAccount;
import com.netease.urs.model.URSPhoneNumber;
import com.netease.urs.modules.login.manager.onepass.OperatorType;

public interface OnePassLoginApi {

    /**
     * 手机号一键登录
     *
     * @param callback 执行结果
     */
    void loginByOnePass(URSCallback<URSPhoneAccount> callback);

    /**
     * 获取SDK实际要使用的运营商类型
     *
     * @param context 上下文
     * @return 当前使用的运营商类型
     */
    OperatorType getOperatorType(Context context);

    /**
     * 预拉取运营商手机号
     *
     * @param callback 执行结果
     */
    void prefetchPhoneNumbers(final URSCallback<URSPhoneNumber> callback);

    /**
     * Marked deprecated; its checked URSException lets implementations reject the business id.
     */
    @Deprecated
    void updateBusinessId(String businessId) throws URSException;

    void requestPhoneNum(URSCallback<String> callback);

    /**
     * 预取号结果是否可用
     *
     * @return True, 可用
     */
    boolean isPreLoginResultValid();

}
