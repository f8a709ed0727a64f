/*
 * Blanks the footer text when the list reports no more data, and otherwise keeps the loading
 * footer's normal rendering.
 */
package com.netease.newsreader.chat.session.group.chat.fake

import android.view.ViewGroup
import app.card.holder.FooterLoadingHolder
import com.netease.newsreader.chat.base.list.FooterData
import com.netease.newsreader.chat.base.list.FooterState

class ApplicationListFooterHolder(group: ViewGroup?) : FooterLoadingHolder(group) {
    override fun renderFooter(footerData: FooterData) {
        // The base class renders first, so the empty text set below overwrites whatever it wrote
        // for the no-more state.
        super.renderFooter(footerData)
        // No "no more" text at the end of the list
        if (FooterState.NO_MORE == footerData.value) {
            this.setTextValue("")
        }
    }
}
