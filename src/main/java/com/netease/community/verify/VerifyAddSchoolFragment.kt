/*
 * A screen where the user types a school name and picks a region. When the region is
 * CODE_REGION_CHINA, a sub-region must also be picked before the school is submitted. No fragment
 * fields hold state: the region sits in rightItem, the sub-region in leftItem and the name in
 * inputField. Every change goes through updateSubmitEnabled, which enables hintText, the submit
 * control. submit sends the trimmed name and one address code through VolleyManager. On success it
 * shows a toast and closes the screen; on failure it shows the server message or a generic one.
 */
package com.netease.community.verify

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import com.android.volley.VolleyError
import com.netease.cm.core.Core
import com.netease.cm.core.utils.KeyBoardUtils
import com.netease.community.verify.countryselect.CountrySelectorFragment
import com.netease.newsreader.chat.base.BaseVDBFragment
import com.netease.newsreader.common.base.dialog.progress.NRProgressDialog
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.dialog.panel.PagePanelHelper
import com.netease.newsreader.support.request.bean.BaseCodeMsgBean
import app.request2.RequestDefine
import app.databinding.VerifyLayoutBinding
import dialog.DialogHelper
import request.helpers.ResponseCodeChecker
import app.net.volley.ResponseListener
import request.BodyRequest
import res.AppLayouts as LayoutRes2
import app.callback2.FragmentIntentHelper
import volley.VolleyManager

class VerifyAddSchoolFragment : BaseVDBFragment<VerifyLayoutBinding>() {

    companion object {
        private const val CODE_REGION_CHINA = "college_region_86"
        private const val PARAM_SCHOOL_NAME = "PARAM_SCHOOL_NAME"

        /**
         * Opens the fragment in its own activity through FragmentIntentHelper. The optional
         * prefilled name travels in the arguments, and null shows an empty field.
         */
        fun start(context: Context, inputCollege: String?) {
            val cls = VerifyAddSchoolFragment::class.java
            val fragmentClsName = cls.name
            val fragmentTag = cls.simpleName
            val args = Bundle().apply {
                putString(PARAM_SCHOOL_NAME, inputCollege)
            }
            val intent = FragmentIntentHelper.createIntent(
                context,
                fragmentClsName,
                fragmentTag,
                args
            )
            FragmentIntentHelper.applyTransitionType1(intent)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId3(): Int {
        return LayoutRes2.verify_school_fragement
    }

    override fun onViewReady(view: View?) {
        super.onViewReady(view)
        finishSingleActivity()
        // No region is chosen yet, so this evaluates to disabled.
        updateSubmitEnabled()
        getBinding().rightText.setOnClickListener {
            finishActivity()
        }
        getBinding().hintText.setOnClickListener {
            submit()
        }
        // The text is set before the watcher is attached, so it doesn't trigger
        // updateSubmitEnabled. The control stays disabled anyway until a region is picked.
        getBinding().inputField.setText(arguments?.getString(PARAM_SCHOOL_NAME) ?: "")
        getBinding().inputField.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateSubmitEnabled()
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

        })
        // Hides the keyboard, then opens the region picker in a panel. Its result decides whether
        // the sub-region row exists.
        getBinding().rightItem.setOnClickListener {
            KeyBoardUtils.hideSoftInput(getBinding().inputField)
            PagePanelHelper.FACTORY.showPanelWithOffset(
                childFragmentManager,
                CountrySelectorFragment(
                    object : ResultCallback<IVerifyItem> {
                        override fun onResult(t: IVerifyItem?) {
                            // A selection lacking a name or code is dropped, and the earlier
                            // region stays in place.
                            if (TextUtils.isEmpty(t?.name) || TextUtils.isEmpty(t?.code)) {
                                return
                            }
                            getBinding().rightItem.setValue(t)
                            // The college region item is only shown for mainland China
                            if (t?.code == CODE_REGION_CHINA) {
                                getBinding().leftItem.visibility = View.VISIBLE
                            } else {
                                getBinding().leftItem.visibility = View.GONE
                            }
                            updateSubmitEnabled()
                        }
                    },
                    "选择地区",
                )
            )
        }
        getBinding().leftItem.setOnClickListener {
            KeyBoardUtils.hideSoftInput(getBinding().inputField)
            // The sub-region picker needs the chosen region's code as its parent. Without a
            // complete region, a toast asks for the country first and no panel opens.
            if (!(TextUtils.isEmpty(getBinding().rightItem.getValue()?.name) || TextUtils.isEmpty(
                    getBinding().rightItem.getValue()?.code
                ))
            ) {
                PagePanelHelper.FACTORY.showPanelWithOffset(
                    childFragmentManager,
                    CountrySelectorFragment(
                        object : ResultCallback<IVerifyItem> {
                            override fun onResult(t: IVerifyItem?) {
                                getBinding().leftItem.setValue(t)
                                updateSubmitEnabled()
                            }
                        },
                        "选择地区",
                        getBinding().rightItem.getValue()?.code
                    )
                )
            } else {
                ToastUtils.showToast(context, "请先选择国家")
                return@setOnClickListener
            }
        }
    }

