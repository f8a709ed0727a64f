/*
 * Callback for a tap on a note row, with the clicked view and its item, which may be null.
 */
package com.netease.community.biz.collection.detail.note

import android.view.View
import com.netease.community.modules.card.card_api.bean.NewsItemBean

interface NoteItemListener {
    fun onNoteItemClick(view: View, data: NewsItemBean?)
}
