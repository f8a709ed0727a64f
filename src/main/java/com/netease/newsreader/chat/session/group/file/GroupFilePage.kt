package com.netease.newsreader.chat.session.group.file

import android.content.Context
import android.os.Bundle
import app.callback2.FragmentIntentHelper
import com.netease.newsreader.chat.session.group.file.list.GroupFileListFragment
import com.netease.newsreader.chat.session.group.file.list.bean.GroupFileRecordInfo
import com.netease.newsreader.chat.util.startActivitySafely

/**
 * Entry to a group's file list (STATUS_NORMAL, the files still valid). A topFileId puts that file
 * first, as when a group-file message is tapped.
 */
object GroupFilePage {

    fun start(context: Context?, groupId: String?, topFileId: String? = null) {
        context ?: return
        if (groupId.isNullOrEmpty()) return
        FragmentIntentHelper.createIntent(
            context,
            GroupFileListFragment::class.java.name,
            GroupFileListFragment::class.java.name,
            Bundle().apply {
                putString("bundle_key_group_id", groupId)
                putString("bundle_key_top_file_id", topFileId)
                putInt("bundle_key_status", GroupFileRecordInfo.STATUS_NORMAL)
            }
        ).startActivitySafely(context)
    }
}
