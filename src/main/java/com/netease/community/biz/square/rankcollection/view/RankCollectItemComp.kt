/*
 * Renders one rank entry by pushing RankInfo and RankScoreObjectInfo into an inflated data
 * binding, either directly through bindRankInfo and bindScoreObject or from layout XML through the
 * companion's binding adapters. bindScoreObject chooses the text of rankNumberText from the
 * comment fields, while setCommentTitle overwrites that same text and also toggles its visibility.
 * The image adapter picks a cut type from the style value and then either requests a width-based
 * thumbnail or does a plain load.
 */
package com.netease.community.biz.square.rankcollection.view

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.databinding.BindingAdapter
import com.netease.community.biz.square.bean.RankInfo
import com.netease.community.biz.square.bean.RankScoreObjectInfo
import com.netease.newsreader.chat.util.emptyToNull
import com.netease.newsreader.common.base.view.image.NTESImageView2
import app.databinding.RankCollectItemBinding3
import app.emoji.EmojiManager
import app.thumb.ImageUrlBuilder
import app.touch.ViewUtils

/**
 * 热榜的视图组件
 *
 */
class RankCollectItemComp @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated and attached to this layout at construction; it is public so the bindStyle adapter
     * can reach descText.
     */
    val binding = RankCollectItemBinding3.inflate(LayoutInflater.from(context), this, true)

    fun bindRankInfo(info: RankInfo?) {
        // A null info falls back to 1 for both rank index and score value, and hides the badge.
        binding.setRankIndex(info?.rankingType ?: 1)
        binding.setScoreValue(info?.scoreSwitch ?: 1)
        binding.setShowBadge(info != null)
    }

    /**
     * The check below compares with false, so only the default false allows the commentSwitch
     * branch; passing true or null skips it.
     */
    fun bindScoreObject(info: RankScoreObjectInfo?, forceShowCommentInfo: Boolean? = false) {
        if (info == null) {
            return
        }

        binding.setScoreObjectInfo(info)
        // Branches are tried in order: with commentSwitch 2 and forceShowCommentInfo false,
        // commentSwitchText wins even when a comment title exists; otherwise a missing or empty
        // title shows the placeholder.
        binding.rankNumberText.text = when {
            forceShowCommentInfo == false && info.commentSwitch == 2 -> {
                // A null switch text ends up as an empty string, so the view is never given null
                // here.
                info.commentSwitchText.emptyToNull() ?: ""
            }
            TextUtils.isEmpty(info.commentInfo?.title) -> "没人留言，等你来评~"
            else -> {
                // The title is wrapped in a SpannableStringBuilder so emoji spans can be replaced
                // in place; unless notShowQuotation is true, only an opening quotation mark is
                // prepended.
                EmojiManager.getInstance().replaceEmojiSpans(
                    SpannableStringBuilder(
                        if (info.commentInfo?.notShowQuotation == true) {
                            info.commentInfo?.title
                        } else {
                            "\u201C" + info.commentInfo?.title
                        }
                    )
                )

            }
        }
    }

    /**
     * bindScoreObject never changes visibility, so after an empty title here rankNumberText stays
     * hidden until this is called again with text.
     */
    fun setCommentTitle(title : String?){
        binding.rankNumberText.text = title
        ViewUtils.setVisible(binding.rankNumberText , !TextUtils.isEmpty(title))
    }
    companion object {

        // Binding adapters

        /**
         * 图片资源
         */
        @JvmStatic
        @BindingAdapter("rankImage", "rankResourceStyle")
        fun bindRankImage(img: NTESImageView2?, url: String?, resourceStyle: Int) {
            img ?: return
            // Only resourceStyle 1 selects cut type 1; every other value uses 0 and goes to the
            // plain loadImage branch.
            val cutType = if (resourceStyle == 1) 1 else 0
            img.cutType(cutType)

            when (cutType) {
                1 -> {
                    if (TextUtils.isEmpty(url)) {
                        // An empty url clears the current drawable so the previous image is not
                        // left showing.
                        img.clearImageDrawable(true)
                    } else {
                        // The thumbnail url is sized from the view's current width, with
                        // Int.MAX_VALUE as the height bound.
                        img.buildOption(
                            null,
                            ImageUrlBuilder.buildThumbUrl(url, img.width, Int.MAX_VALUE),
                            false
                        )
                            .size(Int.MIN_VALUE, Int.MIN_VALUE).display(img)
                    }
                }
                else -> img.loadImage(url)
            }
        }


        /**
         * 热榜数据
         */
        @JvmStatic
        @BindingAdapter("rankingInfo")
        fun bindRankingInfo(view: RankCollectItemComp?, info: RankInfo?) {
            view?.bindRankInfo(info)
        }

        /**
         * 评分对象的数据
         */
        @JvmStatic
        @BindingAdapter("bindScoreObj")
        fun bindScoreObj(view: RankCollectItemComp?, info: RankScoreObjectInfo?) {
            // A null view or null info skips binding and leaves the previous text in place;
            // otherwise forceShowCommentInfo keeps its default of false.
            if (info == null || view == null) {
                return
            }
            view.bindScoreObject(info)

        }

        /**
         * 设置热榜的样式
         */
        @JvmStatic
        @BindingAdapter("bindStyle")
        fun bindStyle(view: RankCollectItemComp?, style: Int) {
            // Only style 0 changes the size; other styles leave descText as it is, so a view once
            // set to 0 keeps 14.4 after a later style change.
            if (style == 0 && view != null) {
                view.binding.descText.setTextSize(14.4f)

            }
        }

    }
}
