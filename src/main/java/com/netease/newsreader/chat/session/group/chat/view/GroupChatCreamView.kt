/*
 * Inflates a fixed layout into itself when it is built and sets a rounded background drawable.
 * Nothing is bound afterwards, so what it shows comes only from that layout.
 */
package com.netease.newsreader.chat.session.group.chat.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import app.databinding.ItemIconNameBinding
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.res.applyThemeBackgroundRes
import app.theme.ThemeRefreshable

class GroupChatCreamView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes), ThemeRefreshable {

    private var binding: ItemIconNameBinding? = null

    init {
        // Passing this with attachToRoot true adds the inflated content as a child of this layout
        // rather than returning a detached view.
        binding =
            DataBindingUtil.inflate(
                LayoutInflater.from(context),
                LayoutRes2.layout_im_group_chat_cream,
                this,
                true
            )
        applyThemeBackgroundRes(DrawableIds.bg_round_rectangle_f5)
    }

    override fun refreshTheme() {

    }
}
