package com.netease.community.biz.square.bean

import com.netease.newsreader.support.IdInterface.IGsonBean
import java.util.ArrayList

//评库标签信息
data class LabelInfo(
        val hasMore: Boolean?,
        var labelList: ArrayList<EvaLibLabelBean>?,
        //是否展示标签
        val labelSwitch: Int?,
        var myCount: Int?,
        val myMaxCount: Int?,
        val maxCount: Int?,
        var total: Long?,
) : IGsonBean
