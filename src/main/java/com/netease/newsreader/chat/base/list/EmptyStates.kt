/*
 * Builds, once on first access of the object, the beans that describe what a list shows when it
 * has no data or failed to load; Java callers reach them through static accessors.
 */
package com.netease.newsreader.chat.base.list

import com.netease.cm.core.Core
import com.netease.newsreader.chat.base.view.eview.EmptyAndErrorBean
import app.res.ResourceIds as AppStrings
import app.res.DrawableIds

object EmptyStates {
    @JvmStatic
    var emptyState: EmptyAndErrorBean
        /**
         * The setters are private, so only the init block assigns these beans.
         */
        private set
    @JvmStatic
    var errorState: EmptyAndErrorBean
        private set
    private var blankState: EmptyAndErrorBean

    init {
        emptyState = EmptyAndErrorBean().apply {
            type = EmptyAndErrorBean.typeEmpty
            // Strings are resolved from the application context when the object initializes, so
            // each bean holds text fixed at that moment.
            text = Core.context().getString(AppStrings.support_recycler_data_empty)
            imageIcon = DrawableIds.news_base_empty_img
        }
        errorState = EmptyAndErrorBean().apply {
            type = EmptyAndErrorBean.typeError
            text = Core.context().getString(AppStrings.support_recycler_load_error)
            // Only the error state gets button text, for its retry action.
            buttonText = Core.context().getString(AppStrings.support_recycler_click_retry)
            imageIcon = DrawableIds.news_base_empty_error_net_img

        }
        blankState = EmptyAndErrorBean().apply {
            type = EmptyAndErrorBean.typeDefault
            text = ""
            buttonText = ""
            imageIcon = 0
        }
    }

}
