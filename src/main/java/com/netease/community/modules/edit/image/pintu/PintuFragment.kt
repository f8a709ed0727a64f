/*
 * Shows a set of album images laid out in a collage template, lets the user swap slots, replace a
 * slot from the album or switch templates, then composes the layout into one edited image that
 * goes back to the caller. Callers go through open, which parks the arguments in a static map
 * under a generated key; only that key travels in the fragment's Bundle. The pager adapter gets
 * PintuHost, whose setTemplate builds image items and hands them to the overview view. Once the
 * view reports success, the template is posted to templateLiveData, which composeImages and
 * reloadLayout need before they do anything.
 */
package com.netease.community.modules.edit.image.pintu

import callback.KeyEventListener
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import com.netease.cm.core.log.NTLog
import com.netease.community.base.BaseVDBFragment
import com.netease.community.biz.music.select.local.TextProgressDialog
import com.netease.community.modules.edit.image.composer.MediaComposer
import com.netease.newsreader.common.album.AlbumFile
import com.netease.newsreader.common.album.AlbumPicker
import com.netease.newsreader.common.album.app.albumnew.AlbumConfig
import com.netease.newsreader.common.album.app.albumnew.AlbumLauncher
import com.netease.newsreader.common.base.view.ToastUtils
import app.callback2.FragmentIntentHelper
import app.databinding.PintuTabBinding
import app.imageedit.ImageEditItem
import app.res.ColorRes2
import res.AppLayouts as LayoutRes2
import app.res2.IdRes2
import callback.ActionCallback
import java.util.Collections
import java.util.Locale
import kotlin.math.max

class PintuFragment : BaseVDBFragment<PintuTabBinding>() {

    companion object {
        val PRIMARY_TAB_KEY = "params_primary_tab"

        val SUB_TAB_KEY = "PARAMS_SUB_TAB"

        val DATA_KEY = "params_data"

        // Arguments held in memory until the fragment picks them up by key
        private val pendingArguments = mutableMapOf<String, PintuFragmentArguments>()

        /**
         * Only the key goes into the Bundle, so the result lambda never has to be written into it.
         * If the process is restarted, the map starts empty, the key finds nothing and args is
         * null.
         */
        fun open(context: Context, arguments: PintuFragmentArguments?) {
            val args = Bundle()
            if (arguments != null) {
                val key = "${System.currentTimeMillis()}_${arguments.hashCode()}"
                pendingArguments[key] = arguments
                args.putString("params_arguments_key", key)
            }
            val intent = FragmentIntentHelper.createIntent(
                context,
                PintuFragment::class.java.name,
                PintuFragment::class.java.name,
                args
            )
            FragmentIntentHelper.applyStatusBarType5(intent)
            FragmentIntentHelper.applyTransitionType3(intent)
            context.startActivity(intent)
        }
    }

    private var applyDialog: TextProgressDialog? = null

    private var composeDialog: TextProgressDialog? = null

    /**
     * Stays null until applimageTemplate gets a successful load from the overview view, so
     * composing and reloading do nothing before the first template is applied.
     */
    private val templateLiveData = MutableLiveData<PintuTemplateData?>(null)

    /**
     * Starts at BASIC and is overwritten in selectInitialTab from the template type in the
     * arguments.
     */
    private val categoryLiveData = MutableLiveData(TabCategory.BASIC)

    private val tabLiveData = MutableLiveData<TabInfo>()

    private val host: PintuHost by lazy { PintuHost(this) }

    private val tabs = listOf(
        TabInfo("基础", TabCategory.BASIC),
        TabInfo("模板", TabCategory.TEMPLATE)
    )

    private lateinit var _closeBtn: View

    private lateinit var _applyBtn: View

    /**
     * Lazy, so the entry is read from pendingArguments on first access and later reads reuse
     * it. If the companion map no longer holds the key, args is null.
     */
    private val args: PintuFragmentArguments? by lazy {
        arguments?.getString("params_arguments_key")?.let {
            pendingArguments[it]
        }
    }

    private val layoutData by lazy {
        args?.data
    }

