/*
 * Shows a single loading footer below a list and reports its state to a listener. The adapter
 * holds at most one FooterData, and setting it gives one item and rebinds the whole adapter.
 * Binding looks up the Lottie and text views, applies the day or night theme, shows both views
 * only while the state is LOADING, and then passes the state to the listener. Each holder joins
 * the theme manager's listeners while its view is attached and leaves when it is detached, so
 * theme changes reach it only while it is on screen.
 */
package com.netease.newsreader.chat.session.basic.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieComposition
import com.netease.newsreader.chat.base.list.FooterData
import com.netease.newsreader.chat.base.list.FooterState
import com.netease.newsreader.chat.util.hide
import com.netease.newsreader.chat.util.show
import com.netease.newsreader.common.base.view.MyTextView
import com.netease.newsreader.common.base.view.NTESLottieView
import theme.ThemeManager
import app.res.ColorRes2
import res.AppLayouts as LayoutRes
import app.res.ViewIds
import app.theme.ThemeManager2.ThemeListener

/**
 * 加载更多footer的Adapter
 */
class LoadMoreAdapter(private var listener: FooterStateListener?) : RecyclerView.Adapter<LoadMoreAdapter.FooterViewHolder>() {

    /**
     * Stays null until setFooterData is first called, and while it is null the adapter has no
     * items.
     */
    private var footerData: FooterData? = null

    override fun onBindViewHolder(holder: FooterViewHolder, position: Int) {
        holder.bind(footerData)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FooterViewHolder {
        return FooterViewHolder(LayoutInflater.from(parent.context).inflate(LayoutRes.layout_im_chat_page_load_more, parent, false), listener)
    }

    /**
     * 设置footer数据
     */
    fun setFooterData(footerData: FooterData) {
        this.footerData = footerData
        // Redraws the single footer item, so the bind and the listener callback below run again on
        // each call.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return if (footerData == null) 0 else 1
    }

    /**
     * footer状态变更监听器
     */
    interface FooterStateListener {
        fun onStateChanged(state: FooterState)
    }

    inner class FooterViewHolder(itemView: View, private var listener: FooterStateListener?) : RecyclerView.ViewHolder(itemView), ThemeListener {

        private var lottieView: NTESLottieView? = null
        private var textView: MyTextView? = null
        /**
         * Ensures the attach listener is added only once per holder, however many times bind runs.
         */
        private var attachListenerAdded = false

        override fun applyTheme(isInitTheme: Boolean) {
            // Loads the night or day animation synchronously on each theme apply; a null
            // composition leaves the current animation in place.
            LottieComposition.Factory.fromFileSync(itemView.context, if (ThemeManager.getInstance().isDarkMode()) "lottie/night_news_base_footer_loading.json" else "lottie/news_base_footer_loading.json")
                    ?.let { lottieView?.setComposition(it) }
            ThemeManager.getInstance().setTextColor(textView, ColorRes2.milk_blackB4)
        }

        fun bind(footerData: FooterData?) {
            if (footerData == null) return
            if (!attachListenerAdded) {
            attachListenerAdded = true
            itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    ThemeManager.getInstance().addListener(this@FooterViewHolder)
                }

                override fun onViewDetachedFromWindow(v: View) {
                    ThemeManager.getInstance().removeListener(this@FooterViewHolder)
                }
            })
            }
            // These views are looked up on each bind, and applyTheme below needs them set before
            // it runs.
            lottieView = itemView.findViewById(ViewIds.more_loading_progressbar)
            textView = itemView.findViewById(ViewIds.more_loading_text)
            applyTheme(true)
            footerData.value.let {
                when (it) {
                    FooterState.LOADING -> {
                        lottieView?.show()
                        textView?.show()
                    }
                    else -> {
                        lottieView?.hide()
                        textView?.hide()
                    }
                }
            }

            // Fires on every bind, not only when the state changes, and a null state is reported
            // as NO_MORE.
            listener?.onStateChanged(footerData.value ?: FooterState.NO_MORE)
        }
    }
}
