/*
 * Shows the album as classification tabs (all, photos, videos, live photos) in a ViewPager with a
 * sliding tab strip. Each page is an AlbumListFragment that receives its tab type as an argument.
 * The tab set is fixed once, from the activity-scoped view model's config: its column count and
 * whether live photos are usable. Selecting a page writes that tab's type back to the shared view
 * model. The adapter is set on the pager before the strip is bound to it, and the strip is hidden
 * when only one tab exists.
 */
package com.netease.newsreader.common.album.app.albumnew

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.fragment.app.activityViewModels
import androidx.viewpager.widget.ViewPager
import com.netease.cm.core.Core
import com.netease.cm.ui.slidetablayout.SlidingTabLayout
import com.netease.community.livephoto.NtesLivePhotoUtils
import com.netease.newsreader.common.album.mvp.BaseFragment
import res.AppLayouts as Layouts
import app.res.ViewIds

class AlbumTabFragment : BaseFragment() {

    /**
     * The name is the title shown in the strip, and the type reaches the page as its enum name.
     */
    private data class ClassifyTab(val name: String, val type: AlbumTabType) {
        companion object {
            private val ALL = ClassifyTab("全部", AlbumTabType.All)
            private val IMAGE = ClassifyTab("照片", AlbumTabType.Image)
            private val VIDEO = ClassifyTab("视频", AlbumTabType.Video)
            private val LIVE = ClassifyTab("实况图", AlbumTabType.Live)

            val all: ClassifyTab get() = ALL
            val image: ClassifyTab get() = IMAGE
            val video: ClassifyTab get() = VIDEO
            val live: ClassifyTab get() = LIVE
        }
    }

    private class TabPagerAdapter(
        private val fragmentManager: FragmentManager,
        config: AlbumConfig
    ) : FragmentStatePagerAdapter(fragmentManager) {
        /**
         * The live tab needs both conditions: preview enabled in config and image splitting
         * supported on this device.
         */
        private val livePhotoEnabled = config.isPreviewEnabled && NtesLivePhotoUtils.isImageSplitSupported(Core.context())

        // Column count 0: image-only album, 2: image and video album
        val tabs: Array<ClassifyTab> = when (config.columnCount) {
            // For example, columnCount 0 with live photos gives the tabs All, Image and Live, and
            // without them a single All tab.
            0 -> {
                if (livePhotoEnabled) {
                    arrayOf(ClassifyTab.all, ClassifyTab.image, ClassifyTab.live)
                } else {
                    arrayOf(ClassifyTab.all)
                }
            }
            // Column count 2 adds Image and Video, so there are four tabs with live photos or
            // three without.
            2 -> {
                if (livePhotoEnabled) {
                    arrayOf(ClassifyTab.all, ClassifyTab.image, ClassifyTab.video, ClassifyTab.live)
                } else {
                    arrayOf(ClassifyTab.all, ClassifyTab.image, ClassifyTab.video)
                }
            }
            else -> {
                // Any other column count gets only All, which hides the strip.
                arrayOf(ClassifyTab.all)
            }
        }

        override fun getCount(): Int {
            return tabs.size
        }

        override fun getItem(position: Int): Fragment {
            // The argument carries type.name, so renaming an enum constant changes the string the
            // list fragment receives.
            return fragmentManager.fragmentFactory.instantiate(AlbumListFragment::class.java.classLoader!!, AlbumListFragment::class.java.name).apply {
                arguments = bundleOf("PARAM_ALBUM_TAB_TYPE" to tabs[position].type.name)
            }
        }

        override fun getPageTitle(position: Int): CharSequence {
            return tabs[position].name
        }
    }

    /**
     * 支持的分类类型
     */
    enum class AlbumTabType {
        All,
        Image,
        Video,
        Live
    }

    private val viewModel: AlbumViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(Layouts.album_fragment_album_tab, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tabLayout = view.findViewById<SlidingTabLayout>(ViewIds.classify_tab)
        val viewPager = view.findViewById<ViewPager>(ViewIds.classify_pager)
        // Up to three pages are kept on each side, so with at most four tabs every page stays
        // alive.
        viewPager.offscreenPageLimit = 3
        val pagerAdapter = TabPagerAdapter(childFragmentManager, viewModel.config)
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // The position indexes the same tabs array the adapter uses for its pages and
                // titles.
                viewModel.tabType = pagerAdapter.tabs[position].type
            }
        })
        viewPager.adapter = pagerAdapter
        tabLayout.setViewPager(viewPager)
        // With zero or one tab there is nothing to switch between, so the strip is removed from
        // layout.
        tabLayout.visibility = if (pagerAdapter.count <= 1) View.GONE else View.VISIBLE
        tabLayout.refresh()
    }
}