    /**
     * Lazy, so requireContext runs only on first use in onViewCreated, once the fragment is
     * attached. Pages get the layout data under DATA_KEY and reach the shared state through host.
     */
    private val adapter by lazy {
        PintuPagerAdapter(requireContext(), this, bundleOf(DATA_KEY to layoutData), host).apply {
            setTabs(tabs)
        }
    }

    /**
     * Working list of images in slot order, so overview indices map straight onto it. Swaps,
     * picker replacements and buildImageItems all change this list in place.
     */
    private val images = mutableListOf<AlbumFile>()

    override fun getLayoutId3(): Int {
        return LayoutRes2.layout_image_edit_pintu_fragment
    }

    private val composer = MediaComposer()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finishSingleActivity()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The entry is kept across recreation and dropped only when the screen really goes away.
        if (activity?.isFinishing == true || isRemoving) {
            arguments?.getString("params_arguments_key")?.let { pendingArguments.remove(it) }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding3.tabLayout.setDistributeEvenly(false)
        binding3.tabLayout.setTextSize(14f)
        binding3.tabLayout.setOnTabViewClickListener { tabView, position ->
            onTabClick(tabView, position)
        }

        // Swiping is turned off, so the page changes only through the tab layout or
        // setCurrentItem.
        binding3.viewPager.isUserInputEnabled = false
        binding3.viewPager.adapter = adapter
        binding3.tabLayout.setViewPager2(binding3.viewPager)
        binding3.tabLayout.post {
            tintTabTitle()
        }
        _closeBtn = binding3.root.findViewById(IdRes2.close_btn)
        _closeBtn.setOnClickListener(::onCloseClicked)
        _applyBtn = binding3.root.findViewById(IdRes2.apply_btn)
        _applyBtn.setOnClickListener(::onApplyClicked)
        binding3.pintuOverview.setListener(object : StickerOperationListener {
            // Raised by the overview view. Every live photo drops its live data and the current
            // template is applied again with static images.
            override fun onReset() {
                NTLog.i(logTag, "onPlayError")
                ToastUtils.showToast(context, "实况图过多，将转为静态图进行拼图")
                reloadLayout()
            }

            override fun swap(index1: Int, index2: Int) {
                NTLog.i(logTag, "onSwap index1:$index1 index2:$index2")
                // Out-of-range indices are ignored so Collections.swap cannot throw. After a swap,
                // only the two changed slots are pushed back to the view.
                if (index1 < 0 || index1 >= images.size || index2 < 0 || index2 >= images.size) {
                    return
                }
                Collections.swap(images, index1, index2)
                binding3.pintuOverview.updateIndexedImages(
                    listOf(
                        IndexedAlbumFile(index1, images[index1]),
                        IndexedAlbumFile(index2, images[index2])
                    )
                )
            }

            override fun onSelected(index: Int) {
                NTLog.i(logTag, "onSwitchClicked index:$index")
                openImagePicker(index)
            }
        })
        selectInitialTab()
    }

    private fun selectInitialTab() {
        val data = layoutData
        // A missing template type falls back to BASIC. valueOf throws IllegalArgumentException for
        // a name with no matching TabCategory constant.
        val category = (data?.templateType?.uppercase(Locale.ROOT) ?: "BASIC").let { TabCategory.valueOf(it) }
        categoryLiveData.value = category
        val toSelected = tabs.indexOfFirst { it.category == category }
        // indexOfFirst returns -1 when no tab has the category, and max turns that into the first
        // page.
        binding3.viewPager.setCurrentItem(max(toSelected, 0))
    }

    /**
     * On the first call the images come from layoutData; after that the current images are reused,
     * so user edits carry over to a new template. For example, three images A,B,C and a template
     * with 4 rects give A,B,C,A, and 2 rects give A,B. A template with null imageRects gives an
     * empty list.
     */
    private fun buildImageItems(templateData: PintuTemplateData): List<ImageLayoutItem> {
        val requestSize = templateData.imageRects?.size ?: 0
        if (images.isEmpty()) {
            val defaultImages = layoutData?.images?.map {
                val image = it.image.copy()
                it.copy(image)
            } ?: emptyList()
            val resultImages = defaultImages.resizeList(requestSize)
            images.clear()
            images.addAll(resultImages.map { it.image })
            return resultImages
        }
        val newImages = images.resizeList(requestSize)
        images.clear()
        images.addAll(newImages)
        return newImages.map { ImageLayoutItem(it) }
    }

