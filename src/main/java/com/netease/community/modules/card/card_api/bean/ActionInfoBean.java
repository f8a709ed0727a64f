/*
 * Carries the display data of one action entry: day and night icon strings, label and description
 * text, and Android resource ids for the background, the drawables on each side and the text
 * colors.
 */
package com.netease.community.modules.card.card_api.bean;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

import com.netease.newsreader.support.IdInterface.IPatchBean;

public class ActionInfoBean implements IPatchBean {
    /**
     * 图标
     */
	public String icon;
    /**
     * 夜间模式下图标
     */
	public String iconNight;
    /**
     * 文本
     */
	public String text;
    /**
     * Resource ids are plain ints, so any id that is never assigned stays 0.
     */
    @DrawableRes
    public int bgRes;
    /**
     * 图标位置
     */
    @DrawableRes
    public int drawableLeft;
    @DrawableRes
    public int drawableTop;
    @DrawableRes
    public int drawableRight;
    @DrawableRes
    public int drawableBottom;
    /**
     * 文本颜色
     */
    @ColorRes
    public int textColorRes;
    /**
     * xXX观点描述
     */
	public String desc;
    /**
     * XXX观点描述颜色
     */
    @ColorRes
    public int descTextColorRes;
}
