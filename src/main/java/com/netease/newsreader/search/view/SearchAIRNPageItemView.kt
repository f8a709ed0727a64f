/*
 * Embeds an NtesRNFragment in this view's container for one search result box. bindBean loads the
 * fragment at once when the view is attached; otherwise it stores the bean, and onAttachedToWindow
 * posts a deferred load. loadRnFragment takes the module name from the router's id parameter,
 * builds the fragment arguments from the router and the bean's JSON, and commits synchronously.
 * rnFragment and currentModuleName record the last load, so a rebind of the same module whose
 * fragment is still live is skipped.
 */
package com.netease.newsreader.search.view

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentFactory
import com.netease.community.multiplatform.rn.NtesRNFragment
import com.netease.newsreader.common.base.view.ThemeRelativeLayout
import com.netease.newsreader.search.api.bean.SearchResultBoxBean
import app.scheme.SchemeRouter
import res.AppLayouts as LayoutRes2
import app.databinding.FrameContainerBinding
import java.net.URLEncoder

class SearchAIRNPageItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ThemeRelativeLayout(context, attrs, defStyleAttr) {

    private lateinit var binding: FrameContainerBinding
    private var rnFragment: NtesRNFragment? = null
    /**
     * Module name of the last committed fragment. It is compared with the incoming name to skip a
     * reload.
     */
    private var currentModuleName: String? = null

    /**
     * Bean received while the view was detached. A later bind overwrites it, so only the latest
     * bean gets loaded. It is cleared once the posted load runs.
     */
    private var pendingBean: SearchResultBoxBean? = null

    init {
        initBinding()
    }

    private fun initBinding() {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context), LayoutRes2.search_ai_item_layout, this, true
        )
    }

    fun bindBean(bean: SearchResultBoxBean?) {
        if (bean == null) {
            return
        }
       
        // Fragment transactions need the container on screen, so a detached view defers the load
        // until attach.
        if (!isAttachedToWindow) {
            pendingBean = bean
            return
        }
        
        loadRnFragment(bean)
    }
    
    private fun loadRnFragment(bean: SearchResultBoxBean) {
        val rnRouter = bean.rnRouter ?: return
        // For router x?id=m, the module name and the fragment tag are both m.
        val moduleName = SchemeRouter.getQueryParam(rnRouter, "id").orEmpty()

        try {
            // A non-FragmentActivity context, a finishing activity or saved state ends the load
            // and leaves the view without a fragment.
            val activity = context as? FragmentActivity ?: return
            if (activity.isFinishing || activity.isDestroyed) {
                return
            }

            val fragmentManager = activity.supportFragmentManager
            if (fragmentManager.isStateSaved) {
                return
            }

            // Skip only when the same module is added and still has its view. A different module
            // or a lost view falls through to a full replace.
            if (moduleName == currentModuleName && rnFragment?.isAdded == true && rnFragment?.view != null) {
                return
            }

            if (!binding.rnContainerView.isAttachedToWindow) {
                return
            }

            fragmentManager.beginTransaction().apply {
                // Remove any fragment that already uses this tag, then the previously held
                // fragment if it is a different one, so the old fragment is not left beside the
                // new one.
                fragmentManager.findFragmentByTag(moduleName)?.let { remove(it) }

                rnFragment?.takeIf { it.isAdded && it != fragmentManager.findFragmentByTag(moduleName) }
                    ?.let { remove(it) }

                val fragmentClass = FragmentFactory.loadFragmentClass(context.classLoader, NtesRNFragment::class.java.name)
                val fragment = fragmentClass.getConstructor().newInstance().apply {
                    arguments = Bundle().also { it.classLoader = javaClass.classLoader }
                } as NtesRNFragment
                fragment.arguments = Bundle().apply {
                    putString("args_rn_module_name", moduleName)
                    // For example, router x?id=m becomes x?id=m&param=<encoded json>. The router
                    // must already carry a query string.
                    putString("args_rn_router_url", bean.rnRouter + "&param=" + URLEncoder.encode(bean.originalJson, "UTF-8"))
                }

                add(binding.rnContainerView.id, fragment, moduleName)

                // Keep the soft input mode the activity had before the commit
                val originalMode = activity.window?.attributes?.softInputMode
                // This runs synchronously, so the fragment is added before rnFragment and
                // currentModuleName record it.
                commitNowAllowingStateLoss()
                originalMode?.let { activity.window?.setSoftInputMode(it) }

                rnFragment = fragment
                currentModuleName = moduleName
            }
        } catch (throwable: Throwable) {
            return
        }
    }

    companion object {
        /**
         * This runs through post from onAttachedToWindow, so it executes after the attach pass
         * rather than during it.
         */
        private fun renderPendingBean(view: SearchAIRNPageItemView, bean: SearchResultBoxBean) {
            view.loadRnFragment(bean)
            view.pendingBean = null
        }
    }
    
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        
        pendingBean?.let { bean ->
            post {
                renderPendingBean(this, bean)
            }
        }
    }
    
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }
}
