/*
 * Holds a user's gender and whether it is shown, as int codes matching the constants below, in a
 * Gson bean with plain accessors.
 */
package com.netease.community.biz.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class SexInfo implements IGsonBean, IPatchBean {

    /**
     * 女
     */
    public static final int GENDER_FAMALE = 0;
    /**
     * 男
     */
    public static final int GENDER_MALE = 1;
    /**
     * 私密
     */
    public static final int GENDER_PRIVATE = 2;

    /**
     * 开关开启
     */
    public static final int GENDER_SWITCH_ON = 1;
    /**
     * 开关关闭
     */
    public static final int GENDER_SWITCH_OFF = 2;

    /**
     * 性别
     */
    private int sex;
    /**
     * 是否显示
     */
    private int showSwitch;

    /**
     * An unset sex defaults to 0, which is the same as GENDER_FAMALE.
     */
    public int getSex() {
        return sex;
    }

    public int getShowSwitch() {
        // An unset showSwitch defaults to 0, which matches neither GENDER_SWITCH_ON nor
        // GENDER_SWITCH_OFF.
        return showSwitch;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setShowSwitch(int showSwitch) {
        this.showSwitch = showSwitch;
    }
}
