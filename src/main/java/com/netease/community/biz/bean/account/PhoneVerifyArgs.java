/*
 * Carries the phone number for the verification page in a Bundle, in the builder style.
 */
package com.netease.community.biz.bean.account;

import android.os.Bundle;

import com.netease.newsreader.common.base.builder.INRBundleBuilder;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class PhoneVerifyArgs implements IPatchBean, INRBundleBuilder {
    private static final String PARAM_PHONE = "param_phone";
    /**
     * phone() keeps this field and the bundle entry in step, while convert updates only the field.
     */
    private String phone;//手机号

    private Bundle bundle;

    public PhoneVerifyArgs() {
        bundle = new Bundle();
    }

    @Override
    public Bundle build() {
        // build returns the live bundle rather than a copy, so a later phone() call still changes
        // what the caller received.
        return bundle;
    }

    public String getPhone() {
        return phone;
    }

    public PhoneVerifyArgs phone(String phone) {
        this.phone = phone;
        bundle.putString(PARAM_PHONE, phone);
        return this;
    }

    @Override
    public PhoneVerifyArgs convert(Bundle bundle) {
        // A null bundle leaves the current phone unchanged.
        if (bundle != null) {
            phone = bundle.getString(PARAM_PHONE);
        }
        return this;
    }
}
