/*
 * Shows a two-button screen. Its message comes from the title argument that newInstance stores.
 * The positive button opens DebugActivity, and the negative button logs out and opens the login
 * screen. The negative button's label tracks login state through loginStateLiveData.
 */
package com.netease.community.biz.home

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.databinding.TwoButtonBinding
import res.AppLayouts
import com.netease.cm.core.Core
import com.netease.community.base.BaseVDBFragment
import com.netease.community.biz.account.AccountManager
import com.netease.community.biz.account.login.LoginFragment
import com.netease.community.biz.account.util.AccountBizUtils
import com.netease.community.biz.debug.DebugActivity
import topbar.SectionBuilder

class SimpleFragment : BaseVDBFragment<TwoButtonBinding>() {
    companion object {
        fun newInstance(
            title: String
        ): Fragment {
            return Fragment.instantiate(
                Core.context(),
                SimpleFragment::class.java.name, Bundle().apply { putString("KEY_TITLE", title) }
            )
        }
    }

    override fun createTopBar(): SectionBuilder? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Falls back to an empty message when the argument is missing.
        binding3.messageText.text = arguments?.getString("KEY_TITLE") ?: ""
        binding3.positiveButton.setOnClickListener(::openDebugActivity)
        binding3.negativeButton.setOnClickListener(::openLoginActivity)
        // Same wording as updateLoginStatus; both must be changed together.
        binding3.negativeButton.text =
            "当前状态：" + if (AccountManager.isLogin2()) {
                "已登录 - userId: ${AccountManager.getData().ydAccount}"
            } else {
                "已登出"
            }
        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed; if the LiveData
        // already holds a value, observing delivers it and replaces the text set above.
        AccountManager.loginStateLiveData.observe(viewLifecycleOwner, this::updateLoginStatus)
    }

    private fun updateLoginStatus(isLogin: Boolean) {
        binding3.negativeButton.text = if (isLogin) {
            "当前状态：已登录 - userId: ${AccountManager.getData().ydAccount}"
        } else {
            "当前状态：已登出"
        }
    }

    private fun openDebugActivity(view: View){
        startActivity(Intent(requireContext(), DebugActivity::class.java))
    }

    private fun openLoginActivity(view: View) {
        // Logs out before starting login, so the login screen opens from a signed-out state.
        AccountBizUtils.logOut("Debug - MainTabAdapter")
        val intent = LoginFragment.createIntent(requireContext())
        startActivity(intent)
    }
    override fun getLayoutId3(): Int = AppLayouts.fragment_test
}
