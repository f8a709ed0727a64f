/*
 * Holds the display text, group name, group id, toast text, member count and an integer activation
 * status for a user-created group. Each predicate compares the status with one fixed code, and the
 * setter writes the code that isToActivationState checks.
 */
package com.netease.newsreader.chat.session.group.chat.bean

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

/**
 * The default status of 100 matches none of the predicates, so a bean built without a status
 * reports none of the named states.
 */
data class UserCreateGroupInfoBean(
        /**
         * 显示文案
         */
        var text: String?,
        /**
         * 激活状态
         */
        var activationStatus: Int = 100,
        /**
         * 群名称
         */
        var groupName: String?,
        /**
         * 群id
         */
        var groupId: String?,
        /**
         * toast文案
         */
        var toastText: String?,
        /**
         * 群成员数
         */
        var groupMemberNum: Int = 0
) : IGsonBean, IPatchBean {
    fun isToActivationState(): Boolean {
        return activationStatus == 10
    }

    /**
     * After this call isToActivationState returns true and the other three predicates return
     * false.
     */
    fun setToActivationState() {
        activationStatus = 10
    }

    fun isFailState(): Boolean {
        return activationStatus == 9
    }

    fun isNoCreateState(): Boolean {
        return activationStatus == -1
    }

    fun isNormalState(): Boolean {
        return activationStatus == 1
    }
}
