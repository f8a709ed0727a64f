/*
 * Shows a figure-adoption guide inside a transparent activity, connecting the guide view's
 * callbacks to a shared view model and finishing the activity when the guide ends. onViewCreated
 * stores the hosting activity in a static weak reference, attaches the view callbacks and starts
 * observing the view model's LiveData. When a non-empty figure list arrives, the guide is shown,
 * the guided flag is saved and figure 0 is selected. Picking a figure or changing the nickname
 * keeps the confirm button's enabled state matched to the nickname. Confirming sends the nickname
 * to the view model, whose loading, success and error LiveData drive the button spinner, the
 * dismissal and toasts.
 */
package com.netease.community.biz.claw

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import analytics.GalaxyReporter
import androidx.lifecycle.ViewModelProvider
import app.callback2.FragmentIntentHelper
import app.theme.ThemeSetter
import com.netease.cm.core.log.NTLog
import com.netease.community.App
import com.netease.newsreader.common.base.activity.TransparentActivity
import com.netease.newsreader.common.base.fragment.BaseFragment
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.newsconfig.CommonConfigDefault
import java.lang.ref.WeakReference

/**
 * 龙虾形象引导蒙层Fragment
 */
class ClawFigureGuideFragment : BaseFragment() {

    /**
     * Created in onCreateView and read nullably everywhere else, so callbacks that arrive without
     * a view do nothing.
     */
    private var guideView: ClawFigureGuideView? = null

    /**
     * The view model is looked up on first use; createViewModel scopes it to the App instance, not
     * to this fragment.
     */
    private val viewModelLazy = lazy { createViewModel() }

