/*
 * Shows a name-encyclopedia block: a name line, an optional head image and an optional
 * introduction, all inside a layout inflated once into this view. Callers pass either an EncyInfo
 * or its three fields, and each bind rewrites every child, so a reused view can simply be bound
 * again.
 */
package com.netease.community.biz.feed.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import app.databinding.EncyclopediaNameViewBinding
import com.netease.community.modules.card.card_api.bean.EncyInfo
import com.netease.newsreader.chat.util.setVisible
import com.netease.newsreader.common.base.view.ThemeLinearLayout

/**
 * 名字百科内容区域
 */
class ListEncyNameView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : ThemeLinearLayout(context, attrs, defStyleAttr) {

    private val dataBinding by lazy {
        EncyclopediaNameViewBinding.inflate(LayoutInflater.from(this.context), this, true)
    }

    init {
        // Reading the lazy binding here forces inflation during construction instead of on the
        // first bind.
        dataBinding
    }

    fun bindEncyInfo(encyInfo: EncyInfo?) {
        bindContent(encyInfo?.name, encyInfo?.icon, encyInfo?.introduction)
    }

    fun bindContent(name: String?, headUrl: String?, introduction: String?) {
        // A null name sets empty text, so the name from an earlier bind does not remain.
        dataBinding.countText.text = name ?: ""
        // ency信息中的头像url
        if (headUrl.isNullOrEmpty()) {
            dataBinding.encyHead.setVisible(false)
        } else {
            dataBinding.encyHead.setVisible(true)
            dataBinding.encyHead.loadImage(headUrl)
        }
        // ency信息中的内容
        if (introduction.isNullOrEmpty()) {
            dataBinding.encyIntroduction.setVisible(false)
        } else {
            dataBinding.encyIntroduction.setVisible(true)
            dataBinding.encyIntroduction.text = introduction
        }
    }
}
