/*
 * Runs a phone-rebinding flow inside one container activity and swaps between three child pages:
 * verify the current number, number unavailable, and bind a new number. `start` puts an optional
 * page-type name into the launch extras. `onRestoreData` reads that name back and hands the page
 * type to the view model. Event 401 checks the bound number's status through the view model and
 * then shows the unavailable page. A cache listener on `KEY_BIND_NEW_PHONE_SUCCESS` is registered
 * in `onCreate` and removed in `onDestroy`; while registered, any change on that key closes the
 * activity.
 */
package com.netease.community.biz.account.login

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentFactory
import androidx.fragment.app.viewModels
import app.res.AnimIds as AnimRes
import app.res.ViewIds as IdRes
import res.AppLayouts as LayoutRes
import app.callback2.FragmentIntentHelper
import app.databinding.ThemeImageFrameBinding
import dialog.DialogHelper
import com.netease.cm.core.call.ICallback
import com.netease.cm.core.failure.Failure
import com.netease.cm.core.log.NTLog
import com.netease.cm.core.utils.KeyBoardUtils
import com.netease.community.App
import com.netease.community.base.BaseVDBFragment
import com.netease.community.biz.account.login.view.SmsLoginPageType
import com.netease.newsreader.chat.util.emptyToNull
import com.netease.newsreader.chat.util.startActivitySafely
import com.netease.newsreader.common.base.dialog.progress.NRProgressDialog
import com.netease.newsreader.common.base.event.IEventData
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.support.Support
import debug.DebugConfig

class ChangeBindFragment : BaseVDBFragment<ThemeImageFrameBinding>() {

    private val viewModel by viewModels<ChangeBindVM>()

    companion object {

        // Does nothing when `context` is null. The page type travels as its enum name so that
        // `onRestoreData` can rebuild it with `valueOf`.
        fun start(context: Context?, switchToPageWhenNewIntent: SmsLoginPageType?) {
            context?.apply {
                val startFragmentClassName = ChangeBindFragment::class.java.name
                val containerActivityClassName = ChangeBindFragment::class.java.name

                // With no page type the extras stay null, and the flow opens on its first page.
                val extra = switchToPageWhenNewIntent?.run {
                    Bundle().apply {
                        putString("KEY_PAGE_TYPE", name)
                    }
                }

                val intent = FragmentIntentHelper.createIntentWithClass(this, startFragmentClassName, containerActivityClassName, extra, ChangeBindActivity::class.java)
                FragmentIntentHelper.applyTransitionType1(intent)
                // If the helper returns a null intent, nothing is started.
                intent?.let { it.startActivitySafely(context) }

            }
        }
    }


    override fun onRestoreData(argu: Bundle?) {
        super.onRestoreData(argu)

        // `emptyToNull` turns a blank value into null, so no page switch happens. A name that
        // matches no `SmsLoginPageType` constant makes `valueOf` throw `IllegalArgumentException`.
        val switchToPageTypeName = argu?.getString("KEY_PAGE_TYPE")?.emptyToNull()
        val switchToPageType = switchToPageTypeName?.let { SmsLoginPageType.valueOf(it) }
        switchToPageType?.apply {
            NTLog.i("ChangeBindFragment", "onActivityNewIntent switchToPageType:$this")
            viewModel.switchPage(this)
        }

    }


    /**
     * The dialog is shown in, and dismissed from, the host activity. Dismissal targets the dialog
     * by its `NRProgressDialog` class rather than by an instance reference.
     */
    fun showProgressDialog(show: Boolean) {
        if (show) {
            DialogHelper.progressBuilder().build().showInActivity(activity)
        } else {
            DialogHelper.dismiss(activity, NRProgressDialog::class.java)
        }
    }

