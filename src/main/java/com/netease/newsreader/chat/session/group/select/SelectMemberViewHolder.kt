/*
 * Binds a ChatMember row in a member-picking list: user info with the current search key, edit
 * mode, checked state and permission type. A click reports the member and the inverse of the row's
 * current checkbox state through changeUserChecked. When addAdmin is set, owners and admins are
 * dimmed and get a click handler that does nothing. In that mode the other rows are capped at five
 * checked members, counted across the whole adapter.
 */
package com.netease.newsreader.chat.session.group.select

import android.view.View
import app.card.holder.BaseViewHolder
import com.netease.newsreader.chat.session.group.bean.ChatMember
import com.netease.newsreader.chat.session.group.bean.ChatMemberPermissionType
import com.netease.newsreader.chat.session.group.member.view.SelectSearchMemberComp
import glide.mediastore.ImageSession
import callback.ActionCallback

class SelectMemberViewHolder(
    requestManager: ImageSession?,
    wallItemView: View?,
    private val changeUserChecked: ActionCallback<ChatMember, Boolean, Unit>,
    private val addAdmin: Boolean,
    private val searchKeyGetter: () -> String?
) : BaseViewHolder<ChatMember>(requestManager, wallItemView) {
    override fun setData2(itemData: ChatMember?) {
        super.setData2(itemData)
        (itemView as? SelectSearchMemberComp)?.let { comp ->
            comp.bindChatUserInfo(itemData?.userInfo, searchKeyGetter.invoke())
            comp.setEditMode(true)
            comp.setChecked(itemData?.isChecked)
            comp.setPermissionType(itemData?.permissionType)
            if (addAdmin) {
                // Permission types are compared by their raw value.
                if (itemData?.permissionType == ChatMemberPermissionType.ADMIN.value || itemData?.permissionType == ChatMemberPermissionType.OWNER.value) {
                    //已经是admin/owner的成员不可选
                    itemView.setOnClickListener { }
                    comp.setAlpha(0.5f)
                } else {
                    // Counts checked members across the whole adapter data. The cast requires the
                    // holder to be bound by a SearchMemberAdapter.
                    val defaultSelectMembers = (bindingAdapter as SearchMemberAdapter).items.filter {
                        it?.isChecked == true
                    }
                    // At exactly five checked, only checked rows stay clickable so they can be
                    // unchecked. For example, with five checked an unchecked row is dimmed to 0.5
                    // and its click does nothing, while below five every eligible row is enabled
                    // at full alpha.
                    if (defaultSelectMembers.size == 5) {
                        //需要控制最多指定5个管理员
                        if (itemData?.isChecked == true) {
                            //已选中者仍可取消
                            itemView.setOnClickListener {
                                // Passes the opposite of the checkbox state at click time, so the
                                // callback receives the wanted new state; a null member ends the
                                // click without a callback.
                                changeUserChecked.invoke(itemData ?: return@setOnClickListener, !comp.binding.checkBox.isChecked)
                            }
                            comp.setAlpha(1f)
                        } else {
                            //未选中者不可用
                            itemView.setOnClickListener { }
                            comp.setAlpha(0.5f)
                        }
                    } else {
                        itemView.setOnClickListener {
                            changeUserChecked.invoke(itemData ?: return@setOnClickListener, !comp.binding.checkBox.isChecked)
                        }
                        comp.setAlpha(1f)
                    }
                }
            } else {
                // Without addAdmin every row toggles freely, with no cap.
                itemView.setOnClickListener {
                    changeUserChecked.invoke(itemData ?: return@setOnClickListener, !comp.binding.checkBox.isChecked)
                }
            }
        }
    }
}
