/*
 * Shows the saved-account list in a bottom panel hosted by a FragmentPagePanel. show() creates the
 * fragment by class name through FragmentFactory, gives it an empty argument Bundle and hands it
 * to the panel factory. The panel then calls onPanelShow, which stores it so the close icon can
 * dismiss it later. Once the view exists, SwitchAccountController fills the RecyclerView.
 */
package com.netease.community.biz.account.switchAccount

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentFactory
import androidx.lifecycle.MutableLiveData
import app.databinding.RecyclerTextImageBinding
import app.pager.PanelListener
import res.AppLayouts as LayoutRes2
import com.netease.cm.core.Core
import com.netease.community.base.BaseVDBFragment
import com.netease.newsreader.common.dialog.panel.FragmentPagePanel
import com.netease.newsreader.common.dialog.panel.PagePanelHelper

@StabilityInferred(parameters = 0)
class SwitchAccountBottomDialog : BaseVDBFragment<RecyclerTextImageBinding>(), PanelListener {
    /**
     * Built on first access. It stays null if the fragment has no activity at that moment. Its
     * edit-mode LiveData starts false, and nothing in this class changes it.
     */
    private val presenter: SwitchAccountController? by lazy {
        activity?.run {
            SwitchAccountController(this, MutableLiveData(false))
        }
    }

    private var panel: FragmentPagePanel? = null

    override fun getLayoutId3(): Int = LayoutRes2.layout_bottom_dialog_switch_account

    override fun onPanelShow(panel: FragmentPagePanel?) {
        this.panel = panel
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewBinding.iconView.setOnClickListener {
            // Does nothing until onPanelShow has stored the panel.
            panel?.dismiss()
        }

        presenter?.bindAccountList(viewLifecycleOwner, viewBinding.recyclerView)
    }

    companion object {
        fun show(activity: FragmentActivity?) {
            if (activity == null) return
            val fragmentManager = activity.supportFragmentManager
            val context = Core.context()
            val arguments = Bundle()
            val fragment = FragmentFactory.loadFragmentClass(
                context.classLoader,
                SwitchAccountBottomDialog::class.java.name
            ).getConstructor().newInstance()
            // Points the Bundle at the fragment's class loader so that values read back from the
            // arguments resolve against the same loader that loaded the fragment.
            arguments.classLoader = fragment.javaClass.classLoader
            fragment.arguments = arguments
            PagePanelHelper.FACTORY.newPanel(
                fragmentManager,
                fragment as SwitchAccountBottomDialog
            )
        }
    }
}
