/*
 * Holds the result of a phone-number prefetch, that is, whether loading finished and the number if
 * one was found, with value equality over both fields.
 */
package com.netease.community.biz.account.data

class PrefetchPhoneNumberInfo(val loaded: Boolean, val phoneNumber: String? = null) {

    fun hasPhoneNumber(): Boolean {
        // An empty string counts as no number, so loaded=true with phoneNumber "" returns false.
        return !phoneNumber.isNullOrEmpty()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PrefetchPhoneNumberInfo) return false

        if (loaded != other.loaded) return false
        if (phoneNumber != other.phoneNumber) return false

        return true
    }

    override fun hashCode(): Int {
        var result = loaded.hashCode()
        // A null number hashes as 0, which matches equals treating two null numbers as equal.
        result = 31 * result + (phoneNumber?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PrefetchPhoneNumberInfo(loaded=$loaded, phoneNumber=$phoneNumber)"
    }

}
