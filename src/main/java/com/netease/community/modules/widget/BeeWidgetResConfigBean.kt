/*
 * Mutable holder for a widget resource config: a WebP URL that stays null until set, and an
 * integer version that starts at 0.
 */
package com.netease.community.modules.widget

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

class BeeWidgetResConfigBean : IPatchBean, IGsonBean {
    var webpUrl: String? = null
    var version = 0
}
