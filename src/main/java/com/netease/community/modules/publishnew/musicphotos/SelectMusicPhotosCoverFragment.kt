/*
 * Lets a user pick and crop a cover for a music photo set, then returns the cropped image to the
 * caller as an AlbumFile. createIntent parks the candidate files in MemoryCache2 and passes the
 * default cover ratio in the arguments. onViewReady copies both into the activity-scoped
 * CoverViewModel, then builds the two-page pager of setting and preview. Opening the preview crops
 * the current image into the view model, while the confirm action crops it, saves it to a file and
 * sets it as the activity result.
 */
package com.netease.community.modules.publishnew.musicphotos

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import analytics.GalaxyReporter
import app.callback2.FragmentIntentHelper
import app.databinding.TabHeaderBinding
import app.io.FileUtil
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds
import app.storage.MemoryCache2
import com.google.android.material.tabs.TabLayoutMediator
import com.netease.cm.core.Core
import com.netease.cm.core.utils.DataUtils
import com.netease.community.base.BaseVDBFragment
import com.netease.community.modules.publish.frame.saveBitmapToFile
import com.netease.newsreader.common.album.AlbumFile
import com.netease.newsreader.common.base.activity.FragmentActivity
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.dialog.CornerDialogHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.Serializable

class SelectMusicPhotosCoverFragment : BaseVDBFragment<TabHeaderBinding>() {

    companion object {
        private const val RESULT_KEY_SELECT_FROM_FILE = "RESULT_KEY_SELECT_FROM_FILE"
        private const val DEFAULT_COVER_RATIO = "DEFAULT_COVER_RATIO"
        private const val RESULT_KEY_SELECT_FILE = "RESULT_KEY_SELECT_FILE"

        /**
         * Returns null unless the context is a FragmentActivity and the list passes
         * DataUtils.valid. The list travels through MemoryCache2, not through the intent extras.
         */
        fun createIntent(context: Context?, list: List<AlbumFile>, defaultCoverRatio: Float): Intent? {
            MemoryCache2.put(RESULT_KEY_SELECT_FROM_FILE, list)
            if (context is FragmentActivity && DataUtils.valid(list)) {
                val args = Bundle()
                args.putFloat(DEFAULT_COVER_RATIO, defaultCoverRatio)
                return FragmentIntentHelper.createIntent(
                    context,
                    SelectMusicPhotosCoverFragment::class.java.name,
                    SelectMusicPhotosCoverFragment::class.java.name,
                    args
                )
            } else {
                return null
            }
        }

        /**
         * Reads the cover written by finishWithCover. A missing intent, a missing extra or an
         * extra of another type yields null.
         */
        fun getSelectedFile(activityResult: ActivityResult): AlbumFile? {
            val data = activityResult.data
            val fileObj = data?.getSerializableExtra(RESULT_KEY_SELECT_FILE)
            if (fileObj is AlbumFile) {
                return fileObj
            } else {
                return null
            }
        }
    }

    /**
     * Scoped to the activity, so fragments of that activity that obtain CoverViewModel the same
     * way share this instance.
     */
    private val viewModel: CoverViewModel by activityViewModels()
    private var coverAdapter: CoverPagerAdapter? = null

    private fun findSettingFragment(): MusicPhotosCoverSettingFragment? {
        childFragmentManager.fragments.forEach {
            if (it is MusicPhotosCoverSettingFragment) {
                return it
            }
        }
        return null
    }

    private fun bindClickListeners() {
        getBinding().subtitleText.setOnClickListener {
            finishWithCover()
        }
        getBinding().titleText.setOnClickListener {
            // Asks for confirmation only when the setting page reports that a cover has been set;
            // otherwise it goes back at once.
            if (findSettingFragment()?.coverSet == true) {
                CornerDialogHelper.showCornerDialog(
                    activity,
                    "确认退出?",
                    "退出后，所选封面将不保存",
                    "退出",
                    "继续编辑",
                    { activity?.onBackPressed(); return@showCornerDialog true },
                    null
                )
            } else {
                activity?.onBackPressed()
            }
        }
    }

