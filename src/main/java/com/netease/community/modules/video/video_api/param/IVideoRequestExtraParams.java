/*
 * Declares the extra parameters each module attaches to a video list request, which must be Gson
 * beans and serializable, plus source tags and constants for splitting a slash-separated
 * extra-info string.
 */
package com.netease.community.modules.video.video_api.param;

import com.netease.newsreader.support.IdInterface.IGsonBean;

import java.io.Serializable;

/**
 * 视频列表请求时的额外参数
 * 每个模块有自己的额外参数格式。
 */

public interface IVideoRequestExtraParams extends IGsonBean, Serializable {

    /** 个性化推荐首页来源标识 */
    String FROM_ID_NTES_USER = "wangyihao";
    /** 个性化推荐来源标识*/
    String FROM_ID_MOTIF = "rec";

    /** 个性化话题来源标识*/
    String FROM_ID_TOPIC_GROUP = "topicGroup";


    String SPLIT_SYMBOL = "/";
    String SPACE = " ";
    /**
     * Positions of the entry tag, request parameters and JSON parts among the Split_Count
     * segments.
     */
    int From_Id_Index = 0;
    int From_Param_Index = 1;
    int Split_Count = 3;

    int ExtraInfo_Index = 2;

    /**
     * 分割形式为 "xxx/yyy/zzz"
     * 0 xxx 用来区分是什么入口
     * 1 yyy 当时推荐接口的某些参数
     * 2 zzz 这是个json字符串
     * */
    public String getExtraInfo();

}
