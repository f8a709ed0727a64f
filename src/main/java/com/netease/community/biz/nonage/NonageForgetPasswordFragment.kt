/*
 * Builds a help screen from two text views, turning each into a SpannableString that has a bold
 * range and a tappable link. The second text is first formatted with the profile's beeId, and the
 * first is used as the layout supplies it. In each view, a tap on the link copies the bold range
 * to the clipboard, so the bold part and the copied text are always the same characters.
 * LinkMovementMethod is set on both views so their link spans receive taps.
 */
package com.netease.community.biz.nonage

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.StyleSpan
import android.view.View
import actionbar.createTitleOnlyBar
import app.callback2.FragmentIntentHelper
import app.clipboard.ClipboardHelper
import app.databinding.ThreeTextBinding2
import app.res.ColorRes2
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds
import comment.helper.LinkSpan
import com.netease.cm.core.Core
import com.netease.community.base.BaseVDBFragment
import com.netease.community.biz.account.ProfileManager
import topbar.SectionBuilder

class NonageForgetPasswordFragment: BaseVDBFragment<ThreeTextBinding2>() {
    companion object Launcher {
        fun start(context: Context?) {
            context?.startActivity(FragmentIntentHelper.createIntent(
                context,
                NonageForgetPasswordFragment::class.java.name,
                NonageForgetPasswordFragment::class.java.simpleName,
                null
            ))
        }
    }

    override fun getLayoutId3(): Int {
        return LayoutRes2.fragment_nonage_forget_password
    }

    override fun onViewReady(view: View?) {
        super.onViewReady(view)
        // This must run before spannable2 is built, because its ranges are searched in the
        // formatted text, not the raw resource string.
        binding3.secondText.text = String.format(Core.context().getString(ResourceIds.biz_nonage_reset_password_desc2), ProfileManager.getData().beeId)

        val spannable = SpannableString(binding3.firstText.text)
        val span = StyleSpan(Typeface.BOLD)
        // The bold range runs from the first "x" through the last "m", inclusive, hence the +1.
        // The text must contain both characters; otherwise indexOf returns -1 and setSpan gets a
        // negative start.
        spannable.setSpan(
            span,
            binding3.firstText.text.indexOf("x"),
            binding3.firstText.text.lastIndexOf("m") + 1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // The link covers only the last four characters, e.g. a 30-character text gets a link on
        // indices 26 to 30, yet a tap copies the bold range rather than the linked characters.
        spannable.setSpan(object : LinkSpan(ColorRes2.bee_Blue) {
            override fun onClick(widget: View) {
                val phoneNumber = binding3.firstText.text.toString().substring(
                    binding3.firstText.text.indexOf("x"),
                    binding3.firstText.text.lastIndexOf("m") + 1
                )
                ClipboardHelper.getInstance().copy("", phoneNumber)
            }
        }, binding3.firstText.length() - 4, binding3.firstText.length(),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding3.firstText.text = spannable
        // A highlight color of 0 is fully transparent, so a tap on the link leaves no press
        // highlight.
        binding3.firstText.highlightColor = 0
        // LinkMovementMethod is what routes taps in a TextView to its clickable spans.
        binding3.firstText.movementMethod = LinkMovementMethod.getInstance()

        val spannable2 = SpannableString(binding3.secondText.text)
        val span2 = StyleSpan(Typeface.BOLD)
        // Here the bold range starts at the first "蜜" and ends at the first "置", inclusive, not at
        // the last occurrence as in the first text.
        spannable2.setSpan(
            span2,
            binding3.secondText.text.indexOf("蜜"),
            binding3.secondText.text.indexOf("置") + 1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        spannable2.setSpan(object : LinkSpan(ColorRes2.bee_Blue) {
            override fun onClick(widget: View) {
                val beeId = binding3.secondText.text.toString().substring(
                    binding3.secondText.text.indexOf("蜜"),
                    binding3.secondText.text.indexOf("置") + 1
                )
                ClipboardHelper.getInstance().copy("", beeId)
            }
        }, binding3.secondText.text.length - 4, binding3.secondText.text.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding3.secondText.text = spannable2
        binding3.secondText.highlightColor = 0
        binding3.secondText.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun createTopBar(): SectionBuilder {
        return createTitleOnlyBar(this, null)
    }
}
