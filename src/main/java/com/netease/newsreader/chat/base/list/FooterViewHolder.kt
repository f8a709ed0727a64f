/*
 * Binds the list footer row by wrapping the item's FooterData in a FooterLiveData for the layout
 * binding. Taps on the container are forwarded to the footer listener.
 */
package com.netease.newsreader.chat.base.list

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import app.databinding.LoadingEmptyBinding
import app.recycler2.BindingViewHolder
import app.recycler2.FooterEventListener
import res.AppLayouts as LayoutRes2
import com.netease.newsreader.common.base.list.IListBean

class FooterViewHolder(parent: ViewGroup, private var footerEventListener: FooterEventListener?) : BindingViewHolder<IListBean, LoadingEmptyBinding>(parent, LayoutRes2.list_footer) {

    override fun bindItem(item: IListBean) {
        // A ClassCastException is thrown if any other IListBean is bound to this holder.
        val footerData = (item as FooterData)
        binding.setItem(FooterLiveData(footerData))
        // Without a lifecycle owner the binding does not observe the LiveData, so the footer would
        // not update.
        if (parent.context is LifecycleOwner) {
            binding.lifecycleOwner = parent.context as LifecycleOwner
        }
        binding.container.setOnClickListener { v -> notifyClick(v) }
        footerEventListener?. onFooterRetry()
    }

    private fun notifyClick(view: View) {
        footerEventListener?.run {
            onFooterClick()
        }

    }
}
