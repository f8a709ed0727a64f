/*
 * Fills the header cell of an emoji page from CommonHeaderData: the package name, plus the
 * author's avatar, nickname and a profile link read from the authorInfo object. When the header
 * type is 0, it also shows a nested grid of either recent emojis or all emoji values, chosen by
 * mConfig.isListenerPanel and rendered by a new EmojiAdapter. That nested adapter gets a null
 * panel listener, so its custom and upload holders receive none.
 */
package com.netease.community.modules.comment.reply.view.emoji

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.card.holder.BaseViewHolder
import app.emoji.EmojiManager
import app.emptystate.EmojiConfig
import res.AppLayouts as LayoutRes
import app.res.ViewIds
import app.touch.ViewUtils
import com.netease.community.biz.AppRouter
import com.netease.newsreader.common.base.view.image.NTESImageView2
import com.netease.newsreader.common.bean.CommonHeaderData
import com.netease.newsreader.common.biz.wrapper.HeaderShadeType
import glide.mediastore.ImageSession

class EmojiHeaderHolder(
    private val mConfig: EmojiConfig,
    private val mOnItemClickListener: EmojiPageLayout.EmojiClickListener,
    private val mEmojiType: Int,
    requestManager: ImageSession?,
    parent: ViewGroup?
) : BaseViewHolder<CommonHeaderData<EmojiPageLayout.HeaderData>>(requestManager, parent, LayoutRes.biz_input_widget_emoji_header) {
    override fun setData2(itemData: CommonHeaderData<EmojiPageLayout.HeaderData>) {
        super.setData2(itemData)
        val headerData = itemData.customHeaderData
        if (headerData != null) {
            // An empty or null name hides the package name and skips all author fields, but the
            // nested grid further down can still appear.
            if (!TextUtils.isEmpty(headerData.name)) {
                (findView(ViewIds.emoji_header_package_name) as TextView).text = headerData.name

                // Each author field is applied only when its key exists and its string is
                // non-empty. Nothing here hides these views again, so a missing field leaves the
                // view as the layout or an earlier bind left it.
                headerData.authorInfo?.let { authorInfo->

                    if (authorInfo.has("avatar") && !TextUtils.isEmpty(authorInfo.get(
                            "avatar").asString)) {
                        (findView(ViewIds.emoji_header_author_avatar) as NTESImageView2).loadImage(authorInfo.get(
                            "avatar").asString)
                        findView(ViewIds.emoji_header_author_avatar).visibility= View.VISIBLE
                    }

                    if (authorInfo.has("nickname") && !TextUtils.isEmpty(authorInfo.get(
                            "nickname").asString)) {
                        (findView(ViewIds.emoji_header_author_nick) as TextView).text = authorInfo.get(
                            "nickname").asString
                        findView(ViewIds.emoji_header_author_nick).visibility= View.VISIBLE
                    }

                    if (authorInfo.has("userId") && !TextUtils.isEmpty(authorInfo.get(
                            "userId").asString)) {
                        // The listener reads userId again at tap time and opens that user's
                        // profile.
                        findView(ViewIds.emoji_header_author_container).setOnClickListener {
                            AppRouter.openProfile(
                                context2,
                                authorInfo.get("userId").asString
                            )
                        }
                    }

                }


            }
            else{
                (findView(ViewIds.emoji_header_package_name) as TextView).visibility = View.GONE
            }
        } else {
            (findView(ViewIds.emoji_header_package_name) as TextView).visibility = View.GONE
        }

        itemData.customHeaderData?.let {
            // Because let is inline, this return leaves setData2 itself, so only header type 0
            // gets the grid.
            if (it.type != 0) return

            // An isListenerPanel value of 2 selects the recent emojis; any other value selects the
            // full emoji values.
            val customData = if(mConfig.isListenerPanel == 2){
                EmojiManager.getInstance().recentEmojis
            }else{
                EmojiManager.getInstance().emojiValues
            }

            customData?.let { data ->
                if (data.isNotEmpty()) {
                    val recyclerView: RecyclerView = findView(ViewIds.emoji_header_use_list) as RecyclerView
                    ViewUtils.show(findView(ViewIds.emoji_header_use_container))

                    // The span count is mConfig.headerMark; for example, 8 puts eight emojis in
                    // each grid row.
                    recyclerView.layoutManager = GridLayoutManager(context2, mConfig.headerMark)
                    val recyclerViewAdapter =
                        EmojiAdapter(mConfig, mOnItemClickListener, mEmojiType, requestManager = null, holderCallback = null)
                    recyclerView.adapter = recyclerViewAdapter
                    recyclerViewAdapter.setItems(data,true)
                }
            }
        }
    }

    override fun getShadeType(): HeaderShadeType {
        return HeaderShadeType.INIT
    }
}
