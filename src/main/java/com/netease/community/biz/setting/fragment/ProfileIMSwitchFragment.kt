package com.netease.community.biz.setting.fragment

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RadioButton
import app.R
import app.callback2.FragmentIntentHelper
import app.res.ResourceIds
import app.theme.ThemeSetter
import com.netease.cm.core.Core
import com.netease.community.biz.account.ProfileManager
import com.netease.newsreader.common.base.fragment.BaseFragment
import com.netease.newsreader.common.base.view.ToastUtils
import garvirex.createTitleResBar
import topbar.SectionBuilder

/**
 * Private-message setting: whether strangers may start a private chat with the user (the
 * profile's chatPrivacySwitch, 1 yes, 2 no). Opened from the privacy settings' private-message row,
 * the publish page's private-chat tool and its scheme link.
 */
class ProfileIMSwitchFragment : BaseFragment() {
    private var allowView: RadioButton? = null
    private var denyView: RadioButton? = null

    override fun getLayoutId3(): Int = R.layout.biz_setting_im_switch_layout

    override fun createTopBar(): SectionBuilder? = createTitleResBar(this, ResourceIds.biz_setting_profile_im_switch)

    override fun onViewReady(view: View?) {
        super.onViewReady(view)
        allowView = view?.findViewById(R.id.im_switch_allow)
        denyView = view?.findViewById(R.id.im_switch_deny)
        allowView?.setOnClickListener { onSwitchSelected(SWITCH_ALLOW) }
        denyView?.setOnClickListener { onSwitchSelected(SWITCH_DENY) }
        bindSwitch(ProfileManager.getData().chatPrivacySwitch)
    }

    private fun bindSwitch(chatPrivacySwitch: Int) {
        allowView?.isChecked = chatPrivacySwitch != SWITCH_DENY
        denyView?.isChecked = chatPrivacySwitch == SWITCH_DENY
    }

    /**
     * The cached profile changes only after the server accepts the value; on failure the server's
     * tip is shown and the choice goes back to the saved one.
     */
    private fun onSwitchSelected(value: Int) {
        if (ProfileManager.getData().chatPrivacySwitch == value) {
            return
        }
        ProfileEditor.updateChatPrivacySwitch(value) { success, tip ->
            if (success) {
                ProfileManager.update(ProfileManager.getData().copy(chatPrivacySwitch = value))
            } else {
                ToastUtils.showToast(Core.context(), tip)
            }
            bindSwitch(ProfileManager.getData().chatPrivacySwitch)
        }
    }

    override fun onApplyTheme(themeSetter: ThemeSetter, rootView: View?) {
        super.onApplyTheme(themeSetter, rootView)
        themeSetter.setViewBackground(rootView, R.color.milk_background)
        themeSetter.setTextColor(allowView, R.color.milk_black33)
        themeSetter.setTextColor(denyView, R.color.milk_black33)
    }

    companion object {
        private const val SWITCH_ALLOW = 1
        private const val SWITCH_DENY = 2

        fun createIntent(context: Context): Intent {
            return FragmentIntentHelper.createIntent(context, ProfileIMSwitchFragment::class.java.name,
                    "ProfileIMSwitchFragment", null)
        }

        fun start(context: Context?) {
            context?.startActivity(createIntent(context))
        }

        /** Summary shown on the setting row for a chatPrivacySwitch value. */
        fun getSwitchText(chatPrivacySwitch: Int): String {
            return Core.context().getString(if (chatPrivacySwitch == SWITCH_DENY) R.string.biz_setting_im_switch_deny
                    else R.string.biz_setting_im_switch_allow)
        }
    }
}
