/*
 * A full-screen page for switching between saved accounts, opened as its own activity through
 * FragmentIntentHelper. The editMode LiveData is shared with SwitchAccountController, which can
 * also write it through its callback. canManage merges the model's account list with editMode to
 * decide whether the manage text (textTwo) is shown. The close icon (imageView) and the done text
 * (textThree) swap visibility whenever editMode changes. A theme change redraws the list through
 * the controller's adapter.
 */
package com.netease.community.biz.account.switchAccount

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import app.callback2.FragmentIntentHelper
import app.databinding.ThemeListBinding
import res.AppLayouts as LayoutRes2
import app.theme.ThemeSetter
import com.netease.community.base.BaseVDBFragment
import com.netease.newsreader.chat.util.setVisible
import topbar.SectionBuilder

@StabilityInferred(parameters = 0)
class SwitchAccountFragment : BaseVDBFragment<ThemeListBinding>() {
    private val editMode = MutableLiveData(false)

    /**
     * Recomputes the value whenever either source emits. For example, 2 accounts with editMode
     * false gives true, 1 account gives false, and any count with editMode true gives false.
     */
    private val canManage = MediatorLiveData<Boolean>().apply {
        addSource(SwitchAccountModel.accountListLiveData) {
            value = shouldShowManageButton()
        }

        addSource(editMode) {
            value = shouldShowManageButton()
        }
    }

    private val presenter: SwitchAccountController by lazy {
        // Lets the controller switch edit mode on or off by writing the same LiveData the
        // observers below watch.
        SwitchAccountController(activity, editMode) {
            editMode.value = it
        }
    }

    override fun getLayoutId3(): Int = LayoutRes2.fragment_switch_account

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        canManage.observe(viewLifecycleOwner) {
            viewBinding.textTwo.setVisible(it)
        }
        editMode.observe(viewLifecycleOwner) {
            if (it) {
                viewBinding.imageView.setVisible(false)
                viewBinding.textThree.setVisible(true)
            } else {
                viewBinding.imageView.setVisible(true)
                viewBinding.textThree.setVisible(false)
            }
        }

        // Must run after the observers are set up. Both use viewLifecycleOwner, so they stop when
        // the view is destroyed.
        presenter.bindAccountList(viewLifecycleOwner, viewBinding.recyclerView)
        viewBinding.imageView.setOnClickListener {
            finishActivity()
        }
        viewBinding.textTwo.setOnClickListener {
            editMode.value = true
        }
        viewBinding.textThree.setOnClickListener {
            editMode.value = false
        }
    }

    /**
     * A null list counts as zero accounts, and a null editMode counts as not editing.
     */
    private fun shouldShowManageButton(): Boolean {
        val accountList = SwitchAccountModel.accountListLiveData.value
        val size = accountList?.size ?: 0
        return size > 1 && editMode.value != true
    }

    override fun onApplyTheme(themeSettingsHelper: ThemeSetter, view: View?) {
        super.onApplyTheme(themeSettingsHelper, view)
        presenter.refreshAdapter()
    }

    /**
     * Returning null means the page gets no top bar.
     */
    override fun createTopBar(): SectionBuilder? = null

    companion object {
        fun launch(context: Context) {
            FragmentIntentHelper.createIntent(
                context,
                SwitchAccountFragment::class.java.name,
                SwitchAccountFragment::class.java.name,
                null
            ).apply {
                FragmentIntentHelper.applyStatusBarType4(this)
                context.startActivity(this)
            }
        }
    }
}
