/*
 * Verification entry for a user: a timestamp, display text, a type string with four type values
 * declared as constants, and an icon. The icon comes either as a built-in drawable resource id or
 * as an AuthIcon holding separate day and night values.
 */
package com.netease.newsreader.common.bean;

import android.text.TextUtils;

import androidx.annotation.DrawableRes;

import com.netease.newsreader.common.base.list.IListBean;

public class VerifyInfo implements IListBean {

    public static final String VERIFY_TYPE_OFFICIAL = "official";
    public static final String VERIFY_TYPE_EDUCATION = "education";
    public static final String VERIFY_TYPE_HIVE = "hive";
    public static final String VERIFY_TYPE_WORK = "workplace";

    private long ts;
    private String authText;
    private String authType;
    //APP 内置的认证icon
    @DrawableRes
    private int authIconResId;

    private AuthIcon authIcon;

    public int getAuthIconResId() {
        return authIconResId;
    }

    public void setAuthIconResId(int authIconResId) {
        this.authIconResId = authIconResId;
    }

    /**
     * Icon pair for day and night display, with each value held as a string.
     */
    public static class AuthIcon implements IListBean{
        private String daytime;
        private String night;

        public boolean isValid() {
            // Only daytime is checked, so an icon with a daytime value and no night value counts
            // as valid, while one with only a night value does not.
            return !TextUtils.isEmpty(daytime);
        }

        public String getDaytime() {
            return daytime;
        }

        public void setDaytime(String daytime) {
            this.daytime = daytime;
        }

        public String getNight() {
            return night;
        }

        public void setNight(String night) {
            this.night = night;
        }
    }

    public AuthIcon getAuthIcon() {
        return authIcon;
    }

    public void setAuthIcon(AuthIcon authIcon) {
        this.authIcon = authIcon;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public String getAuthText() {
        return authText;
    }

    public void setAuthText(String authText) {
        this.authText = authText;
    }

    public String getAuthType() {
        return authType;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

}
