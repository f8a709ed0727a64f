/*
 * Displays one label with its praise count and a praise icon, styled by a scene number, and lets
 * the user praise, unpraise or delete it. bind fills the text, picks the icon and background, and
 * sets the click listeners. Praising goes through PraiseHelper, and its callback publishes an
 * updated copy of the label under "key_eva_lib_praise" on the cache provider. Deleting first shows
 * a confirm dialog, then sends a BodyRequest through VolleyManager; on success it publishes the
 * bean under "key_eva_lib_label_delete". The view does not change its own display after either
 * action; it changes only when bind is called again.
 */
package com.netease.community.biz.ranklib.label

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import app.request2.RequestDefine
import comment2.ResultCallback
import request.helpers.ResponseCodeChecker
import com.android.volley.VolleyError
import com.netease.cm.core.Core
import com.netease.community.biz.square.bean.EvaLibLabelBean
import com.netease.newsreader.chat.util.setVisible
import com.netease.newsreader.common.base.dialog.corner.StandardCornerDialog
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.support.Support
import app.databinding.LabelViewBinding
import app.util3.JsonUtils
import app.net.volley.ResponseListener
import parser.Parser2
import praise.PraiseHelper
import request.BodyRequest
import app.res.ColorRes2 as ColorIds
import app.res.DrawableIds
import app.res.applyThemeBackgroundRes
import app.res.applyThemeImageRes
import app.res.applyThemeTextColor
import app.text2.StringUtils
import app.util.res.dpToPxRounded
import volley.VolleyManager

class EvaLabelView : FrameLayout {
    private var binding: LabelViewBinding

