/*
 * Shows one customer-service answer on its own page. The companion's start method stores a title
 * and a content string in a Bundle under two fixed keys, wraps the bundle in an intent that hosts
 * this fragment, and starts it. When the view is ready, onViewReady reads the same keys back and
 * binds both strings. A tap on imageView closes the page through the host activity's back
 * handling.
 */
package com.netease.community.biz.customerservice

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import app.callback2.FragmentIntentHelper
import app.databinding.ImageTextBinding2
import res.AppLayouts as LayoutRes2
import com.netease.newsreader.chat.base.BaseVDBFragment

@StabilityInferred(parameters = 1)
class CustomerServiceAnswerDetailFragment : BaseVDBFragment<ImageTextBinding2>() {

    override fun hasTopBar(): Boolean = false

    override fun getLayoutId3(): Int = LayoutRes2.fragment_customer_service_answer_detail_layout

    override fun onViewReady(view: View?) {
        super.onViewReady(view)
        val bundle = this.arguments
        // Missing arguments or absent keys fall back to an empty string, so the binding never
        // receives null; these keys must match the ones written in start.
        val title = bundle?.getString("bundle_key_answer_title") ?: ""
        val content = bundle?.getString("bundle_key_answer_content") ?: ""
        // The answer title goes into the binding's subtitle variable and the content into its
        // title variable, as the layout names them.
        this.binding.subtitle = title
        this.binding.title = content
        this.binding.imageView.setOnClickListener { v -> onBackClick(this, v) }
    }

    companion object {
        /**
         * A null context returns without launching anything; null title or content values are
         * still stored and later read back as empty strings.
         */
        fun start(context: Context?, answerTitle: String?, answerContent: String?) {
            if (context == null) {
                return
            }
            val fragmentClass = CustomerServiceAnswerDetailFragment::class.java
            val bundle = Bundle()
            bundle.putString("bundle_key_answer_title", answerTitle)
            bundle.putString("bundle_key_answer_content", answerContent)
            val intent = FragmentIntentHelper.createIntent(context, fragmentClass.name, fragmentClass.name, bundle)
            // Status-bar settings are applied to the intent before it is started.
            FragmentIntentHelper.applyStatusBarType4(intent)
            context.startActivity(intent)
        }

        private fun onBackClick(fragment: CustomerServiceAnswerDetailFragment, view: View?) {
            fragment.activity?.onBackPressed()
        }
    }
}
