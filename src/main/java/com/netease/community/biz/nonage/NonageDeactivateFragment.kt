/*
 * Collects a code typed one character at a time into four input fields and sends it with
 * RequestDefine.setMinorMode(2, code). Text watchers move focus forward as each field fills, and
 * the fourth field's watcher joins all four values and calls requestDeactivate; one shared key
 * listener moves focus back on delete. On a success code, disableNonageMode writes 2 into the
 * cached profile and posts 2 on "key_nonage_mode_change". On a rejected code or network error a
 * toast is shown and clearPasswordFields empties the fields and refocuses the first. The keyboard
 * is hidden on pause and shown again 200 ms after resume.
 */
package com.netease.community.biz.nonage

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import com.android.volley.VolleyError
import com.google.gson.reflect.TypeToken
import com.netease.cm.core.Core
import com.netease.cm.core.utils.KeyBoardUtils
import com.netease.community.base.BaseVDBFragment
import com.netease.community.biz.account.ProfileManager
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.support.Support
import com.netease.newsreader.support.request.bean.BaseCodeMsgBean
import actionbar.createTitleOnlyBar
import app.callback2.FragmentIntentHelper
import app.databinding.FormEditBinding
import app.net.volley.ResponseListener
import app.request2.RequestDefine
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds
import app.util3.JsonUtils
import request.BodyRequest
import request.helpers.ResponseCodeChecker
import topbar.SectionBuilder
import volley.VolleyManager

/**
 * Every handler here reads the four fields through binding3, so they only work while the
 * fragment_nonage_deactivate view is bound.
 */
class NonageDeactivateFragment: BaseVDBFragment<FormEditBinding>() {
    companion object Launcher {
        /**
         * Does nothing when context is null; otherwise opens this fragment by class name with null
         * as the last argument.
         */
        fun start(context: Context?) {
            context?.startActivity(FragmentIntentHelper.createIntent(
                context,
                NonageDeactivateFragment::class.java.name,
                NonageDeactivateFragment::class.java.simpleName,
                null
            ))
        }
    }

    override fun getLayoutId3(): Int {
        return LayoutRes2.fragment_nonage_deactivate
    }

    override fun onViewReady(view: View?) {
        super.onViewReady(view)
        // Forward focus chain: focus moves on only when a field holds exactly one character, so a
        // paste that leaves two or more characters keeps focus where it is.
        binding3.inputOne.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s?.length == 1) {
                    binding3.inputTwo.requestFocus()
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        binding3.inputTwo.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s?.length == 1) {
                    binding3.inputThree.requestFocus()
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        binding3.inputThree.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s?.length == 1) {
                    binding3.inputFour.requestFocus()
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        binding3.inputFour.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s?.length == 1) {
                    // Joins the fields in order, e.g. 1, 2, 3, 4 gives "1234"; if the user tapped
                    // straight into a later field, earlier fields may be empty and the code comes
                    // out shorter than four characters.
                    val password: String = binding3.inputOne.text.toString() + binding3.inputTwo.text.toString() +
                            binding3.inputThree.text.toString() + binding3.inputFour.text.toString()
                    requestDeactivate(password)
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        // Acts only on the key-up of delete; key-down and all other keys return false, so the
        // field's own handling still deletes the character. If the focused field is already empty
        // and the one before it is not, focus moves back one field, e.g. delete in an empty fourth
        // field with the third filled moves focus to the third.
        val listener: View.OnKeyListener = View.OnKeyListener { v, keyCode, event ->
            //拦截delete键的keyUp事件
            if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_UP) {
                if (v == binding3.inputFour && binding3.inputFour.text?.length == 0 && binding3.inputThree.text?.length != 0) {
                    //如果当前已经为空，则焦点前移1位
                    binding3.inputThree.requestFocus()
                    return@OnKeyListener true
                }
                if (v == binding3.inputThree && binding3.inputThree.text?.length == 0 && binding3.inputTwo.text?.length != 0) {
                    binding3.inputTwo.requestFocus()
                    return@OnKeyListener true
                }
                if (v == binding3.inputTwo && binding3.inputTwo.text?.length == 0 && binding3.inputOne.text?.length != 0) {
                    binding3.inputOne.requestFocus()
                }
                // Every delete key-up is consumed here, whether or not focus moved.
                return@OnKeyListener true
            }

            false
        }

        // The first field gets no key listener because there is no field before it.
        binding3.inputTwo.setOnKeyListener(listener)
        binding3.inputThree.setOnKeyListener(listener)
        binding3.inputFour.setOnKeyListener(listener)

