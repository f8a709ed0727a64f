/*
 * Header view for a collection detail page. It inflates its binding when constructed, and the
 * bindHeader adapter passes data to bindData. bindData fills the binding, writes the title and
 * wires the click handlers. Taps on coverImage or titleText open the creator's profile. A tap on
 * tagView opens the favourites list, but only for the viewer's own collection. There the title
 * also ends in a clickable edit icon, which SpanClickMovementMethod routes to the edit screen.
 */
package com.netease.community.biz.collection.detail.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.databinding.BindingAdapter
import com.netease.community.biz.AppRouter
import com.netease.community.biz.collection.CollectionInfoBean
import com.netease.community.biz.collection.create.CreateCollectionFragment
import com.netease.community.user.UserCollectionFavListFragment
import app.databinding.CollectionDetailHeadBinding
import app.res.DrawableIds
import text2.LinkSpan
import app.theme.ThemeManager2
import app.util.res.dpToPxRounded

class CollectionDetailHeaderComp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    companion object {
        @BindingAdapter("bindHeader")
        @JvmStatic
        fun bindHeaderInfo(view: CollectionDetailHeaderComp?, data: CollectionInfoBean?) {
            // A null view is skipped here, and bindData returns early on null data, so a missing
            // bean leaves the header as it was.
            view?.bindData(data)
        }
    }

    /**
     * Nullable, but assigned in init, so every later `?.` call finds it set.
     */
    var binding: CollectionDetailHeadBinding? = null

    init {
        binding = CollectionDetailHeadBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * For someone else's collection the tap does nothing.
     */
    private fun openFavList(data: CollectionInfoBean, view: CollectionDetailHeaderComp, v: View) {
        if (data.isMySelfCollection()) {
            UserCollectionFavListFragment.open(view.context, data.collectionId)
        }
    }

    private fun onCreatorAvatarClick(
        view: CollectionDetailHeaderComp,
        data: CollectionInfoBean,
        v: View?
    ) {
        // Without a creator userId, an empty string is passed to the router.
        AppRouter.openProfile(view.context, data.creatorUserInfo?.userId ?: "")
    }

    private fun onCreatorNameClick(
        view: CollectionDetailHeaderComp,
        data: CollectionInfoBean,
        v: View?
    ) {
        AppRouter.openProfile(view.context, data.creatorUserInfo?.userId ?: "")
    }

    /**
     * The title has its own text view (the binding writes the introduction under it). For the
     * viewer's own collection the text "tag" is appended to the title, and the edit span
     * covers exactly those three chars. For example, "Trip" (4 chars) gives "Triptag" with the
     * span over 4..7.
     */
    private fun applyTitle(data: CollectionInfoBean) {
        if (data.isMySelfCollection()) {
            val builder =
                SpannableStringBuilder("${data.title ?: ""}tag")
            val drawable = ThemeManager2.getInstance().resolveDrawable(
                context, DrawableIds.collection_detail_title_edit_icon
            )
            // The icon is 60% of commentCount's original text size: 40 px text gives a 24 px
            // square. If the binding is missing, the size is 0.
            val size = (binding?.commentCount?.originTextSize ?: 0F) * 0.6F
            val left = 6.dpToPxRounded()
            if (drawable != null) {
                // The bounds shift the icon 6 dp right of the span start and keep it square, from
                // 0 to size vertically.
                drawable.setBounds(left, 0, left + size.toInt(), size.toInt())
            }
            val span = TitleEditSpan(drawable, this, data)

            // The span starts after the title text, so with a null title it runs from 0 and covers
            // only the appended "tag".
            builder.setSpan(
                span,
                data.title?.length ?: 0,
                builder.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            binding?.commentCount?.text = builder
            // Without this movement method, taps would not reach TitleEditSpan. The transparent
            // highlight hides the selection that SpanClickMovementMethod sets on finger down.
            binding?.commentCount?.movementMethod =
                SpanClickMovementMethod.instance
            binding?.commentCount?.highlightColor = Color.TRANSPARENT // 移除高亮效果
        } else {
            binding?.commentCount?.text = data.title
        }
    }

    /**
     * Each call replaces the earlier click listeners, and the new lambdas capture this call's
     * data.
     */
    fun bindData(data: CollectionInfoBean?) {
        if (data == null) return;
        binding?.setCollectionInfo(data)
        applyTitle(data)
        binding?.tagView?.setOnClickListener {
            openFavList(data, this, it)
        }
        binding?.coverImage?.setOnClickListener {
            onCreatorAvatarClick(this, data, it)
        }
        binding?.titleText?.setOnClickListener {
            onCreatorNameClick(this, data, it)
        }
        // The tag view's image is shown only for the viewer's own collection, the same case in
        // which its tap does anything.
        binding?.tagView?.setImageVisible(data.isMySelfCollection())
        binding?.executePendingBindings()
    }

    /**
     * The drawable passed in must be non-null, or constructing the span throws. A click opens the
     * edit screen for the bean captured at bind time.
     */
    class TitleEditSpan(
        drawable: Drawable?,
        private val comp: CollectionDetailHeaderComp,
        private val bean: CollectionInfoBean
    ) :
        LinkSpan(drawable!!) {
        override fun onSpanClick(view: View) {
            CreateCollectionFragment.startEdit(comp.context, bean)
        }
    }
}
