/*
 * Holds the content and styling of an empty or error placeholder, which EmptyAndErrorView receives
 * through bindData and sets as its binding's entry; type picks the click target there.
 */
package com.netease.newsreader.chat.base.view.eview

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import app.res.ColorRes2
import app.res.DrawableIds

class EmptyAndErrorBean {
    companion object {
        /**
         * Type codes derive from DEFAULT_TYPE: default 0, empty 1, error 2; the public getters
         * expose them.
         */
        private var DEFAULT_TYPE = 0
        private var TYPE_EMPTY = DEFAULT_TYPE + 1
        private var TYPE_ERROR = DEFAULT_TYPE + 2

        val typeEmpty: Int
            get() = TYPE_EMPTY
        val typeError: Int
            get() = TYPE_ERROR

        val typeDefault: Int
            get() = DEFAULT_TYPE
    }

    var type = DEFAULT_TYPE

    var imageIcon = DrawableIds.news_base_empty_img

    var text: String = ""

    @ColorRes
    var textColor = ColorRes2.bee_Black33

    var paddingTop = 0

    /**
     * Drawn right of the text (EmptyAndErrorView.bindTextDrawableRight); 0 draws none.
     */
    @DrawableRes
    var textDrawableRight = 0

    var buttonText: String = ""

    @ColorRes
    var buttonTextColor = ColorRes2.bee_Black33

    @DrawableRes
    var buttonBg = DrawableIds.news_base_empt_btn_bg
}