    /**
     * Each branch loads the fragment class through `FragmentFactory` with the context's class
     * loader and creates it with the no-argument constructor. It then gives the fragment an empty
     * arguments bundle that uses the fragment's own class loader. When the context is null, or the
     * page type matches no branch, the method returns before any transaction.
     */
    fun switchToPageType(pageType: SmsLoginPageType) {
        val context = context

        val fragment = when (pageType) {
            SmsLoginPageType.VERIFY_PHONE_NUM -> context?.let {
                Bundle().let { extra ->
                    val fragmentClass = FragmentFactory.loadFragmentClass(it.classLoader, VerifyPhoneNumFragment::class.java.name)
                    val instance = fragmentClass.getConstructor().newInstance()
                    extra.classLoader = instance.javaClass.classLoader
                    instance.arguments = extra
                    instance as VerifyPhoneNumFragment
                }
            }
            SmsLoginPageType.VERIFY_PHONE_NUM_UNAVAILABLE -> context?.let {
                Bundle().let { extra ->
                    val fragmentClass = FragmentFactory.loadFragmentClass(it.classLoader, VerifyPhoneNumUnAvailableFragment::class.java.name)
                    val instance = fragmentClass.getConstructor().newInstance()
                    extra.classLoader = instance.javaClass.classLoader
                    instance.arguments = extra
                    instance as VerifyPhoneNumUnAvailableFragment
                }
            }
            SmsLoginPageType.BIND_NEW_PHONE_NUM -> context?.let {
                Bundle().let { extra ->
                    val fragmentClass = FragmentFactory.loadFragmentClass(it.classLoader, BindNewPhoneNumFragment::class.java.name)
                    val instance = fragmentClass.getConstructor().newInstance()
                    extra.classLoader = instance.javaClass.classLoader
                    instance.arguments = extra
                    instance as BindNewPhoneNumFragment
                }
            }
            else -> null
        } ?: return

        // `replace` together with `addToBackStack` lets the back key return to the previously
        // shown page. Both directions fade quickly.
        childFragmentManager.beginTransaction()
                .setCustomAnimations(AnimRes.fade_in_fast, AnimRes.fade_out_fast)
                .replace(IdRes.fragmentContainer, fragment)
                .addToBackStack(null)
                .commit()

    }










    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finishSingleActivity()
        // Gives the view model a reference to this fragment.
        viewModel.attachFragment(this)

        // Registration here is paired with removal in `onDestroy`, which limits the listener to
        // this fragment's lifetime.
        Support.getInstance().cacheProvider.addListener("KEY_BIND_NEW_PHONE_SUCCESS", this)
    }

    override fun onDestroy() {
        Support.getInstance().cacheProvider.removeListener("KEY_BIND_NEW_PHONE_SUCCESS", this)
        super.onDestroy()
    }

    override fun onEvent(eventType: Int, data: IEventData?): Boolean {
        when (eventType) {
            // Check the bound phone's status before moving on to the unavailable page
            401 -> {
                showProgressDialog(true)
                // The progress dialog opens before the check, and both callbacks close it before
                // doing anything else.
                viewModel.verifyMobileStatus(object : ICallback<Unit> {
                    override fun onSuccess(p: Unit) {
                        showProgressDialog(false)
                        switchToPageType(SmsLoginPageType.VERIFY_PHONE_NUM_UNAVAILABLE)
                    }

                    override fun onFailure(failure: Failure?) {
                        showProgressDialog(false)
                        ToastUtils.showToast(context, failure?.message?.emptyToNull() ?: "验证失败")
                        // When debugging is enabled and the stored
                        // `KEY_CHECK_PHONE_UNAVAILABLE_YES` flag is true, the unavailable page
                        // still opens after a failed check, right after the failure toast.
                        if (DebugConfig.debugEnabled && Support.getInstance().getHttpClient(App.getInstance()).getBoolean("KEY_CHECK_PHONE_UNAVAILABLE_YES", false)) {
                            switchToPageType(SmsLoginPageType.VERIFY_PHONE_NUM_UNAVAILABLE)
                        }
                    }

                })
            }
        }
        // Every event, including 401, is still passed to the superclass, and its result is what
        // this method returns.
        return super.onEvent(eventType, data)
    }

    override fun onListenerChange(key: String?, type: Int, code: Int, value: Any?) {
        // Only the key is checked; `type`, `code` and `value` are ignored when deciding to finish.
        if (key == "KEY_BIND_NEW_PHONE_SUCCESS") {
            finishActivity()
        }
        super.onListenerChange(key, type, code, value)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The first page is the phone verification fragment, with its class name also used as the
        // tag. Later pages come from `switchToPageType`.
        FragmentIntentHelper.addOrAttachFragment(
                context,
                childFragmentManager,
                IdRes.fragmentContainer,
                VerifyPhoneNumFragment::class.java.name,
                VerifyPhoneNumFragment::class.java.name, Bundle()

        )

        // The soft keyboard is hidden before the activity finishes, so it does not stay open over
        // the closing screen.
        binding.themeImage.setOnClickListener {
            KeyBoardUtils.hideSoftInput(binding.root)
            finishActivity()
        }

    }

    override fun getLayoutId3() = LayoutRes.fragment_change_bind

}