    private fun onCloseClicked(view: View) {
        activity?.finish()
    }

    private fun onApplyClicked(view: View) {
        composeImages()
    }

    private fun onTabClick(tabView: View, position: Int): Boolean {
        return false
    }

    private fun tintTabTitle() {
        binding3.tabLayout.setTitleTextColor(ColorRes2.music_tab_text_color)
    }

    /**
     * Album settings for replacing one slot. The callback captures the slot index and the
     * fragment, so the picked file lands in the right place.
     */
    private class ImageReplacePicker(
        index: Int,
        fragment: PintuFragment
    ) : AlbumConfig() {

        override val columnCount: Int = 2

        override val isShowVideo: Boolean = true

        override val maxImageSize: Long = AlbumPicker.getSingleImgSize()

        override val actionCallback: ActionCallback<Int, List<AlbumFile>, Boolean> =
            ActionCallback { action, result -> onPicked(index, fragment, action, result) }

        override val minCount: Int = 0

        override val isPreviewEnabled: Boolean = true

        companion object {
            private fun onPicked(
                index: Int,
                fragment: PintuFragment,
                action: Int,
                result: List<AlbumFile>
            ): Boolean {
                // Only the first picked file is used. The index is checked again because a
                // template change can resize images while the picker is open.
                result.firstOrNull()?.let {
                    if (index in fragment.images.indices) {
                        fragment.images[index] = it
                        fragment.binding3.pintuOverview.updateIndexedImageAfterSwitch(IndexedAlbumFile(index, it))
                    }
                }
                return true
            }
        }
    }

    private fun openImagePicker(index: Int) {
        AlbumLauncher.launch(requireContext(), ImageReplacePicker(index, this))
    }

