/*
 * Header of the score-object detail page. It shows a logo, the name with an optional trailing
 * icon, and an encyclopedia row. `setData` stores the bean on the binding, then lays out the logo
 * and body, builds the name and wires the click handlers. While attached, the view listens on the
 * cache provider for score results. When a result matches the shown object, it updates the
 * participant count and the user's score status on that stored bean, then re-runs `setData` with
 * it.
 */
package com.netease.community.modules.scoreobj.detail.view

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter
import analytics.GalaxyReporter
import app.databinding.ScoreObjInfoBinding3
import app.listener.ChangeListener
import app.res.DrawableIds
import app.util.res.dpToPx
import app.util.res.dpToPxRounded
import com.netease.community.biz.setting.fragment.PreviewPageType
import com.netease.community.biz.setting.fragment.ProfileImgPreviewFragment
import com.netease.community.modules.scoreobj.bean.ScoreObjInfoBean
import com.netease.community.modules.scoreobj.detail.ScoreObjectMoreFragment
import com.netease.newsreader.common.base.activity.FragmentActivity
import com.netease.newsreader.support.Support

class ScoreObjectBasicInfoComp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ChangeListener<Any> {

    /**
     * The binding's `scoreObjInfo` is the bean currently shown. `onListenerChange` reads and
     * mutates it in place.
     */
    val binding = ScoreObjInfoBinding3.inflate(LayoutInflater.from(context), this, true)

    companion object {

        private const val COVER_STYLE_WIDER = 1
        private const val DEFAULT_COVER_WIDTH = 71
        private const val DEFAULT_COVER_HEIGHT = 71
        private const val WIDER_COVER_HEIGHT = 102

        // Data-binding entry point. Null data is ignored, so the previous content stays on screen.
        @JvmStatic
        @BindingAdapter("bindScoreObj")
        fun bindScoreObj(view: ScoreObjectBasicInfoComp?, data: ScoreObjInfoBean?) {
            if (data != null) {
                view?.setData(data)
            }
        }

        // Previews `scoreObjHead`, or an empty string when it is null.
        private fun onAvatarClick(view: ScoreObjectBasicInfoComp, bean: ScoreObjInfoBean, v: View) {
            ProfileImgPreviewFragment.launch(
                view.context,
                PreviewPageType.BACKGROUND, bean.scoreObjHead ?: "", false
            )
        }

        // The overlay opens only when the context is a `FragmentActivity`. The analytics report is
        // sent in either case.
        private fun onIntroClick(
            view: ScoreObjectBasicInfoComp,
            data: ScoreObjInfoBean,
            v: View
        ) {
            (view.context as? FragmentActivity)?.let {
                //简介详情浮层
                ScoreObjectMoreFragment.show(it.supportFragmentManager, data)
            }

            GalaxyReporter.reportEntranceWithId(
                "评分对象详情_评分简介",
                data.scoreObjId
            )
        }
    }

    /**
     * When `resourceStyle` is 1, the logo is 71×102 dp with 5.8 dp corners and the body sits at
     * the top. For any other value, the logo is 71×71 dp with 11 dp corners and the body is
     * vertically centred.
     */
    private fun applyStyleLayout(data: ScoreObjInfoBean) {
        val isBigStyle = data.resourceStyle == COVER_STYLE_WIDER
        //logo
        binding.logoImage.let {
            val layoutParams = it.layoutParams
            layoutParams.width = DEFAULT_COVER_WIDTH.dpToPxRounded()
            layoutParams.height =
                (if (isBigStyle) WIDER_COVER_HEIGHT else DEFAULT_COVER_HEIGHT).dpToPxRounded()
            it.layoutParams = layoutParams
            it.cornerRadius(if (isBigStyle) 5.8f.dpToPx().toInt() else 11.dpToPxRounded())
        }

        //body
        val params = binding.bodyLayout.layoutParams
        if (params is LinearLayout.LayoutParams) {
            params.gravity = if (isBigStyle) Gravity.TOP else Gravity.CENTER_VERTICAL
            binding.bodyLayout.layoutParams = params
        }
    }

    private fun bindName(data: ScoreObjInfoBean) {
        binding.descriptionText.text = buildNameText(data)
    }

