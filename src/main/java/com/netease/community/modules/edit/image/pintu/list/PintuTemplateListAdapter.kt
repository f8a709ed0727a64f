/*
 * Adapts a list of PintuTemplateData to TemplateItemHolder rows and closes the list with a loading
 * footer. Every row gets the same primary tab and event listener, which the adapter passes into
 * each holder it creates.
 */
package com.netease.community.modules.edit.image.pintu.list

import android.view.ViewGroup
import app.card.holder.BaseFooterHolder
import app.card.holder.BaseViewHolder
import app.card.holder.FooterLoadingHolder
import res.AppLayouts as LayoutRes2
import com.netease.community.App
import com.netease.community.modules.edit.image.pintu.PintuDataSource
import com.netease.community.modules.edit.image.pintu.PintuTemplateData
import com.netease.community.modules.edit.image.pintu.TabInfo
import glide.mediastore.ImageSession
import adapter.ListAdapter2

class PintuTemplateListAdapter(
    requestManager: ImageSession?,
    private val primaryTabInfo: TabInfo?,
    private val eventListener: PintuDataSource?
) : ListAdapter2<PintuTemplateData, Void>(requestManager) {
    /**
     * The footer carries no data (its type is Void), so it is always set to null.
     */
    override fun updateFooterData() {
        setFooterData(null)
    }

    override fun onCreateViewHolder(
        requestManager: ImageSession?,
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<*> {
        // A null ImageSession is replaced with a new one built on the App instance, so every
        // holder receives an image session.
        return TemplateItemHolder(
            requestManager ?: ImageSession(App.getInstance()),
            parent,
            primaryTabInfo,
            eventListener
        )
    }


    override fun createFooterHolder(
        requestManager: ImageSession?,
        parent: ViewGroup?,
        viewType: Int
    ): BaseFooterHolder {
        // The footer wraps its width and takes the full height of its parent.
        return FooterLoadingHolder(
            parent,
            LayoutRes2.adapter_horizontal_list_footer,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
    }
}
