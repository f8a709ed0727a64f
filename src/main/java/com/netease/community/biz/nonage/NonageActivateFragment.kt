/*
 * Screen where the user types a code into four boxes, one character each, to turn on the minor
 * mode. Typing a character moves focus forward, delete on an empty box moves back, and a character
 * in the fourth box joins all four boxes and posts them to the server through Volley. A success
 * code shows a toast, sets the cached profile's nonageSwitch to 1 and notifies listeners of the
 * change; any other code or a network error shows a failure toast and clears the boxes for another
 * try. The soft keyboard follows the focused view across pause and resume.
 */
package com.netease.community.biz.nonage

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.android.volley.VolleyError
import com.google.gson.reflect.TypeToken
import com.netease.cm.core.Core
import com.netease.cm.core.utils.KeyBoardUtils
import com.netease.community.base.BaseVDBFragment
import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.account.data.ProfileData
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.support.Support
import com.netease.newsreader.support.request.bean.BaseCodeMsgBean
import actionbar.createTitleOnlyBar
import app.request2.RequestDefine
import app.databinding.TripleEditBinding
import app.util3.JsonUtils
import app.callback2.FragmentIntentHelper
import app.net.volley.ResponseListener
import request.BodyRequest
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds
import request.helpers.ResponseCodeChecker
import topbar.SectionBuilder
import volley.VolleyManager

class NonageActivateFragment : BaseVDBFragment<TripleEditBinding>() {

    companion object {
        /**
         * Does nothing when context is null; otherwise opens this fragment through an intent built
         * from its class name and simple name.
         */
        fun start(context: Context?) {
            context ?: return
            context.startActivity(
                FragmentIntentHelper.createIntent(
                    context,
                    NonageActivateFragment::class.java.name,
                    NonageActivateFragment::class.java.simpleName,
                    null
                )
            )
        }
    }

    override fun getLayoutId3(): Int = LayoutRes2.fragment_nonage_activate

    override fun onViewReady(finalView: View?) {
        super.onViewReady(finalView)

        // 监听输入框变化，自动跳转下一个
        binding.firstInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // Advancing at length 1 moves focus after one character per box; clearing a box gives
            // length 0, so resetPasswordInput causes no focus jump.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s?.length == 1) {
                    binding.secondInput.requestFocus()
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        binding.secondInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s?.length == 1) {
                    binding.thirdInput.requestFocus()
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        binding.thirdInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s?.length == 1) {
                    binding.fourthInput.requestFocus()
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        binding.fourthInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s?.length == 1) {
                    // Joins the boxes in order, e.g. 1, 2, 3 and 4 give "1234"; it fires whenever
                    // the fourth box reaches one character, so an empty earlier box gives a
                    // shorter string such as "234".
                    val full = binding.firstInput.text.toString() +
                               binding.secondInput.text.toString() +
                               binding.thirdInput.text.toString() +
                               binding.fourthInput.text.toString()
                    submitActivation(full)
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // 退格键监听：当前框为空且前一个框有内容时回到前一个框
        binding.secondInput.setOnKeyListener { _, keyCode, event ->
            if (keyCode == android.view.KeyEvent.KEYCODE_DEL && event.action == android.view.KeyEvent.ACTION_UP) {
                // Acts on key-up of delete: moves back only when this box is empty and the
                // previous one still has text, but reports the delete key-up as handled in either
                // case.
                if (binding.secondInput.text?.isEmpty() == true && binding.firstInput.text?.isEmpty() != true) binding.firstInput.requestFocus()
                true
            } else false
        }
        binding.thirdInput.setOnKeyListener { _, keyCode, event ->
            if (keyCode == android.view.KeyEvent.KEYCODE_DEL && event.action == android.view.KeyEvent.ACTION_UP) {
                if (binding.thirdInput.text?.isEmpty() == true && binding.secondInput.text?.isEmpty() != true) binding.secondInput.requestFocus()
                true
            } else false
        }
        binding.fourthInput.setOnKeyListener { _, keyCode, event ->
            if (keyCode == android.view.KeyEvent.KEYCODE_DEL && event.action == android.view.KeyEvent.ACTION_UP) {
                if (binding.fourthInput.text?.isEmpty() == true && binding.thirdInput.text?.isEmpty() != true) binding.thirdInput.requestFocus()
                true
            } else false
        }

        // 延迟为第一个输入框弹出键盘
        binding.firstInput.postDelayed({
            KeyBoardUtils.showSoftInput(binding.firstInput)
        }, 200)
    }

