/*
 * Holds a post cover as a URL, a width-to-height ratio and a type string. create builds one from
 * pixel dimensions, getting the ratio from calculateRatio.
 */
package com.netease.community.modules.publish.api.bean;

import com.netease.newsreader.common.base.list.IListBean;

/**
 * 封面信息
 */
public class CoverInfo implements IListBean {

    /**
     * Divides width by height as floats. A zero or negative height gives 1 rather than dividing by
     * zero, so 1080x1440 gives 0.75 and 500x0 gives 1.
     */
    public static float calculateRatio(int width, int height) {
        return height <= 0 ? 1 : ((float) width / (float) height);
    }

    public static CoverInfo create(String url, int width, int height, String type) {
        float ratio = calculateRatio(width, height);
        return new CoverInfo(url, ratio, type);
    }

    public static final float RATIO_3_4 = 0.75f;

    public static final float RATIO_4_3 = 1.33f;

    public static final float RATIO_1_1 = 1.0f;

    /**
     * PublishTargetReqBean.getRequestBody compares its draftType against TYPE_GAME and
     * TYPE_MUSIC_PHOTOS to pick per-type request fields.
     */
    public static final String TYPE_GAME = "game";

    public static final String TYPE_MUSIC_PHOTOS = "musicPhotos";

    public static final String TYPE_VIDEO = "video";

    public String url;             //封面URL

    public float ratio;            //宽高比

    public String type; //封面类型 游戏和音乐和视频

    public CoverInfo() {

    }

    public CoverInfo(String url, float ratio, String type) {
        this.url = url;
        this.ratio = ratio;
        this.type = type;
    }
}