    /**
     * The view is built in code in onCreateView rather than from a layout resource.
     */
    override fun getLayoutId3(): Int = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        guideView = ClawFigureGuideView(requireContext())
        return guideView!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Kept in the companion so finishActivity and markGuideDismissed can close this activity
        // from outside; being weak, it does not keep the activity reachable.
        activityRef = WeakReference(activity)
        finishSingleActivity()
        // If the view is missing, the early return skips both observers, so nothing is ever shown.
        guideView?.apply {
            onDismissed = { finishGuide() }
            onCloseClick = { onCloseClicked() }
            onConfirmClick = { onConfirmClicked() }
            onChangeNickClick = { changeNick() }
            onNickChanged = { nick -> updateConfirmState(nick) }
            onFigureSelected = { position -> this@ClawFigureGuideFragment.onFigureSelected(position) }
            onCustomFigureClick = { onCustomFigureClicked() }
        } ?: return
        observeState()
        observeFigures()
    }

    private fun observeFigures() {
        getViewModel().figureList.observe(viewLifecycleOwner) { bean ->
            val guideView = guideView
            if (guideView == null) {
                return@observe
            }
            val figures = bean?.clawFigures
            // 如果数据为空无法展示,直接关闭
            if (bean == null || figures == null || figures.isEmpty()) {
                finishGuide()
                return@observe
            }
            guideView.show(bean)
            // Set only after show, once real figures exist.
            CommonConfigDefault.setClawFigureGuided()
            NTLog.i(TAG, "showGuide: 引导页已展示，落已引导标记")
            // 默认选中
            val viewModel = getViewModel()
            // This calls the view model directly, so the nickname sync in onFigureSelected does
            // not run for the default selection.
            viewModel.selectFigure(0)
            GalaxyReporter.reportPdgvxWithType("龙虾领养引导蒙层", "添加昵称")
        }
    }

    override fun onResume() {
        super.onResume()
        ClawFigureGuideManager.onGuideResume()
    }

    override fun onDestroyView() {
        // Clears the shared reference only if it still points to this fragment's activity, so
        // destroying an older guide cannot wipe a newer guide's reference.
        if (ClawFigureGuideFragment.activityRef?.get() == activity) {
            ClawFigureGuideFragment.activityRef = null
        }
        super.onDestroyView()
    }


    /**
     * 拦截返回键，防止用户通过返回键关闭蒙层
     */
    override fun onBackPressed(): Boolean {
        NTLog.d(TAG, "onBackPressed intercepted")
        // Consuming the back press leaves the close button, a dismissal, a confirm success or
        // empty data as the only ways out.
        return true
    }

    override fun onApplyTheme(themeSettingsHelper: ThemeSetter, view: View) {
        super.onApplyTheme(themeSettingsHelper, view)
        guideView?.updateConfirmButton()
    }

    /** 换一个 */
    private fun changeNick() {
        // A null random nick leaves the field and the button unchanged.
        val nick = getViewModel().randomNick() ?: return
        guideView?.setNick(nick)
        updateConfirmState(nick)
        NTLog.d(TAG, "changeNick -> $nick")
        GalaxyReporter.reportEntranceWithId("龙虾领养引导蒙层_换一个", getCurrentFigureId())
    }

    /** 关闭 */
    private fun onCloseClicked() {
        NTLog.d(TAG, "close clicked")
        guideView?.dismiss()
        GalaxyReporter.reportEntrance("龙虾领养引导蒙层_关闭")
    }

    /** 确认 */
    private fun onConfirmClicked() {
        NTLog.d(TAG, "confirm clicked")
        val guideView = guideView ?: return
        val nick = guideView.getNick()
        // While the nickname panel is visible, an empty nickname blocks confirm; when the panel is
        // hidden, the nickname is sent as is, even if empty.
        if (guideView.isNickGroupVisible() && nick.isEmpty()) return
        // 进入领养请求流程
        guideView.resetConfirmLoading()
        // 请求接口换龙虾形象，昵称做为参数
        getViewModel().changeFigure(nick)
        GalaxyReporter.reportEntranceWithId("龙虾领养引导蒙层_立即开启", getCurrentFigureId())
    }

    /** 自定义形象入口 */
    private fun onCustomFigureClicked() {
        NTLog.d(TAG, "custom figure entrance clicked")
        GalaxyReporter.reportEntrance("龙虾领养引导蒙层_自定义形象")
    }

    /** 图片选中 */
    private fun onFigureSelected(position: Int) {
        val currentNick = guideView?.getNick().orEmpty()
        // For example, a typed "abc" that the view model does not contain survives the switch; a
        // suggested or empty nick is replaced by the first entry of nicksLiveData, or by "" when
        // that list is null or empty.
        val shouldKeepCurrentNick = currentNick.isNotEmpty() && !getViewModel().containsNick(currentNick)
        getViewModel().selectFigure(position)
        val targetNick = if (shouldKeepCurrentNick) {
            currentNick
        } else {
            getViewModel().nicksLiveData.value.orEmpty().firstOrNull().orEmpty()
        }
        guideView?.setNick(targetNick)
        updateConfirmState(targetNick)
        NTLog.d(TAG, "figureSelected index=$position nick=$targetNick keepUserInput=$shouldKeepCurrentNick")
        GalaxyReporter.reportEntranceWithId("龙虾领养引导蒙层_选择形象", getCurrentFigureId())
    }

    /**
     * 关闭引导：
     * - 通知 Manager
     * - 关闭 Activity
     */
    private fun finishGuide() {
        // The manager is notified before the activity finishes, matching the companion's
        // finishActivity.
        ClawFigureGuideManager.onGuideClosed()
        activity?.finish()
    }

    /**
     * 同步更新确认按钮状态
     * 当昵称填写面板显示时，根据昵称是否为空白来决定按钮是否可用
     */
    private fun updateConfirmState(nick: String) {
        val guideView = guideView ?: return
        // When the panel is hidden, the button's enabled state is left untouched.
        if (guideView.isNickGroupVisible()) {
            guideView.setConfirmEnabled(nick.isNotBlank())
        }
    }

    /**
     * 监听 ViewModel 的状态变化
     */
    private fun observeState() {
        // 监听确认按钮的 loading 状态
        getViewModel().changingLiveData.observe(viewLifecycleOwner) { b1 ->
            if (b1) {
                guideView?.resetConfirmLoading()
            } else {
                guideView?.stopConfirmLoading()
            }
        }

        // 监听领养成功回调
        getViewModel().relationInfoLiveData.observe(viewLifecycleOwner) { relation ->
            relation ?: return@observe
            NTLog.d(TAG, "confirmSuccess userId=${relation.userId}")
            guideView?.dismiss()
            onConfirmed()
        }

        // 监听错误信息，弹出 Toast 提示
        getViewModel().errorMessageLiveData.observe(viewLifecycleOwner) { error ->
            error ?: return@observe
            NTLog.d(TAG, "confirmError $error")
            ToastUtils.showToast(requireContext(), error)
        }
    }

    /**
     * 领养确认成功后调用
     */
    private fun onConfirmed() {
        NTLog.d(TAG, "onConfirmed")
    }

    private fun getCurrentFigureId(): String? {
        val data = getViewModel().figureList.value?.clawFigures ?: return null
        // With no selection the index defaults to 0; getOrNull returns null rather than throwing
        // for an index out of range, e.g. index 3 on a two-item list.
        return data.getOrNull(getViewModel().selectedIndexLiveData.value ?: 0)?.figureId
    }

    private fun getViewModel() = viewModelLazy.value

    companion object {

        /**
         * 使用透明 Activity 承载引导蒙层
         */
        fun launch(context: Context) {
            val fragmentClassName = ClawFigureGuideFragment::class.java.name
            // The intent names this fragment class, so TransparentActivity hosts it with the
            // default theme.
            val intent = FragmentIntentHelper.createIntentWithClassAndTheme(
                context,
                fragmentClassName,
                fragmentClassName,
                null,
                TransparentActivity::class.java,
                FragmentIntentHelper.DEFAULT_THEME
            )
            FragmentIntentHelper.applyStatusBarType4(intent)
            context.startActivity(intent)
        }

        private const val TAG = "ClawFigureGuideFragment"

        private var activityRef: WeakReference<Activity?>? = null

        /**
         * 通知 Manager 并关闭承载引导蒙层的 Activity
         */
        fun finishActivity() {
            ClawFigureGuideManager.onGuideClosed()
            // If no guide activity is referenced or it has already been collected, only the
            // manager is notified.
            val activity = activityRef?.get() ?: return
            activity.finish()
        }

        /**
         * Marks the guide as shown for this account, so it never comes back, and closes it if open.
         */
        fun markGuideDismissed() {
            CommonConfigDefault.setClawFigureGuided()
            finishActivity()
        }

        private fun createViewModel(): ClawFigureGuideVM {
            // Because the owner is the App instance, every launch gets the same ClawFigureGuideVM,
            // and its LiveData values outlive each guide screen.
            return ViewModelProvider(App.getInstance())[ClawFigureGuideVM::class.java]
        }

    }
}
