/*
 * Creator activity reminder config: a jump URL, a reminder icon and a reminder message, all
 * nullable.
 */
package com.netease.community.base.config

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

/**
 * All three fields default to null.
 */
class CreatorActivityBean: IPatchBean, IGsonBean {
    /**
     * 跳转url
     */
    var skipUrl: String? = null

    /**
     * 提醒跳转图标
     */
    var reminderIcon: String? = null

    /**
     * 提醒内容
     */
    var reminderMessage: String? = null
}