    /**
     * The icon is added only when a description or topic exists, which is the same condition that
     * enables the description click. For example, the name "Foo" becomes "Foo " (length 4), and
     * the span over indices 3 to 4 draws the icon in place of the trailing space.
     */
    private fun buildNameText(data: ScoreObjInfoBean): CharSequence {
        val name = data.scoreObjName ?: ""
        if (data.scoreObjDesc.isNullOrEmpty() && data.topicInfo == null) return name
        val drawable =
            ContextCompat.getDrawable(context, DrawableIds.biz_score_object_base_info_name_icon)
                ?: return name
        val drawableSize = 11.5f.dpToPx().toInt()
        val margin = 4.dpToPxRounded()
        // The 4 dp left offset gives a gap before the 11.5 dp icon without adding another
        // character.
        drawable.setBounds(margin, 0, drawableSize + margin, drawableSize)
        val nameText = "$name "
        return SpannableStringBuilder(nameText).apply {
            setSpan(
                ImageSpan(drawable, ImageSpan.ALIGN_CENTER),
                name.length,
                nameText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registration is tied to attachment, and `onDetachedFromWindow` removes the same key. As
        // a result, no cache callbacks arrive while the view is off-screen.
        Support.getInstance().cacheProvider.addListeners(arrayOf("key_score_object_score_result"), this)

    }

    override fun onDetachedFromWindow() {
        Support.getInstance().cacheProvider.removeListeners(arrayOf("key_score_object_score_result"), this)

        super.onDetachedFromWindow()

    }

    /**
     * Acts only on this key, with a `ScoreObjInfoBean` payload, with the same `scoreObjId` as the
     * shown bean, and with code 0. Everything else is ignored.
     */
    override fun onListenerChange(key: String?, type: Int, code: Int, obj: Any?) {
        if ("key_score_object_score_result" == key && obj is ScoreObjInfoBean) {

            if (obj.scoreObjId == binding.scoreObjInfo?.scoreObjId) {
                if (code == 0) {

                    val myScoreInfoStatus =
                        binding.scoreObjInfo?.scoreInfo?.myScoreInfo?.scoreStatus ?: 0

                    // A change from unrated (status null or 0) to a status above 0 counts as a new
                    // participant. The count becomes 1 if it was null; for example, 5 becomes 6.
                    // The current status is read from `scoreInfo.myScoreInfo`, and the new one
                    // from `obj.myScoreInfo`.
                    if (myScoreInfoStatus == 0) {//没评分
                        if (obj.myScoreInfo?.scoreStatus ?: 0 > 0) {//抬手评分
                            if (null != binding.scoreObjInfo) {
                                binding.scoreObjInfo!!.joinPersonNum =
                                    if (null == binding.scoreObjInfo?.joinPersonNum) {
                                        1
                                    } else {
                                        binding.scoreObjInfo?.joinPersonNum?.let {
                                            it + 1L
                                        }
                                    }
                            }
                        }
                    }

                    // The `?:` binds tighter than `!=`, so both sides compare statuses with null
                    // treated as 0. The new score info is copied only when they differ.
                    if (obj.myScoreInfo?.scoreStatus ?: 0 !=
                        (binding.scoreObjInfo?.scoreInfo?.myScoreInfo?.scoreStatus ?: 0)
                    ) {
                        binding.scoreObjInfo?.scoreInfo?.myScoreInfo = obj.myScoreInfo
                    }

                    // Re-binds with the mutated bean so the layout, name and click handlers
                    // reflect the new values.
                    setData(binding.scoreObjInfo)
                }
            }


        }
    }

    /**
     * Null is ignored. The encyclopedia row is always bound in white mode 1.
     */
    fun setData(data: ScoreObjInfoBean?) {
        if (data == null) return
        this.binding.scoreObjInfo = data
        applyStyleLayout(data)
        bindName(data)
        binding.infoView.bindInfo(data.encyInfo, 1, "评分对象详情_百科")
        binding.logoImage.setOnClickListener {
            onAvatarClick(this@ScoreObjectBasicInfoComp, data, it)
        }
        if (data.scoreObjDesc.isNullOrEmpty() && data.topicInfo == null) {
            binding.descriptionText.setOnClickListener(null)
        } else {
            binding.descriptionText.setOnClickListener { v ->
                onIntroClick(this@ScoreObjectBasicInfoComp, data, v)
            }
        }
        // Applies pending binding expressions now instead of on the next frame.
        binding.executePendingBindings()


    }
}
