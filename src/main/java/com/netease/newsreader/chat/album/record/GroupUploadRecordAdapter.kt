/*
 * Supplies the upload-record list with its view holders. Every view type gets the same
 * `GroupUploadRecordHolder`. Each holder receives the group id, the owner-or-admin flag and the
 * shared `GroupUploadRecordVM`, so a row can start a delete on its own.
 */
package com.netease.newsreader.chat.album.record

import android.view.ViewGroup
import com.netease.community.App
import com.netease.newsreader.chat.album.bean.GroupUploadRecordInfo
import adapter.ListAdapter2
import app.view.transform.HolderRules
import newslist.FeedItemGroup
import glide.mediastore.ImageSession
import app.card.holder.BaseViewHolder

class GroupUploadRecordAdapter(
    requestManager: ImageSession?,
    private val groupId: String?,
    private val groupRecordVM: GroupUploadRecordVM,
    private val isOwnerOrAdmin: Boolean
) : ListAdapter2<GroupUploadRecordInfo, Void>(requestManager) {
    override fun onBindBasicItemViewHolder(holder: BaseViewHolder<GroupUploadRecordInfo>?, basicPos: Int) {
        super.onBindBasicItemViewHolder(holder, basicPos)
    }

    override fun createHolderRules(): HolderRules {
        // Holder rules come from `FeedItemGroup.create()`, so this list shares those rules rather
        // than defining its own.
        return FeedItemGroup.create()
    }

    override fun onCreateViewHolder(
        requestManager: ImageSession?,
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<*> {
        // If no `ImageSession` was passed in, a new one is built on the `App` instance, so the
        // holder never gets null.
        return GroupUploadRecordHolder(
            requestManager ?: ImageSession(App.getInstance()), parent,
            groupId, isOwnerOrAdmin, groupRecordVM
        )
    }
}