    /**
     * Set by bind to the last bound bean; the click handlers use the bean captured at bind time,
     * not this field.
     */
    var mLabelBean: EvaLibLabelBean? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val view: LabelViewBinding = LabelViewBinding.inflate(LayoutInflater.from(context), this, true)
        binding = view
    }

    /**
     * praiseStatus 1 counts as already praised, so this sends 0 to undo it, and sends 1 for any
     * other status, including a null bean. The boolean argument carries the same flip.
     */
    private fun togglePraise(bean: EvaLibLabelBean?) {
        val uniqueId = bean?.labelId
        val status = bean?.praiseStatus == 1
        PraiseHelper.dingWithoutTag(
            uniqueId,
            if (status) 0 else 1,
            bean?.praiseStatus != 1,
            "",
            "",
            PraiseCallback(bean, this@EvaLabelView)
        )
    }

    /**
     * Only scenes 1, 2 and 3 change the background; any other value keeps the inflated background
     * and padding. Listeners are replaced on each call, so they always act on the latest bean.
     */
    fun bind(bean: EvaLibLabelBean?, scene: Int) {
        mLabelBean = bean
        binding.apply {
            titleText.text = bean?.labelContent
            // A null count is shown as the formatted 0.
            subtitleText.text = StringUtils.formatCount(bean?.praiseCount ?: 0L)

            // The count stays hidden while it is 0 or null; for example, a count of 3 shows and a
            // count of 0 hides.
            subtitleText.setVisible((bean?.praiseCount ?: 0L) > 0)

            if (bean?.praiseStatus == 1) {
                iconRight.applyThemeImageRes(DrawableIds.icon_rank_lib_praised)
            } else {
                iconRight.applyThemeImageRes(DrawableIds.icon_rank_lib_praise)
            }

            // The icon and the count both lead to the same toggle.
            iconRight.setOnClickListener {
                onPraiseClick(bean, it)
            }

            subtitleText.setOnClickListener {
                onCountClick(bean, it)
            }

            when (scene) {
                // Scene 3 uses 12dp corners and 15dp/8dp padding. Only the user's own label shows
                // iconLeft, which opens the delete dialog.
                3 -> {
                    if (bean?.isMine == true) {
                        container.applyThemeBackgroundRes(DrawableIds.base_common_radius_12_yellow_bg)
                        iconLeft.setVisible(true)
                    } else {
                        container.applyThemeBackgroundRes(DrawableIds.base_common_radius_12_f579_bg)
                    }
                    container.setPadding(15.dpToPxRounded(), 8.dpToPxRounded(), 15.dpToPxRounded(), 8.dpToPxRounded())
                    iconLeft.setOnClickListener {
                        onDeleteClick(bean, it)
                    }
                }

                2 -> {
                    if (bean?.isMine == true) {
                        container.applyThemeBackgroundRes(DrawableIds.base_common_radius_6_yellow_bg)
                    } else {
                        container.applyThemeBackgroundRes(DrawableIds.base_common_stroke_6_blackdd)
                    }
                }

                // Scene 1 uses the no_dark drawables and a fixed text colour for both texts, so
                // they do not follow the dark theme.
                1 -> {
                    if (bean?.isMine == true) {
                        container.applyThemeBackgroundRes(DrawableIds.base_common_radius_6_yellow_bg_no_dark)
                    } else {
                        container.applyThemeBackgroundRes(DrawableIds.base_common_radius_6_ff_a70_bg_no_dark)
                    }
                    titleText.applyThemeTextColor(ColorIds.bee_Black33_nodark)
                    subtitleText.applyThemeTextColor(ColorIds.bee_Black33_nodark)
                }
            }
        }
    }

    private fun onPraiseClick(bean: EvaLibLabelBean?, view: View) {
        togglePraise(bean)
    }

    private fun onCountClick(bean: EvaLibLabelBean?, view: View) {
        togglePraise(bean)
    }

    private fun onDeleteClick(bean: EvaLibLabelBean?, view: View) {
        // The title is empty and the buttons read delete and cancel. The dialog needs the context
        // to be a FragmentActivity, or the cast throws.
        StandardCornerDialog.newBuilder().setTitle("").setSubtitle("确认删除该标签").setPositiveText("删除")
            .setCancelable(true).setNegativeText("取消")
            .setPositiveListener { deleteLabel(bean, it) }.show(context as FragmentActivity)
    }

    /**
     * Returns false to the dialog's positive listener. The response arrives later, through
     * DeleteCallback.
     */
    private fun deleteLabel(bean: EvaLibLabelBean?, view: View): Boolean {
        val url = RequestDefine.deleteLabel(bean?.labelId)
        val request = BodyRequest(url, ResponseParser(), DeleteCallback(bean))
        VolleyManager.addRequest(request)
        return false
    }

    /**
     * onResult shows the server message as a toast only when it is non-empty.
     */
    private class PraiseCallback(private val bean: EvaLibLabelBean?, private val view: EvaLabelView) : ResultCallback {
        override fun onResult(code: String?, msg: String?, isPraise: Boolean) {
            if (!TextUtils.isEmpty(msg)) {
                ToastUtils.showToast(view.context, msg)
            }
        }

        // Publishes a copy of the label with the praise state toggled
        override fun onSuccess() {
            // Example: status 1 with count 5 publishes count 4 and status 2. Any other status with
            // count 0 publishes count 1 and status 1. maxOf keeps an undo on count 0 at 0.
            Support.getInstance().cacheProvider.notifyChange(
                "key_eva_lib_praise",
                EvaLibLabelBean().apply {
                    labelId = bean?.labelId
                    targetId = bean?.targetId
                    targetType = bean?.targetType
                    labelContent = bean?.labelContent
                    praiseCount = if (bean?.praiseStatus == 1) {
                        maxOf(0L, (bean?.praiseCount ?: 0L) - 1)
                    } else {
                        (bean?.praiseCount ?: 0L) + 1
                    }
                    isMine = bean?.isMine
                    praiseStatus = if (bean?.praiseStatus == 1) {
                        2
                    } else {
                        1
                    }
                })
        }
    }

    /**
     * Turns the delete response JSON into the response bean through JsonUtils.
     */
    private class ResponseParser : Parser2<EvaLibAddLabelResponseBean> {
        override fun parse(jsonStr: String): EvaLibAddLabelResponseBean? {
            return JsonUtils.fromJsonClass(jsonStr, EvaLibAddLabelResponseBean::class.java)
        }

    }

    private class DeleteCallback(private val bean: EvaLibLabelBean?) : ResponseListener<EvaLibAddLabelResponseBean> {
        override fun onResponse(requestId: Int, response: EvaLibAddLabelResponseBean?) {
            // On a success code, it publishes the original bean, not a copy, and toasts a success
            // message. Otherwise it toasts the server msg, or a generic failure text when msg is
            // empty.
            if (ResponseCodeChecker.isSuccessNgCode(response)) {
                Support.getInstance().cacheProvider.notifyChange("key_eva_lib_label_delete", bean)
                ToastUtils.showToast(Core.context(), "删除成功")
            } else {
                ToastUtils.showToast(
                    Core.context(),
                    if (!TextUtils.isEmpty(response?.msg)) response?.msg else "删除失败"
                )
            }
        }

        /**
         * Network or parse errors show only the generic failure toast; nothing is published.
         */
        override fun onErrorResponse(requestId: Int, error: VolleyError?) {
            ToastUtils.showToast(Core.context(), "删除失败")
        }
    }

    companion object
}
