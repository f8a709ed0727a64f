/*
 * Holds two nullable strings, one for dark mode and one for daytime.
 */
package com.netease.community.modules.card.card_api.bean

import com.netease.newsreader.common.base.list.IListBean

class ActivityIcon : IListBean {
    var darkmode: String? = null
    var daytime: String? = null
}
