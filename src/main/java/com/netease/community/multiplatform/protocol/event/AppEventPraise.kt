/*
 * Lets one praise event act as a list item and a praise target. The constructor fields back the
 * praise getters and setters, and skipID also serves as the list compare key. Subclasses supply
 * the type and content type.
 */
package com.netease.community.multiplatform.protocol.event

import com.netease.newsreader.common.base.list.IListBean
import praise2.Praisable

abstract class AppEventPraise(
    var skipID: String = "",
    var status: Int = 0,
    var count: Long = 0,
    var icon: String? = null
) : IListBean, Praisable {

    abstract override fun getType(): Int

    abstract override fun getContentType(): String

    /**
     * 列表的刷新对比字段
     */
    override fun getCompareKey(): String? {
        // With the default empty skipID, every such item yields the same compare key.
        return skipID
    }

    override fun getPraiseCount(): Long = count

    override fun setPraiseCount(num: Long) {
        count = num
    }

    override fun getPraiseIcon(): String? = icon

    override fun setPraiseIcon(icon: String?) {
        this.icon = icon
    }

    override fun getPraiseStatus(): Int = status

    override fun setPraiseStatus(status: Int) {
        this.status = status
    }

    /**
     * Always reports type 0 and returns its mutable skipType as the content type.
     */
    class AppEventRecPraise : AppEventPraise() {
        var skipType: String = ""
        override fun getType(): Int = 0
        override fun getContentType(): String = skipType
    }

}
