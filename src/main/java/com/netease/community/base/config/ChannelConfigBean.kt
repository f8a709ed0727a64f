/*
 * Channel configuration holding one nullable deeplink, marked with the Gson and patch bean
 * interfaces.
 */
package com.netease.community.base.config

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

class ChannelConfigBean: IPatchBean, IGsonBean {
    /**
     * deeplink
     */
    var deeplink: String? = null
}