    private fun loadArguments() {
        // A missing arguments bundle gives a null ratio, while a bundle without the key gives 0f,
        // the Bundle default.
        viewModel.setCoverRatio(arguments?.getFloat(DEFAULT_COVER_RATIO))
        viewModel.setAlbumFiles(MemoryCache2.get(RESULT_KEY_SELECT_FROM_FILE) as? List<AlbumFile> ?: emptyList())
    }

    private fun setupViewPager() {
        coverAdapter = CoverPagerAdapter(this)
        // Swiping is disabled, so the user changes pages through the tabs wired up below.
        getBinding().pager.isUserInputEnabled = false
        getBinding().pager.adapter = coverAdapter
        getBinding().pager.offscreenPageLimit = 1
        TabLayoutMediator(getBinding().tabLayout, getBinding().pager) { tab, position ->
            tab.text = when (position) {
                0 -> getString(ResourceIds.biz_video_frame_tab_set_cover)
                1 -> getString(ResourceIds.biz_video_frame_tab_preview)
                else -> ""
            }
        }.attach()

        getBinding().pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Entering the preview re-crops the setting page's current image so the view
                // model's bitmap reflects the latest crop.
                if (position == 1) {
                    analytics.GalaxyReporter.reportEntrance("设置封面页_音乐图集_预览")
                    syncCoverFromSettings()
                }
            }
        })
    }

    private fun finishWithCover() {
        lifecycleScope.launch(Dispatchers.Main) {
            val settingFragment = coverAdapter?.getSettingFragment()
            // If the setting page cannot be found, nothing runs and the screen stays open.
            settingFragment?.cropCurrentImage { bitmap ->
                analytics.GalaxyReporter.reportEntrance("设置封面页_音乐图集_完成")
                ToastUtils.showToast(Core.context(), "修改完成")
                // The activity finishes after this callback in every case. RESULT_OK with the file
                // is set only when the bitmap is non-null and was saved to an existing file.
                if (bitmap != null) {
                    val context = Core.context()
                    val file = bitmap.saveBitmapToFile(context)
                    if (file != null && file.exists()) {
                        val albumFile = AlbumFile().apply {
                            mediaUri = FileUtil.toUri(file)
                            mediaPath = file.absolutePath
                            mediaType = 1
                            width = bitmap.width.toLong()
                            height = bitmap.height.toLong()
                            // Width and height are Long, so dividing by a Float gives a Float
                            // ratio; for example, 1080 by 1440 gives 0.75.
                            ratio = width / height.toFloat()
                        }
                        activity?.let { activity ->
                            val resultIntent = Intent().apply {
                                putExtra(RESULT_KEY_SELECT_FILE, albumFile as Serializable)
                            }
                            activity.setResult(Activity.RESULT_OK, resultIntent)
                        }
                    }
                }
                activity?.finish();
            }

        }
    }

    private fun syncCoverFromSettings() {
        val settingFragment = coverAdapter?.getSettingFragment()
        settingFragment?.cropCurrentImage { bitmap ->
            if (bitmap != null) {
                viewModel.setCoverBitmap(bitmap)
            }
        }
    }

    override fun getLayoutId3(): Int = LayoutRes2.layout_music_photos_cover_page

    override fun onViewReady(view: View?) {
        super.onViewReady(view)
        finishSingleActivity()
        // Arguments are loaded before the pager is built, so the view model already holds the
        // files and ratio when the pages are created.
        loadArguments()
        setupViewPager()
        bindClickListeners()
    }

    override fun onBackPressed(): Boolean {
        // Routes back presses through the title click so the discard confirmation also applies to
        // them; returning true consumes the event.
        getBinding().titleText.performClick()
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the file list that createIntent cached, once this fragment is destroyed.
        MemoryCache2.remove(RESULT_KEY_SELECT_FROM_FILE)
    }
}
