/*
 * Format checks for wallet form inputs: bank card numbers, phone numbers, Alipay accounts and
 * 18-character ID numbers. Each function stands alone and the nullable ones return false on null,
 * while isBankCardValid strips spaces and then requires both the Luhn and the length check to
 * pass.
 */
package com.netease.community.biz.pc.wallet.alipay

import java.util.Locale

object InputValidator {
    fun isLuhnValid(cardNumber: String): Boolean {
        if (cardNumber.isBlank() || !Regex("\\d+").matches(
                cardNumber
            )
        ) return false
        var oddEvenSwitch = false; var temSum = 0
        for (c in cardNumber.indices.reversed()) {
            var n = cardNumber[c].digitToInt()
            // Every second digit from the right is doubled, and a two-digit result is folded by
            // digit sum: 7 gives 14, and 14 % 10 + 1 = 5. For "18", 8 + 2 = 10, which is valid.
            if (oddEvenSwitch) n = (n * 2).let { if (it > 9) it % 10 + 1 else it }
            temSum += n; oddEvenSwitch = !oddEvenSwitch
        }
        return temSum % 10 == 0
    }

    /**
     * Strips every kind of whitespace, then accepts 10 to 30 inclusive.
     */
    fun isBankCardLengthValid(cardNumber: String) = cardNumber.replace("\\s".toRegex(), "")
        .length.let { it in 10..30 }

    fun isPhoneNumberValid(pNumber: String?) = pNumber?.replace(" ", "")?.let {
        // After spaces are removed, it requires exactly 11 digits starting with 1.
        Regex("^1\\d{2}\\d{4}\\d{4}\$").matches(it)
    } == true

    fun isAlipayAccountValid(account: String?) = account?.let {
        // Accepts an 11-digit mobile whose second digit is 3 to 9, or an email-like address with a
        // 1–10 character domain label and a 1–20 character suffix.
        Regex("^(1[3-9]\\d{9}|[a-zA-Z\\d._-]*@[a-zA-Z\\d.-]{1,10}\\.[a-zA-Z\\d]{1,20})\$").matches(
            it
        )
    } == true

    fun isBankCardValid(cardNumber: String?): Boolean {
        if (cardNumber == null) return false
        val newNum = cardNumber.replace(" ", "")
        return isLuhnValid(newNum) && isBankCardLengthValid(newNum)
    }

    fun isIdCardValid(cardNo: String?): Boolean {
        return cardNo?.let {
            if (it.length != 18) {
                return false
            }
            // 新身份证号码验证
            if (Regex("\\d{17}").matches(it.substring(0, 17))) {
                // 验证码校验
                val factor = arrayOf(7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2)
                var sum = 0
                for (i in 0..16) {
                    sum += Character.digit(it[i], 10) * factor[i]
                }
                // The weighted sum of the first 17 digits mod 11 indexes the parity table; for
                // example, a remainder of 2 expects "X".
                val checkValue = sum % 11
                val parity = arrayOf("1", "0", "X", "9", "8", "7", "6", "5", "4", "3", "2")
                // The last character is uppercased first, so a lowercase x is accepted.
                return parity[checkValue] == it.substring(cardNo.length - 1).uppercase(Locale.ROOT)
            }
            return false
        } ?: false
    }
}
