/*
 * Builds a clickable notice about invalid notes and lowers favourite totals in the profile.
 * Tapping the phrase opens a confirmation dialog whose positive button calls cleanInvalid on the
 * supplied callback. The reduce methods subtract a count from a favInfo total and write back a
 * copied profile, never going below zero.
 */
package com.netease.community.base.feed.common.interactor

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.netease.cm.core.Core
import com.netease.community.biz.account.ProfileManager
import com.netease.newsreader.common.base.dialog.corner.StandardCornerDialog
import app.res.ColorRes2
import theme.ThemeManager
import kotlin.math.max

object InvalidNoteHelper {
    class CleanClickSpan(private val context: Context?, private val clean: CleanCallback) :
        ClickableSpan() {
        /**
         * Only the positive button runs cleanInvalid; the dialog can be cancelled, but not by
         * touching outside it.
         */
        override fun onClick(widget: View) {
            StandardCornerDialog.newBuilder().setTitle("清理失效内容")
                .setSubtitle("确定后，将清除列表中所有失效内容").setPositiveText("确认")
                .setNegativeText("取消")
                .setPositiveListener {
                    clean.cleanInvalid()
                    false
                }.setCancelable(true).setCancelOnTouch(false).show(context as FragmentActivity?)
        }

        /**
         * Removes the underline and colours the phrase with the theme's accent colour.
         */
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = false
            ds.color = ThemeManager.getInstance()
                .resolveColorStateList(Core.context(), ColorRes2.accent).defaultColor
        }
    }

    // Makes "点击清理" in the text clickable; an empty string is returned if it is missing.
    fun createSpan(
        context: Context?, clean: CleanCallback, texts: String? = null
    ): SpannableString {
        // Null or empty texts fall back to the default notice, which contains the clickable
        // phrase.
        val content = if (texts.isNullOrEmpty()) "因作者删除等原因，部分笔记已失效 点击清理" else texts
        val span = SpannableString(content)
        val index = content.indexOf("点击清理")
        if (index >= 0) {
            // The end index adds the phrase's four characters: in the default text the phrase
            // starts at 17, so the span covers 17 to 21.
            span.setSpan(
                CleanClickSpan(context, clean), index, index + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } else {
            return SpannableString("")
        }
        return span
    }

    fun reduceCollectionCount(count: Long?) {
        // If favInfo is null it stays null and no count changes; a null count subtracts zero, and
        // collectionCount 3 minus 5 is clamped to 0.
        ProfileManager.update(
            ProfileManager.getData().copy(
                favInfo = ProfileManager.getData().favInfo?.copy(
                    collectionCount = max(
                        0L,
                        (ProfileManager.getData().favInfo?.collectionCount ?: 0L) - (count
                            ?: 0L)
                    )
                )
            )
        )
    }

    fun reduceRecCount(count: Long?) {
        // Same zero clamp for recCount, e.g. 10 minus 4 stores 6.
        ProfileManager.update(
            ProfileManager.getData().copy(
                favInfo = ProfileManager.getData().favInfo?.copy(
                    recCount = max(
                        0L, (ProfileManager.getData().favInfo?.recCount ?: 0L) - (count ?: 0L)
                    )
                )
            )
        )
    }
}
