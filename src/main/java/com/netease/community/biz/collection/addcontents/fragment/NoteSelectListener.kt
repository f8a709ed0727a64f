/*
 * Callback both note lists use to report a tapped note.
 */
package com.netease.community.biz.collection.addcontents.fragment

import com.netease.community.modules.card.card_api.bean.NewsItemBean

interface NoteSelectListener {
    fun onNoteSelected(itemBean: NewsItemBean?)
}
