package com.netease.community.multiplatform.protocol.event

import com.netease.newsreader.common.base.list.IListBean
import praise2.Praisable

abstract class AppEventPraise(
    var skipID: String = "",
    var status: Int = 0,
    var count: Long = 0,
    var icon: String? = null
) : IListBean, Praisable {

    abstract override val type: Int

    abstract override val contentType : String

    /**
     * 列表的刷新对比字段
     */
    override fun getCompareKey(): String? {
        return skipID
    }

    /**
     * The praise* properties read and write count, icon and status, so both names always hold the
     * same value.
     */
    override var praiseCount: Long
        get() = count
        set(num) {
            count = num
        }

    override var praiseIcon: String?
        get() = icon
        set(icon) {
            this.icon = icon
        }

    override var praiseStatus: Int
        get() = status
        set(status) {
            this.status = status
        }

    /**
     * Type is always 0, and contentType mirrors skipType, which is empty until set.
     */
    class AppEventRecPraise : AppEventPraise() {
        var skipType: String = ""
        override val type: Int
            get() = 0
        override val contentType: String
            get() = skipType
    }

}
