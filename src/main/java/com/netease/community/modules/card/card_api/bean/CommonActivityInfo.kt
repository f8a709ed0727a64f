/*
 * Mutable IListBean describing an activity, whose background image and corner each carry dark-mode
 * and daytime variants through ActivityIcon.
 */
package com.netease.community.modules.card.card_api.bean

import com.netease.newsreader.common.base.list.IListBean

class CommonActivityInfo : IListBean {
    var backgroundImage: ActivityIcon? = null
    var corner: ActivityIcon? = null
    var activityName: String? = null
    var image: String? = null
    var skipUrl: String? = null
    var activityId: String? = null
    var desc: String? = null
    var name: String? = null
}
