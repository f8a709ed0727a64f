package com.netease.newsreader.chat.list

import android.text.TextUtils
import androidx.recyclerview.widget.DiffUtil
import com.netease.newsreader.chat_api.bean.biz.ChatListItemBean

class ChatListDiffCallback(
    private val originList: List<ChatListItemBean>,
    private val currentList: List<ChatListItemBean>
) :
    DiffUtil.Callback() {

    /**
     * A shallow copy taken at construction. Later adds or removals on originList do not reach the
     * payload checks, but changes inside shared items do.
     */
    private val snapshotList = ArrayList(originList)

    override fun getOldListSize(): Int {
        return originList.size
    }

    override fun getNewListSize(): Int {
        return currentList.size
    }

    /**
     * Two rows are the same chat when their chatIds match. Out-of-range positions never match, and
     * two null ids count as equal.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return if (oldItemPosition < 0 || oldItemPosition >= originList.size ||
            newItemPosition < 0 || newItemPosition >= currentList.size
        ) {
            false
        } else TextUtils.equals(
            originList[oldItemPosition].getChatId(),
            currentList[newItemPosition].getChatId()
        )
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Content equality rests on toString, so fields that toString leaves out are not diffed.
        return oldItemPosition < originList.size &&
                newItemPosition < currentList.size &&
                TextUtils.equals(
                    originList[oldItemPosition].toString(),
                    currentList[newItemPosition].toString()
                )
    }

    /**
     * Returns the payloads whose checkFunc value differs. The result is never null and may be
     * empty. A checkFunc that throws is left out.
     */
    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        val notSame = ArrayList<Any>()

        for( one in ChatListItemPayload.all ){
            try {
                // 快照中的旧数据与新数据在该payload上的值不同时才需要局部刷新
                if(one.checkFunc.invoke(snapshotList[oldItemPosition]) != one.checkFunc.invoke(currentList[newItemPosition])){
                    notSame.add(one)
                }

            }catch (e: Throwable){
                //做一下防御
            }
        }

        return notSame
    }
}
