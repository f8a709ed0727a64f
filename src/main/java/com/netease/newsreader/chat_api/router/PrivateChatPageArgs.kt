/*
 * Holds the serializable arguments for opening a private chat page. The secondary constructor
 * turns null inputs into empty strings and false. Validity needs at least one non-empty passport
 * form. sourceNoteInfo and submitContact are mutable and set after construction, so equals,
 * hashCode and copy ignore them.
 */
package com.netease.newsreader.chat_api.router

import java.io.Serializable

// 私信页面传参
data class PrivateChatPageArgs(
    val passport: String? = "",
    val encPassport: String? = "",
    val chatName: String? = "",
    val isSystem: Boolean = false,
    val unreadCount: Int = 0,
    val transitionTypeBottom: Boolean = false,
    val focusInput: Boolean = false,
    val transitionTypeReveal: Boolean = false
) : Serializable {

    var sourceNoteInfo: SourceNoteInfo? = null

    // passport encPassport 其中 1 可能为空
    constructor (
        passport:String?,
        encPassport:String?,
        chatName:String?,
        isSystem:Boolean?
    ):this(passport?:"",encPassport?:"",chatName?:"",isSystem?:false)

    var submitContact : SubmitContactInfo ?= null

    data class SubmitContactInfo(val bizType: String, val bizId: String) : Serializable

    fun isEncPassportValid(): Boolean {
        return !encPassport.isNullOrEmpty()
    }

    fun isPassportValid(): Boolean {
        return !passport.isNullOrEmpty()
    }

    /**
     * True when either identifier is non-null and non-empty; for example, passport "" with
     * encPassport "x" passes.
     */
    fun isValid(): Boolean {
        return isPassportValid() || isEncPassportValid()
    }
}