    /**
     * The dialog is created once and reused while it is non-null. Hiding is posted to the root
     * view, so it runs after the current message.
     */
    private fun setApplyProgress(show: Boolean) {
        if (show) {
            if (applyDialog == null) {
                applyDialog = TextProgressDialog().apply {
                    // A back-key release is consumed, so the user cannot close the dialog while
                    // the template loads. Other keys fall through with false.
                    setOnKeyListener(KeyEventListener { _: DialogInterface?, keyCode: Int, event: KeyEvent ->
                        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                            return@KeyEventListener true
                        }
                        false
                    })
                    setLoadingText("正在应用效果", false)
                    setShowProgress(false)
                    showInActivity(this@PintuFragment.requireActivity())
                }
            }
        } else {
            binding3.root.post {
                applyDialog?.dismiss()
                applyDialog = null
            }
        }
    }

    /**
     * Works like setApplyProgress, but the progress bar stays visible so setComposeProgressValue
     * can drive it.
     */
    private fun setComposeProgress(show: Boolean) {
        if (show) {
            if (composeDialog == null) {
                composeDialog = TextProgressDialog().apply {
                    setOnKeyListener(KeyEventListener { _: DialogInterface?, keyCode: Int, event: KeyEvent ->
                        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                            return@KeyEventListener true
                        }
                        false
                    })
                    setLoadingText("图片正在合成中", false)
                    showInActivity(this@PintuFragment.requireActivity())
                }
            }
        } else {
            binding3.root.post {
                composeDialog?.dismiss()
                composeDialog = null
            }
        }
    }

    /**
     * Does nothing when no compose dialog is showing.
     */
    private fun setComposeProgressValue(progress: Float) {
        composeDialog?.setProgress(progress)
    }

    /**
     * Needs a template that was applied before and at least one image. The same image list is
     * reapplied after the live data is cleared.
     */
    private fun reloadLayout() {
        val template = templateLiveData.value ?: return
        if (images.isEmpty()) {
            return
        }
        images.forEach { image ->
            if (image.isLivePhoto()) {
                image.clearLivePhotoData()
            }
        }
        val resultImages = images.map {
            ImageLayoutItem(it)
        }
        applimageTemplate(template, resultImages)
    }

    // Repeats the items cyclically up to requestSize, or truncates to it
    private fun <T> List<T>.resizeList(
        requestSize: Int,
    ): List<T> {
        // An empty source gives an empty list for any requestSize, and a requestSize of 0 also
        // gives an empty list.
        if (isEmpty()) {
            return emptyList()
        }
        // Slots past the end repeat the source cyclically: size 3 with request 5 takes indices
        // 0,1,2,0,1. The shorter case copies the subList with toList, because callers clear the
        // source list right after this returns and would otherwise break the view.
        return if (requestSize > size) {
            List(requestSize) { index ->
                this[index % this.size]
            }
        } else this.subList(0, requestSize).toList()
    }

    /**
     * Reads the current items from the overview view instead of images, so the result matches what
     * is on screen. An empty list also stops here.
     */
    private fun composeImages() {
        val template = templateLiveData.value ?: return
        val currentImages = binding3.pintuOverview.getImageLayoutItemList() ?: return
        if (currentImages.isNullOrEmpty()) {
            return
        }
        binding3.pintuOverview.pauseLivePhoto()
        // The listener is set before compose starts and cleared on finish or error, so a later
        // compose does not get stale callbacks.
        composer.setListener(object : MediaComposer.ComposeListener {
            override fun onFinish(result: List<ImageEditItem>) {
                setComposeProgress(false)
                composer.setListener(null)
                // Only the first composed item is returned; first() throws NoSuchElementException
                // if the composer reports an empty list.
                onResultReceived(result.first())
            }

            override fun onError(errorMsg: String) {
                setComposeProgress(false)
                composer.setListener(null)
                // With more than 5 live photos (say 6), the failure toast blames the live-photo
                // count; otherwise it shows a generic retry message.
                val livePhotoImages = currentImages.count { it.image.isLivePhoto() }
                if (livePhotoImages > 5) {
                    ToastUtils.showToast(requireContext(), "实况图过多，合成失败")
                } else {
                    ToastUtils.showToast(requireContext(), "合成失败，请稍后重试")
                }
            }

            override fun onProgress(progress: Float) {
                setComposeProgressValue(progress)
            }
        })
        setComposeProgress(true)
        // Sends the template id, the template type and the on-screen items to the composer.
        val data = ImageLayoutData(template.id, template.type, currentImages)
        composer.composePinTu(data, template)
    }

    /**
     * The first lambda shows the apply dialog when loading starts. The second gets a success flag
     * and always hides the dialog. Only a successful load is recorded, with postValue, so after a
     * failure templateLiveData keeps the last good template.
     */
    private fun applimageTemplate(
        template: PintuTemplateData,
        items: List<ImageLayoutItem>
    ) {
        binding3.pintuOverview.setData(template, items, {
            setApplyProgress(true)
        }) {
            if (it) {
                templateLiveData.postValue(template)
            } else {
                ToastUtils.showToast(context, "加载失败")
            }
            setApplyProgress(false)
        }
    }

    /**
     * The caller's callback runs first and then the screen closes. If args is null, no result is
     * delivered but the screen still closes.
     */
    private fun onResultReceived(editItem: ImageEditItem) {
        args?.onResult?.invoke(editItem)
        activity?.onBackPressed()
    }

    /**
     * Kept only in the companion map and never written into a Bundle, so it can hold a lambda.
     */
    data class PintuFragmentArguments(
        val data: ImageLayoutData,
        val onResult: (ImageEditItem) -> Unit,
    )

    /**
     * Gives the pager pages the fragment's own LiveData instances by reference, so a value set by
     * a page is seen by the fragment directly.
     */
    class PintuHost(
        private val fragment: PintuFragment
    ) : PintuDataSource {

        override val templateLiveData: MutableLiveData<PintuTemplateData?>
            get() = fragment.templateLiveData

        override val categoryLiveData: MutableLiveData<TabCategory>
            get() = fragment.categoryLiveData

        override val tabInfoLiveData: MutableLiveData<TabInfo>
            get() = fragment.tabLiveData

        /**
         * Choosing a template resizes the working images to the template's rect count and applies
         * them. templateLiveData changes only after the overview view reports success.
         */
        override fun setTemplate(template: PintuTemplateData) {
            val list = fragment.buildImageItems(template)
            fragment.applimageTemplate(template, list)
        }
    }
}