    /**
     * Example: text "ABC" with region CODE_REGION_CHINA and no sub-region name gives false. With
     * any other non-empty region code it gives true. Blank or whitespace-only text always gives
     * false.
     */
    private fun updateSubmitEnabled() {
        val enabled = if (!TextUtils.isEmpty(getBinding().inputField.text?.toString()?.trim())) {
            if (getBinding().rightItem.getValue()?.code == CODE_REGION_CHINA) {
                if (!TextUtils.isEmpty(getBinding().leftItem.getValue()?.name)) {
                    true
                } else {
                    false
                }
            } else if (getBinding().rightItem.getValue()?.code == CODE_REGION_CHINA) {
                false
            } else {
                !TextUtils.isEmpty(getBinding().rightItem.getValue()?.code)
            }
        } else {
            false
        }
        getBinding().hintText.isEnabled = enabled
    }

    /**
     * For the China region the sub-region code is sent; otherwise the region code is. For example,
     * with region CODE_REGION_CHINA and sub-region code "x", the address is "x".
     */
    private fun submit() {
        showProgress(true)
        val address:String?
        if (getBinding().rightItem.getValue()?.code == CODE_REGION_CHINA) {
            address = getBinding().leftItem.getValue()?.code
        } else {
            address = getBinding().rightItem.getValue()?.code
        }
        VolleyManager.addRequest(
            BodyRequest(
                RequestDefine.getCollegeByAddress(
                    getBinding().inputField.text?.toString()?.trim(),
                    address,
                ), ResponseParser(), object : ResponseListener<BaseCodeMsgBean> {
                    override fun onResponse(requestId: Int, response: BaseCodeMsgBean?) {
                        // Success closes the screen. Any other code shows the server's msg if
                        // present, or a generic failure text.
                        if (ResponseCodeChecker.isSuccessCode(response)) {
                            ToastUtils.showToast(Core.context(), "提交成功，请耐心等待审核结果")
                            finishActivity()
                        } else {
                            if (!TextUtils.isEmpty(response?.msg)) {
                                ToastUtils.showToast(Core.context(), response?.msg)
                            } else {
                                ToastUtils.showToast(Core.context(), "提交失败")
                            }
                            showProgress(false)
                        }
                    }

                    override fun onErrorResponse(requestId: Int, error: VolleyError?) {
                        // Network or parse errors show the generic failure text and leave the
                        // screen open for another try.
                        ToastUtils.showToast(Core.context(), "提交失败")
                        showProgress(false)
                    }

                })
        )
    }

    private fun showProgress(show:Boolean) {
        DialogHelper.dismiss(activity, NRProgressDialog::class.java)
    }
}
