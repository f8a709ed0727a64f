/*
 * Shows a verification badge, an icon with a single-line label taken from a VerifyInfo, and hides
 * the whole view when no info is given.
 */
package com.netease.newsreader.common.base.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import com.netease.newsreader.chat.util.setVisible
import com.netease.newsreader.common.bean.VerifyInfo

class VerifyInfoView : ImageTextView {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun setTextViewSize(textSize: Float) {
        // The size is taken in sp, so it scales with the user's font size setting.
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
    }

    /**
     * The icon comes from the daytime URL when that is non-empty, otherwise from a positive
     * resource id, otherwise the icon is hidden. The label is single-line, start-aligned and cut
     * at the end.
     */
    fun bindVerifyInfo(verifyInfo: VerifyInfo?) {
        verifyInfo?.let {
            visibility = VISIBLE
            if (!it.authIcon?.daytime.isNullOrEmpty()) {
                mImageView.setVisible(true)
                mImageView.loadImage(it.authIcon?.daytime)
            } else if (it.authIconResId > 0) {
                mImageView.setVisible(true)
                mImageView.loadImageByResId(it.authIconResId)
            } else {
                mImageView.setVisible(false)
            }
            mTextView.apply {
                setSingleLine()
                gravity = Gravity.START
                ellipsize = TextUtils.TruncateAt.END
                text = it.authText
            }

        } ?: apply {
            // A null info hides the view with GONE, so it takes no layout space.
            visibility = GONE
        }
    }

}
