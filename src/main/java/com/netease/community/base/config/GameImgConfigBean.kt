/*
 * Data class capping how many images may be sent, defaulting to one.
 */
package com.netease.community.base.config

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

data class GameImgConfigBean(

    /**
     * 最大发送图片数量
     */
    var maxImgNum: Int? = 1

) : IPatchBean, IGsonBean