    override fun createTopBar(): SectionBuilder? {
        return createTitleOnlyBar(this, null)
    }

    fun enableNonageMode() {
        val profileHolder = ProfileManager
        // Requires getData to return a ProfileData, as the cast throws otherwise; the updated
        // object is written back with setData before listeners of the mode-change key are notified
        // with 1.
        val profile = profileHolder.getData() as ProfileData
        profile.nonageSwitch = 1
        profileHolder.setData(profile)
        Support.getInstance().cacheProvider.notifyChange("key_nonage_mode_change", 1)
    }

    /**
     * 调用接口提交开启青少年模式
     */
    fun submitActivation(password: String?) {
        // Sends the joined input to the minor-mode request with switch value 1 and parses the body
        // into BaseCodeMsgBean through the type token.
        val request = BodyRequest(
            RequestDefine.setMinorMode(1, password),
            { s -> JsonUtils.fromJsonToken(s, BaseCodeMsgTypeToken()) }
        ).apply {
            setListener(object : ResponseListener<BaseCodeMsgBean?> {
                override fun onResponse(requestId: Int, response: BaseCodeMsgBean?) {
                    // On success the inputs are left as typed; only the toast and the profile
                    // update follow.
                    if (ResponseCodeChecker.isSuccessCode(response)) {
                        ToastUtils.showToastFromRes(this@NonageActivateFragment.context, ResourceIds.biz_nonage_activate_success)
                        enableNonageMode()
                    } else {
                        // Shows the server's message, or the fail text when that message is empty.
                        // A null response or message also shows the fail text.
                        ToastUtils.showToast(this@NonageActivateFragment.context, response?.msg.takeUnless { it.isNullOrEmpty() } ?: Core.context().getString(ResourceIds.biz_nonage_activate_fail))
                        resetPasswordInput()
                    }
                }

                override fun onErrorResponse(requestId: Int, error: VolleyError?) {
                    // Network-level errors end the same way as a non-success code, but always with
                    // the local fail text.
                    ToastUtils.showToast(this@NonageActivateFragment.context, Core.context().getString(ResourceIds.biz_nonage_activate_fail))
                    resetPasswordInput()
                }
            })
        }
        VolleyManager.addRequest(request)
    }

    fun resetPasswordInput() {
        // Clearing fires the text watchers with length 0, so no focus jump or new submission
        // follows.
        binding.firstInput.text.clear()
        binding.secondInput.text.clear()
        binding.thirdInput.text.clear()
        binding.fourthInput.text.clear()
        // The keyboard is shown 200 ms later only if the first box actually took focus.
        if (binding.firstInput.requestFocus()) {
            binding.firstInput.postDelayed({
                KeyBoardUtils.showSoftInput(binding.firstInput)
            }, 200)
        }
    }

    override fun onPause() {
        super.onPause()
        // Hides the keyboard for whichever view holds focus; onResume shows it again for the
        // then-focused view after 200 ms.
        activity?.window?.decorView?.findFocus()?.let { focusView ->
            KeyBoardUtils.hideSoftInput(focusView)
        }
    }

    override fun onResume() {
        super.onResume()
        activity?.window?.decorView?.findFocus()?.let { focusView ->
            focusView.postDelayed({
                KeyBoardUtils.showSoftInput(focusView)
            }, 200)
        }
    }

    /**
     * Subclassing TypeToken captures BaseCodeMsgBean as the target type for the Gson-based parser
     * used in submitActivation.
     */
    class BaseCodeMsgTypeToken : TypeToken<BaseCodeMsgBean>()
}
