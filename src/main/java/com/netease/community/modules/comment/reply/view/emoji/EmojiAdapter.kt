/*
 * Builds the cells of an emoji grid: each item's sourceType picks a view type, and that view type
 * picks the holder class and layout. Header rows use EmojiHeaderHolder, and no footer holder is
 * made. The config, click listener and emoji type from the constructor go to every holder it
 * creates. The optional panel listener goes only to the custom and upload holders.
 */
package com.netease.community.modules.comment.reply.view.emoji

import android.view.LayoutInflater
import android.view.ViewGroup
import app.card.holder.BaseViewHolder
import app.emptystate.EmojiConfig
import app.emptystate.EmojiPanelListener
import res.AppLayouts as LayoutRes
import com.netease.community.modules.comment.api.data.Emoji
import com.netease.newsreader.common.bean.CommonHeaderData
import glide.mediastore.ImageSession
import adapter.EmojiBaseAdapter

class EmojiAdapter (
    private val mConfig : EmojiConfig,
    private val mOnItemClickListener : EmojiPageLayout.EmojiClickListener,
    private val mEmojiType : Int,
    private val requestManager: ImageSession?,
    private val holderCallback : EmojiPanelListener? = null
) : EmojiBaseAdapter<Emoji, CommonHeaderData<EmojiPageLayout.HeaderData>, Void>(requestManager) {
    override fun onCreateViewHolder(
        requestManager: ImageSession?,
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<Emoji> {
        // Type 2 and the default branch inflate the same mConfig.large layout but use different
        // holder classes, while type 3 inflates its own add layout.
        return when(viewType){
            2 ->{
                CustomEmojiHolder(mConfig,
                    mOnItemClickListener,
                    mEmojiType,
                    LayoutInflater.from(parent.context).inflate(mConfig.large, parent, false),
                    holderCallback)
            }
            3 ->{
                UploadHolder(mConfig,
                    mOnItemClickListener,
                    mEmojiType,
                    LayoutInflater.from(parent.context).inflate(LayoutRes.biz_input_widget_custom_add, parent, false),
                    holderCallback)
            }
            else ->{
                // Any type other than 2 or 3 lands here, including the 1 that getItemType returns,
                // and this holder is not given holderCallback.
                PanelEmojiHolder(mConfig,
                    mOnItemClickListener,
                    mEmojiType,
                    LayoutInflater.from(parent.context).inflate(mConfig.large, parent, false)
                )
            }
        }

    }

    override fun createFooterHolder(
        requestManager: ImageSession?,
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<Void>? {
        // No footer holder is supplied, so this adapter never builds a footer cell.
        return null
    }

    override fun createHeaderViewHolder(
        requestManager: ImageSession?,
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<CommonHeaderData<EmojiPageLayout.HeaderData>> {
        // The header holder gets a null image session, not the adapter's requestManager.
        return EmojiHeaderHolder(mConfig, mOnItemClickListener, mEmojiType, requestManager = null, parent = parent)
    }

    override fun getItemType(basicPos: Int): Int {
        // Maps sourceType to a view type: "user" gives 2, "SOURCE_TYPE_ADD" gives 3, and anything
        // else gives 1, including a null item or a null sourceType. For example, an item with
        // sourceType "user" becomes a CustomEmojiHolder on the large layout.
        return when(getItems().get(basicPos)?.sourceType){
            "user" ->{
                2
            }
            "SOURCE_TYPE_ADD" ->{
               3
            }
            else ->{
                1
            }
        }

    }
}