        // The keyboard for the first field is requested through a post delayed by 200 ms rather
        // than shown inline.
        binding3.inputOne.postDelayed({ showInputOnStart() }, 200)

        binding3.actionText.setOnClickListener {
            NonageForgetPasswordFragment.start(context)
        }
    }

    private fun showInputOnStart() {
        KeyBoardUtils.showSoftInput(binding3.inputOne)
    }

    override fun createTopBar(): SectionBuilder? {
        return createTitleOnlyBar(this, null)
    }

    /**
     * Changes local state only: reads the profile data, sets nonageSwitch to 2, stores it back,
     * then posts 2 on "key_nonage_mode_change". NonageModeFragment listens for exactly this key
     * and value and restarts MainActivity in a cleared task.
     */
    fun disableNonageMode() {
        //关闭未成年模式
        val profileHolder = ProfileManager
        val profileData = profileHolder.getData()
        profileData.nonageSwitch = 2
        profileHolder.setData(profileData)
        Support.getInstance().cacheProvider.notifyChange("key_nonage_mode_change", 2)
    }

    /**
     * Builds a BodyRequest whose raw body is turned into a bean by parseResponse, attaches the
     * callbacks and queues it with VolleyManager. ResponseCodeChecker.isSuccessCode decides
     * between the success and failure paths.
     */
    fun requestDeactivate(password: String?) {
        val request = BodyRequest(
            RequestDefine.setMinorMode(2, password)
        ) { parseResponse(it) }

        request.setListener(object : ResponseListener<BaseCodeMsgBean?> {
            override fun onResponse(requestId: Int, response: BaseCodeMsgBean?) {
                if (ResponseCodeChecker.isSuccessCode(response)) {
                    ToastUtils.showToastFromRes(context, ResourceIds.biz_nonage_deactivate_success)
                    // The local profile changes only after a success code; the toast is shown
                    // first.
                    disableNonageMode()
                } else {
                    // Shows the server's msg, or the generic failure text when msg is empty. A
                    // null response or null msg also shows the generic failure text.
                    ToastUtils.showToast(
                        context,
                        response?.msg.let {
                            if (it.isNullOrEmpty()) {
                                Core.context().getString(ResourceIds.biz_nonage_deactivate_fail)
                            } else it
                        }
                    )
                    // After a rejected code the fields are cleared, so the user starts again from
                    // the first field.
                    clearPasswordFields()
                }
            }

            // Transport errors always show the generic failure text and never a server message.
            override fun onErrorResponse(requestId: Int, error: VolleyError?) {
                ToastUtils.showToast(
                    context,
                    Core.context().getString(ResourceIds.biz_nonage_deactivate_fail)
                )
                clearPasswordFields()
            }
        })
        VolleyManager.addRequest(request)
    }

    private fun parseResponse(response: String?): BaseCodeMsgBean? {
        // Deserializes the body into BaseCodeMsgBean; the anonymous TypeToken carries the target
        // type.
        return JsonUtils.fromJsonToken(response, object: TypeToken<BaseCodeMsgBean>() {})
    }

    /**
     * Clearing fires the text watchers with length 0, so none of them moves focus or sends another
     * request.
     */
    fun clearPasswordFields() {
        binding3.inputOne.text.clear()
        binding3.inputTwo.text.clear()
        binding3.inputThree.text.clear()
        binding3.inputFour.text.clear()
        // The keyboard is shown again after 200 ms only when requestFocus returns true, meaning
        // the first field actually took focus.
        if (binding3.inputOne.requestFocus()) {
            binding3.inputOne.postDelayed({ showInputAfterClear() }, 200)
        }
    }

    private fun showInputAfterClear() {
        KeyBoardUtils.showSoftInput(binding3.inputOne)
    }

    override fun onPause() {
        super.onPause()
        // Hides the keyboard for whichever view in the activity window holds focus, not only the
        // input fields.
        activity?.window?.decorView?.findFocus()?.let {
            KeyBoardUtils.hideSoftInput(it)
        }
    }

    override fun onResume() {
        super.onResume()
        // Brings the keyboard back 200 ms later for the view that kept focus; nothing happens when
        // no view is focused.
        activity?.window?.decorView?.findFocus()?.let {
            it.postDelayed({ showKeyboard(it) }, 200)
        }
    }

    private fun showKeyboard(view: View) {
        KeyBoardUtils.showSoftInput(view)
    }
}
