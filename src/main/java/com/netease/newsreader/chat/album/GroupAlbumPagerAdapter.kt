/*
 * Supplies the tabbed pages of a group album slider, with one page per TabInfo entry titled by
 * that tab's name. Position 0 is always the upload-record list, and every later position is the
 * photo list. Each fragment gets its own copy of the shared arguments Bundle.
 */
package com.netease.newsreader.chat.album

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.fragment.app.FragmentManager
import com.netease.community.biz.hive.bean.TabInfo
import com.netease.newsreader.chat.album.photo.GroupPhotoListFragment
import com.netease.newsreader.chat.album.record.GroupUploadRecordListFragment
import pager.SliderPagerAdapter

class GroupAlbumPagerAdapter(private val context: Context, fm: FragmentManager, private val arguments: Bundle?, private val tabs: MutableList<TabInfo>) : SliderPagerAdapter(fm) {
    override fun getCount(): Int {
        return tabs.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return tabs[position].name
    }

    override fun getItem(position: Int): Fragment {
        val bundle = Bundle()
        // Copying into a fresh Bundle gives each fragment its own arguments, so one page never
        // writes into the bundle that other pages are built from.
        bundle.putAll(arguments)
        return if (position == 0) {
            context.classLoader.let {
                // The fragment is built reflectively through its no-argument constructor, so the
                // class must keep a public empty constructor.
                FragmentFactory.loadFragmentClass(it, GroupUploadRecordListFragment::class.java.name)
                    .getConstructor().newInstance().also {
                        // Setting the bundle's class loader to the fragment's lets any Parcelable
                        // in the arguments be unmarshalled.
                        bundle.classLoader = it.javaClass.classLoader
                        it.arguments = bundle
                    }
            }
        } else {
            context.classLoader.let {
                FragmentFactory.loadFragmentClass(it, GroupPhotoListFragment::class.java.name)
                    .getConstructor().newInstance().also {
                        bundle.classLoader = it.javaClass.classLoader
                        it.arguments = bundle
                    }
            }
        }
    }
}
