/*
 * Phone rebinding limits: a daily maximum and a frequency count, both nullable with no defaults.
 */
package com.netease.community.base.config

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

data class MobileChangeBoundBean(
    /**
     * 一天最大次数
     */
    val dayLimit: Int?,

    /**
     * 频率限制次数
     */
    val frequencyLimit: Int?
    
) : IPatchBean, IGsonBean
