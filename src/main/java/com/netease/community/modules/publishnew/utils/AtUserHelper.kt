/*
 * Tracks the users mentioned in an editable text and colors their mention texts. addAtUser
 * registers a user under its atText and rebuilds one regex alternation from all registered texts.
 * highlightAtUsers then strips old ColorLinkSpans, spans every match, records which users were
 * found and drops registered users that no longer appear. checkAtSymbol clears all state once the
 * text holds no '@'. hasIllegalChars and checkContent are separate character checks that share no
 * state with the mention tracking.
 */
package com.netease.community.modules.publishnew.utils

import android.text.Spannable
import android.text.TextUtils
import com.netease.cm.core.utils.DataUtils
import com.netease.community.modules.publishnew.bean.AtUserInfo
import app.res.ColorRes2
import textspan.ColorLinkSpan
import java.util.regex.Pattern

class AtUserHelper {

    companion object {}

    /**
     * Regex alternation of every registered atText, each quoted and longest first; it is rebuilt
     * whenever userByText changes.
     */
    private var atTexts: String = ""

    private val userByText: MutableMap<String, AtUserInfo> = hashMapOf()

    /**
     * Users found in the last highlightAtUsers pass, as reported by getAtUserCount and getAtUsers.
     */
    private val matchedUsers = hashSetOf<AtUserInfo>()

    /**
     * Empties matchedUsers even for null content, then removes every ColorLinkSpan over the whole
     * content, not only spans this helper set.
     */
    private fun clearSpans(content: Spannable?){
        matchedUsers.clear()
        if(content == null) return
        val naes = content.getSpans(0, content.length, ColorLinkSpan::class.java)
        if(DataUtils.valid(naes as Any)){
            naes.forEach {
                content.removeSpan(it)
            }
        }
    }

    private fun rebuildAtText() {
        val attb = StringBuilder()
        // Longest first matters because alternation takes the first branch that fits: with "@ab"
        // and "@abc" the pattern is \Q@abc\E|\Q@ab\E, so "@abc" is spanned whole rather than as
        // "@ab".
        userByText.values.sortedByDescending { it.atText.length }.forEach {
            if (attb.isNotEmpty()) {
                attb.append("|")
            }
            attb.append(Pattern.quote(it.atText))
        }
        atTexts = attb.toString()
    }

    fun addAtUser(atUserInfo: AtUserInfo?) {
        if (atUserInfo != null) {
            // A second user with an already registered atText is ignored, and the first one stays.
            val ub = userByText[atUserInfo.atText]
            if (ub == null) {
                userByText[atUserInfo.atText] = atUserInfo
                rebuildAtText()
            }
        }
    }

    // 检查内容是否有非法字符，如不允许有特殊字符@,
    fun checkContent(s: CharSequence?): Boolean {
        // Empty or null input returns false before the character check runs.
        if (TextUtils.isEmpty(s))
            return false
        val result = hasIllegalChars(s!!)
        return result
    }

    /**
     * Returns true when every character is a letter, a digit, an underscore or in one of the
     * listed Unicode ranges; any other character makes find succeed and the result false.
     */
    fun hasIllegalChars(content: CharSequence): Boolean {
        // 增加对emoji支持
        val regEx =
            "[^a-zA-Z0-9_\\u4E00-\\u9FFF\\x{1F600}-\\x{1F64F}\\x{1F300}-\\x{1F5FF}\\x{1F680}-\\x{1F6FF}\\x{1F1E0}-\\x{1F1FF}\\x{2600}-\\x{26FF}\\x{2700}-\\x{27BF}\\x{1F926}-\\x{1F937}\\x{1F1E6}-\\x{1F1FF}\\x{1F600}-\\x{1F64F}\\x{1F680}-\\x{1F6C0}\\x{1F170}-\\x{1F251}\\x{1F910}-\\x{1F9C0}\\x{1F004}-\\x{1F251}\\x{200D}\\x{FE0F}\\x{2B50}]+?"
        val p = Pattern.compile(regEx)
        val m = p.matcher(content.toString())
        return !m.find()
    }

    fun getAtUserCount() = matchedUsers.size

    fun getAtUsers() = matchedUsers

    fun highlightAtUsers(content: Spannable): CharSequence {
        // Spans and the match set are rebuilt from scratch on each call, so calling this after
        // every edit keeps them in step with the text.
        clearSpans(content)
        val pattern = Pattern.compile(atTexts)
        val matcher = pattern.matcher(content)
        while (matcher.find()) {
            val startIndex = matcher.start()
            val endIndex = matcher.end()
            val name = content.subSequence(startIndex, endIndex).toString()
            userByText[name]?.let {
                matchedUsers.add(it)
            }
            // INCLUSIVE_EXCLUSIVE lets text typed right before a mention join its span, while text
            // typed right after it stays uncolored.
            content.setSpan(
                ColorLinkSpan(ColorRes2.topic_color),
                startIndex,
                endIndex,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        // Prunes users whose text has gone: with @a and @b registered and only @a in the text,
        // sizes 2 and 1 differ, so userByText shrinks to @a and the pattern is rebuilt.
        if (userByText.size != matchedUsers.size) {
            userByText.clear()
            matchedUsers.forEach { au ->
                userByText[au.atText] = au
            }
            rebuildAtText()
        }
        return content
    }

    fun checkAtSymbol(text: CharSequence): Boolean {
        // With no '@' left, no mention can remain, so all tracked users and the pattern are
        // cleared.
        return if (text.contains("@", false)) {
            // true = '@'存在
            true
        } else {
            // false = '@'不存在
            matchedUsers.clear()
            userByText.clear()
            rebuildAtText()
            false
        }
    }


}
