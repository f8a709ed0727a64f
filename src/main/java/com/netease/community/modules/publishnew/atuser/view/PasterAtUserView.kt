/*
 * Shows a search box above a user list for picking users to mention. The layout is inflated in
 * init, a first search with an empty key runs at once, and every text change runs the search again
 * with the current text. Each search reports two flags that choose between showing the list and
 * showing the empty placeholder.
 */
package com.netease.community.modules.publishnew.atuser.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import app.databinding.PasterAtUserBinding4
import res.AppLayouts as LayoutRes2
import com.netease.community.modules.publishnew.atuser.AtUserCallback
import com.netease.community.modules.publishnew.atuser.bean.GroupUserInfo
import app.touch.ViewUtils.setVisible
import com.netease.newsreader.common.base.view.ThemeRelativeLayout

class PasterAtUserView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : ThemeRelativeLayout(context, attrs, defStyleAttr) {

    private lateinit var dataBinding: PasterAtUserBinding4

    /**
     * Reports no selected users and ignores each pick, so choosing a user in this view has no
     * effect outside it.
     */
    private class EmptyAtUserSelectCallback : AtUserCallback {
        override fun getSelectedUsers(): MutableList<String>? = mutableListOf()
        override fun onUserSelected(bean: GroupUserInfo?) {}
    }

    /**
     * Created on first use in init; the same instance serves the first search and every later one.
     */
    private val atUserSelectCallback by lazy { EmptyAtUserSelectCallback() }

    init {
        val inflater = LayoutInflater.from(context)
        // The layout is attached to this view, and the binding must exist before the searches
        // below reach its list.
        dataBinding =
            DataBindingUtil.inflate(inflater, LayoutRes2.biz_paster_at_user_view, this, true)

        // The list shows only when the first flag is true and the second is false; any other pair
        // shows the placeholder instead.
        dataBinding.listView.search("", atUserSelectCallback) { empty, loading ->
            if (empty && !loading) {
                setVisible(dataBinding.listView, true)
                setVisible(dataBinding.pasterAtUserEmpty, false)
            } else {
                setVisible(dataBinding.listView, false)
                setVisible(dataBinding.pasterAtUserEmpty, true)
            }
        }

        dataBinding.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // A null Editable passes a null key, and the same visibility rule as the initial
                // search applies.
                dataBinding.listView.search(s?.toString(), atUserSelectCallback) { empty, loading ->
                    if (empty && !loading) {
                        setVisible(dataBinding.listView, true)
                        setVisible(dataBinding.pasterAtUserEmpty, false)
                    } else {
                        setVisible(dataBinding.listView, false)
                        setVisible(dataBinding.pasterAtUserEmpty, true)
                    }
                }
            }
        })
    }
}
