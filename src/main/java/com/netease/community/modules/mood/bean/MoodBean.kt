/*
 * Holds one mood entry's ids, names, text, icon and day and dark colour strings. All of them are
 * nullable.
 */
package com.netease.community.modules.mood.bean

import com.netease.newsreader.common.base.list.IListBean

open class MoodBean : IListBean {

    var actionId: String? = null
    var actionName: String? = null
    var dayColor: String? = null
    var darkColor: String? = null
    var moodIcon: String? = null
    var moodId: String? = null
    var moodName: String? = null
    var moodText: String? = null

    /**
     * Transient, so serializers that honour the modifier skip the selection state.
     */
    @Transient
    var isSelected: Boolean? = null

}
