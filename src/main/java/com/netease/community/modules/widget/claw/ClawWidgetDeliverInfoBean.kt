/*
 * Carries one widget's material: ids, type, title and subtitle with colour, link url, icon and
 * image references, an image list and a frame rate that defaults to 12. The provider reads it from
 * cached JSON.
 */
package com.netease.community.modules.widget.claw

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

class ClawWidgetDeliverInfoBean : IPatchBean, IGsonBean {
    var id: String? = null
    /**
     * The provider rejects the bean only when both this and id are empty.
     */
    var imgArrId: String? = null
    var type: String? = null
    var icon: String? = null
    var iconUrl: String? = null
    var image: String? = null
    var title: String? = null
    var titleColor: String? = null
    var subTitle: String? = null
    var url: String? = null
    var imgArr: List<String>? = null
    /** 序列帧帧率。 */
    var frameRate: Int = 12
}
