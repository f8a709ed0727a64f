/*
 * Describes one prop reward animation: an SVGA file path with a flag saying whether it is an asset
 * path, an avatar, a souce string, a number and whether the avatar is shown. It implements
 * IPatchBean and Serializable. The constants give twenty drawable ids, ten blue and ten red, named
 * by the digits 0 to 9. There is no method here that picks a constant, so callers choose the id
 * for each digit and color themselves. All the other members only read or assign a field, with no
 * checks.
 */
package com.netease.community.modules.comment.bean;

import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.io.Serializable;

import app.res.DrawableIds;

public class PropSvgaBean implements IPatchBean, Serializable {
    /**
     * Tells how svgaFilePath is to be read; it is false until setAssetFilePath(true) is called,
     * and nothing here checks the path against it.
     */
    private boolean isAssetFilePath;
    private String avatar;
    private String souce;
    private String svgaFilePath;
    private int number;
    /**
     * Defaults to true, so a bean built with new shows the avatar unless setNeedShowAvatar(false)
     * is called.
     */
    private boolean isNeedShowAvatar = true;

    /**
     * The blue set holds one id for each digit name from 0 to 9, in order.
     */
    public static final int SVGA_PROP_REWARD_NUMBER_0_BLUE = DrawableIds.blue_coment_biz_prop_reward_anim_number_0;
    public static final int SVGA_PROP_REWARD_NUMBER_1_BLUE = DrawableIds.blue_coment_biz_prop_reward_anim_number_1;
    public static final int SVGA_PROP_REWARD_NUMBER_2_BLUE = DrawableIds.blue_coment_biz_prop_reward_anim_number_2;
    public static final int SVGA_PROP_REWARD_NUMBER_3_BLUE = DrawableIds.blue_coment_biz_prop_reward_anim_number_3;
    public static final int SVGA_PROP_REWARD_NUMBER_4_BLUE = DrawableIds.blue_coment_biz_prop_reward_anim_number_4;
    public static final int SVGA_PROP_REWARD_NUMBER_5_BLUE = DrawableIds.blue_coment_biz_prop_reward_anim_number_5;
    public static final int SVGA_PROP_REWARD_NUMBER_6_BLUE = DrawableIds.blue_coment_biz_prop_reward_anim_number_6;
    public static final int SVGA_PROP_REWARD_NUMBER_7_BLUE = DrawableIds.blue_coment_biz_prop_reward_anim_number_7;
    public static final int SVGA_PROP_REWARD_NUMBER_8_BLUE = DrawableIds.blue_coment_biz_prop_reward_anim_number_8;
    public static final int SVGA_PROP_REWARD_NUMBER_9_BLUE = DrawableIds.blue_coment_biz_prop_reward_anim_number_9;


    /**
     * The red set follows the blue set's digit names one for one, so a caller can switch color by
     * taking the same digit from the other set.
     */
    public static final int SVGA_PROP_REWARD_NUMBER_0_RED = DrawableIds.red_coment_biz_prop_reward_anim_number_0;
    public static final int SVGA_PROP_REWARD_NUMBER_1_RED = DrawableIds.red_coment_biz_prop_reward_anim_number_1;
    public static final int SVGA_PROP_REWARD_NUMBER_2_RED = DrawableIds.red_coment_biz_prop_reward_anim_number_2;
    public static final int SVGA_PROP_REWARD_NUMBER_3_RED = DrawableIds.red_coment_biz_prop_reward_anim_number_3;
    public static final int SVGA_PROP_REWARD_NUMBER_4_RED = DrawableIds.red_coment_biz_prop_reward_anim_number_4;
    public static final int SVGA_PROP_REWARD_NUMBER_5_RED = DrawableIds.red_coment_biz_prop_reward_anim_number_5;
    public static final int SVGA_PROP_REWARD_NUMBER_6_RED = DrawableIds.red_coment_biz_prop_reward_anim_number_6;
    public static final int SVGA_PROP_REWARD_NUMBER_7_RED = DrawableIds.red_coment_biz_prop_reward_anim_number_7;
    public static final int SVGA_PROP_REWARD_NUMBER_8_RED = DrawableIds.red_coment_biz_prop_reward_anim_number_8;
    public static final int SVGA_PROP_REWARD_NUMBER_9_RED = DrawableIds.red_coment_biz_prop_reward_anim_number_9;

    public String getAvatar() {
        return avatar;
    }

    /**
     * The number has no range checked here and may be negative or larger than one digit.
     */
    public int getNumber() {
        return number;
    }

    public String getSouce() {
        return souce;
    }

    public String getSvgaFilePath() {
        return svgaFilePath;
    }

    public boolean isAssetFilePath() {
        return isAssetFilePath;
    }

    public boolean isNeedShowAvatar() {
        return isNeedShowAvatar;
    }

    /**
     * Setters for the isX fields drop the is prefix, while their getters keep it.
     */
    public void setAssetFilePath(boolean assetFilePath) {
        isAssetFilePath = assetFilePath;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNeedShowAvatar(boolean needShowAvatar) {
        isNeedShowAvatar = needShowAvatar;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setSouce(String souce) {
        this.souce = souce;
    }

    public void setSvgaFilePath(String svgaFilePath) {
        this.svgaFilePath = svgaFilePath;
    }

}
