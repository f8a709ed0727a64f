/*
 * Shows the explanation page for one permission config. The config's name arrives as a string
 * argument, and onCreate turns it back into a PermissionConfig, falling back to LOCATION when it
 * is absent. That config then drives the title bar, the introduction text and icon, the divider,
 * and a PermissionSettingListDM that fills the recycler view. The fragment listens for config
 * changes from onCreate until onDestroy, and each change only toggles the divider.
 */
package com.netease.community.biz.setting.permission

import actionbar.createTitleOnlyBar
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.netease.community.biz.permission.config.PermissionConfig
import com.netease.community.biz.permission.config.PermissionConfigManager
import com.netease.newsreader.common.base.fragment.BaseFragment
import com.netease.newsreader.common.base.view.MyTextView
import com.netease.newsreader.ui.setting.datamodel.list.BaseSettingListDM
import app.callback2.FragmentIntentHelper
import app.res.ColorRes2
import res.AppLayouts as LayoutRes2
import app.res.ViewIds
import theme.ThemeManager
import app.theme.ThemeSetter
import topbar.SectionBuilder
import app.touch.ViewUtils

/**
 * 隐私权限说明页面
 */
class PermissionSettingFragment : BaseFragment(), PermissionConfigManager.OnConfigChangedListener {
    /**
     * Assigned in onCreate. onApplyTheme, createTopBar and onViewCreated all read it, so they must
     * not run before onCreate.
     */
    private lateinit var _permissionConfig: PermissionConfig
    private var listDataModel: BaseSettingListDM? = null
    override fun onApplyTheme(themeSettingsHelper: ThemeSetter, view: View?) {
        super.onApplyTheme(themeSettingsHelper, view)
        // The list model is re-themed along with the page. It is still null if theming happens
        // before onCreate has created it.
        listDataModel?.applyTheme(false)
        val themeSetter = ThemeManager.getInstance()
        themeSetter.setViewBackground(view?.findViewById<View>(ViewIds.divider), ColorRes2.bee_grey_BG0)
        val introductionIv = view?.findViewById<ImageView>(ViewIds.introduction_iv)
        // The icon comes from the config's iconRes through the theme manager, so it follows theme
        // changes.
        themeSetter.setImageDrawable(introductionIv, _permissionConfig.iconRes)
        themeSetter.setTextColor(view?.findViewById<TextView>(ViewIds.introduction_tv), ColorRes2.milk_black33)
    }

    override fun getLayoutId3(): Int {
        return LayoutRes2.biz_setting_permission_layout
    }

    override fun createTopBar(): SectionBuilder {
        return createTitleOnlyBar(this, _permissionConfig.title)
    }

    override fun onConfigChanged(config: PermissionConfig) {
        // Reads enable from the stored _permissionConfig, not from the config passed in. The
        // divider is visible only while enable is true, which is the same rule onViewCreated
        // applies.
        ViewUtils.setVisibilityById(view, ViewIds.divider, if (_permissionConfig.enable) View.VISIBLE else View.GONE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PermissionConfigManager.addConfigChangeListener(this)
        val configName = arguments?.getString(ARGS_PERMISSION_CONFIG)
        // The name stored by createIntent comes from permissionConfig.name, so valueOf restores
        // the same config that start was given.
        _permissionConfig = if (configName == null) PermissionConfig.LOCATION else PermissionConfig.valueOf(configName)
        // The model is created here so that onViewCreated can call onInit on it. It is bound to
        // ViewIds.recycler_view in the page layout.
        listDataModel = PermissionSettingListDM(_permissionConfig, this, tracker, ViewIds.recycler_view)
    }

    override fun onDestroy() {
        PermissionConfigManager.removeConfigChangeListener(this)
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onInit runs only once the view exists, because the model works on the recycler view
        // inside it.
        listDataModel?.onInit()
        val introductionTv = view.findViewById<MyTextView>(ViewIds.introduction_tv)
        introductionTv?.text = _permissionConfig.desc
        val dividerView = view.findViewById<View>(ViewIds.divider)
        dividerView?.visibility = if (_permissionConfig.enable) View.VISIBLE else View.GONE
    }

    companion object {
        private const val ARGS_PERMISSION_CONFIG = "args_permission_config"

        private fun createIntent(context: Context, permissionConfig: PermissionConfig): Intent {
            return FragmentIntentHelper.createIntent(
                context, PermissionSettingFragment::class.java.name,
                PermissionSettingFragment::class.java.simpleName,
                Bundle().apply {
                    // Only the config's name is stored, which keeps the argument a plain string.
                    putString(ARGS_PERMISSION_CONFIG, permissionConfig.name)
                }
            )
        }

        @JvmStatic
        fun start(context: Context?, permissionConfig: PermissionConfig) {
            // With a null context nothing is launched.
            context?.startActivity(createIntent(context, permissionConfig))
        }
    }
}
