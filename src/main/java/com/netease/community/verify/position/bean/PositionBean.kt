/*
 * Adapts a mutable position name and code pair to IVerifyItem by forwarding both properties
 * unchanged.
 */
package com.netease.community.verify.position.bean

import com.netease.community.verify.IVerifyItem

class PositionBean(var positionName: String? = null, var positionCode: String? = null) : IVerifyItem {
    override val name: String?
        get() = positionName
    override val code: String?
        get() = positionCode
}
