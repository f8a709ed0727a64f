/*
 * Supplies one page per entry in tabs, each a new download or upload fragment that carries the
 * conversation id under the argument key the upload fragment reads. With
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page is resumed.
 */
package com.netease.newsreader.chat.session.group.file.transfer.ui

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.netease.newsreader.chat.session.group.file.transfer.bean.TransferType

/**
 * 传输 Tab 的 FragmentPager 适配器。
 * 根据 [TransferType] 返回对应的下载/上传 Fragment。
 */
class TransferPagerAdapter(
    fm: FragmentManager,
    private val tabs: List<TransferTabInfo>,
    private val conversionId: String
) : FragmentStatePagerAdapter(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = tabs.size

    override fun getItem(position: Int): Fragment {
        // A fresh Bundle is built on each call, so no two fragments share arguments.
        val args = Bundle().apply {
            putString("extra_conversion_id", conversionId)
        }
        // The when has no else branch, so it must cover every TransferType value.
        return when (tabs[position].type) {
            TransferType.DOWNLOAD -> TransferDownloadFragment().apply { arguments = args }
            TransferType.UPLOAD -> TransferUploadFragment().apply { arguments = args }
        }
    }

    override fun getPageTitle(position: Int): CharSequence = tabs[position].displayName
}
