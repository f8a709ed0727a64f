/*
 * Wraps a user search list with a loading indicator and an empty-result tip. search passes the key
 * to the inner list, and the result callback hides the loader, shows either the list or the tip,
 * and stores the key for updateEmptyTip. applyTheme rebuilds the tip so its color follows theme
 * changes. init runs findViews right after inflating the layout, so the lateinit views are set
 * before any other call.
 */
package com.netease.community.modules.publishnew.atuser.view

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import app.atuser.AtUserAdapter
import app.atuser.UserListAdapter
import app.res.ColorRes2
import res.AppLayouts as LayoutRes2
import app.res.ViewIds
import theme.ThemeManager
import app.touch.ViewUtils
import app.util.res.dpToPxRounded
import com.netease.cm.core.Core
import com.netease.community.modules.publishnew.atuser.AtUserCallback
import com.netease.newsreader.common.base.view.MyTextView
import com.netease.newsreader.common.base.view.ThemeFrameLayout

class PublishAtUserListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : ThemeFrameLayout(context, attrs, defStyleAttr) {

    lateinit var loadingView: View
    lateinit var textEmptyTip: MyTextView

    lateinit var listView: AtUserSearchItemListView

    var mShowEmptyTextTip: String? = ""

    init {
        View.inflate(context, LayoutRes2.biz_publish_at_user_list_view, this)
        findViews()
    }

    fun showLoading() {
        textEmptyTip.visibility = View.GONE
        listView.visibility = View.GONE
        loadingView.visibility = View.VISIBLE
        // Clears the items of either known adapter type so old results don't stay behind the
        // loader; any other adapter is left unchanged.
        listView.mAdapter.run {
            when (this) {
                is UserListAdapter -> submitList(mutableListOf())
                is AtUserAdapter -> setItemsAndNotify(emptyList(), true)
                else -> {}
            }
        }
    }

    fun search(key: String?, selectAtUserCallback: AtUserCallback?) {
        // The second argument is always false from here, and the key is forwarded so that the tip
        // can name it.
        listView.search(key, false, selectAtUserCallback) { empty, loading ->
            onSearchResult(key, empty, loading)
        }
    }

    fun findViews() {
        listView = findViewById(ViewIds.list_view)
        loadingView = findViewById(ViewIds.list_loading)
        textEmptyTip = findViewById(ViewIds.text_empty_tip)

        listView.publish = true
    }

    private fun onSearchResult(key: String?, hasEmpty: Boolean, loading: Boolean) {
        loadingView.visibility = View.GONE
        // The list shows only when the search is not loading and the first flag is true; the tip
        // covers every other case, so exactly one of them is visible.
        ViewUtils.setVisible(listView, !loading && hasEmpty)
        ViewUtils.setVisible(textEmptyTip, loading || !hasEmpty)

        mShowEmptyTextTip = key
        // A null or empty key blanks the tip text instead of building it.
        if (mShowEmptyTextTip?.isNotEmpty() == true) {
            updateEmptyTip()
        } else {
            textEmptyTip.text = ""
        }
    }


    fun updateEmptyTip() {
        // The prefix before the key is five characters long. With the key "ab", the span runs from
        // 5 to 8 - 1 = 7, which covers only the key and not the closing quotation mark.
        val spannableString = SpannableString("没有找到“${mShowEmptyTextTip}”相关用户")
        // Colors the search key between the quotation marks
        spannableString.setSpan(
            ForegroundColorSpan(
                ThemeManager.getInstance()
                    .resolveColorStateList(Core.context(), ColorRes2.milk_black33).defaultColor
            ),
            5,
            "没有找到“${mShowEmptyTextTip}”".length - 1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        textEmptyTip.run {
            isSingleLine = true
            // A middle ellipsis keeps both ends of the tip visible when a long key overflows the
            // single line.
            ellipsize = TextUtils.TruncateAt.MIDDLE
            setPadding(16.dpToPxRounded(), 16.dpToPxRounded(), 16.dpToPxRounded(), 0)
            text = spannableString
        }
    }

    override fun applyTheme(isInitTheme: Boolean) {
        super.applyTheme(isInitTheme)
        // Skips the rebuild while no key is stored, including the initial empty value.
        if (TextUtils.isEmpty(mShowEmptyTextTip)) {
            return
        }
        updateEmptyTip()
    }
}
