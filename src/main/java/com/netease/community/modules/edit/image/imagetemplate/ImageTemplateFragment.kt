/*
 * Runs a full-screen image template picker and returns the result to whoever opened it. start
 * parks the caller's ImageEditItem and result callback in a static map, and the fragment finds
 * them lazily through a key in its Bundle. On view creation it wires the clicks, starts collecting
 * the view model's flows, and seeds the view model from either the raw image or earlier template
 * data. The collectors copy the category id and selected template into LiveData that pages read
 * through the public getters and TemplateListener, and they drive the loading bar and panel
 * visibility. Apply compares the new edit data with the original. It passes either a new
 * ImageEditItem or the untouched input to onResult, then finishes the activity.
 */
package com.netease.community.modules.edit.image.imagetemplate

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import analytics.GalaxyReporter
import app.callback2.FragmentIntentHelper
import app.databinding.HomeHeaderBinding2
import app.imageedit.ImageEditItem
import app.res.ColorRes2 as ColorRes
import res.AppLayouts as LayoutRes
import app.res.ViewIds
import com.netease.cm.core.log.NTLog
import com.netease.community.base.BaseVDBFragment
import com.netease.community.modules.edit.image.imagetemplate.bean.ImageTemplateBean
import com.netease.community.modules.edit.image.imagetemplate.bean.ImageTemplateCategoryBean
import com.netease.community.modules.edit.image.imagetemplate.bean.ImageTemplateData
import com.netease.newsreader.common.album.AlbumFile
import com.netease.newsreader.common.album.app.albumnew.AlbumUtils
import com.netease.newsreader.common.base.view.ToastUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Needs an ImageTemplateArguments entry reachable through its Bundle key; without one,
 * bindInputItem closes the activity right after the view is created.
 */
class ImageTemplateFragment : BaseVDBFragment<HomeHeaderBinding2>() {

    private val viewModel: ImageTemplateViewModel by viewModels()

    /**
     * Only the string key of this pair goes into the Bundle; the pair itself stays in
     * pendingArguments.
     */
    data class ImageTemplateArguments(
        val imageEditItem: ImageEditItem,
        val onResult: (ImageEditItem) -> Unit
    )

    /**
     * Resolved on first use, after arguments is available; later reads return the cached pair even
     * after onDestroy removes it from the map.
     */
    private val lazyArguments = lazy {
        takeArguments()
    }

    private val lazyEditItem = lazy {
        resolveEditItem()
    }

    /**
     * Receives every value of categoryIdFlow, so it holds the current category id; pages reach it
     * through getImageUrlPublic.
     */
    private val imageUrl = MutableLiveData<String?>(null)
    /**
     * LiveData copy of viewModel.selectedTemplate, also read for the template id in the click
     * reports.
     */
    private val selectedTemplate = MutableLiveData<ImageTemplateBean?>(null)
    private val templateListener = object : TemplateListener {
        override fun onTemplateSelected(data: ImageTemplateBean) {
            // Read before selectTemplate runs, so the comparison below still sees the previous
            // choice.
            val current = viewModel.selectedTemplate.value
            // selectTemplate reports the first pick of a fresh session itself and ignores a re-pick.
            val reportedBySelect = current == null && viewModel.editData == null
            selectTemplate(data)
            // Example: picking B while A is selected reports once here; picking A again reports
            // nothing, because the ids match and selectTemplate returns early.
            if (current?.templateId != data.templateId && !reportedBySelect) {
                GalaxyReporter.reportEntranceWithId("${analyticsPrefix}_选择模板", data.templateId)
            }
        }

        override fun onChangeEffect(data: ImageTemplateBean) {
            // Re-applies whatever the view model has selected; the passed bean supplies only the
            // reported template id.
            viewModel.applySelectedTemplate()
            GalaxyReporter.reportEntranceWithId("${analyticsPrefix}_换效果", data.templateId)
        }

        override fun selectedTemplateSource(): MutableLiveData<ImageTemplateBean?> {
            return getSelectedTemplatePublic()
        }
    }

    private var pagerAdapter: ImageTemplatePagerAdapter? = null
    /**
     * Lets handleApply ignore taps while a result job is still running.
     */
    private var applyJob: Job? = null
    private val analyticsPrefix: String = "图片模板"
    
    private lateinit var closeBtn: View
    private lateinit var applyBtn: View

    companion object {

        private const val ARG_ARGUMENTS_KEY = "params_arguments_key"

        /**
         * Shared by every instance for the life of the process. An entry survives fragment
         * recreation and is removed in onDestroy only on a real exit. After process death the key
         * is restored but finds nothing, so the screen closes.
         */
        private val pendingArguments = mutableMapOf<String, ImageTemplateArguments>()

        fun start(context: Context, arguments: ImageTemplateArguments?) {
            val bundle = Bundle()
            // With null arguments no key is stored, so the opened fragment finds no edit item and
            // finishes itself.
            if (arguments != null) {
                // Mixes the current time with the pair's hash to make clashes unlikely; a clash
                // would overwrite the earlier entry.
                val key = "${System.currentTimeMillis()}_${arguments.hashCode()}"
                pendingArguments[key] = arguments
                bundle.putString(ARG_ARGUMENTS_KEY, key)
            }
            val intent = FragmentIntentHelper.createIntent(
                context,
                ImageTemplateFragment::class.java.name,
                ImageTemplateFragment::class.java.name,
                bundle
            )
            FragmentIntentHelper.applyStatusBarType5(intent)
            FragmentIntentHelper.applyTransitionType3(intent)
            context.startActivity(intent)
        }
    }

    private fun takeArguments(): ImageTemplateArguments? {
        // The entry is only read here, so a recreated fragment with the same Bundle finds it again.
        return arguments?.getString(ARG_ARGUMENTS_KEY)?.let { pendingArguments[it] }
    }

    private fun resolveEditItem(): ImageEditItem? = getArgumentsValue()?.imageEditItem

    private val editItem: ImageEditItem?
        get() = lazyEditItem.value

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finishSingleActivity()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The entry is kept across recreation and dropped only when the screen really goes away.
        if (activity?.isFinishing == true || isRemoving) {
            arguments?.getString(ARG_ARGUMENTS_KEY)?.let { pendingArguments.remove(it) }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are set first, then the collectors start, and only then is the view model
        // seeded from the input item.
        initViews()
        observeState()
        bindInputItem()
    }

    private fun bindInputItem() {
        val inputItem = editItem
        if (inputItem == null) {
            NTLog.e("ImageTemplateFragment", "inputImageEditItem is null")
            // With nothing to edit the activity closes; handleApply returns early in the same
            // case.
            activity?.finish()
            return
        }
        // Shows the original picture at once; loadPreview replaces it when an effect or preview
        // url arrives.
        AlbumUtils.loadImage(binding.avatarView, inputItem.originImage.mediaUri)
        val editData = inputItem.templateData
        // Existing template data means the view model restores that session, and selectTemplate
        // then no longer counts picks as a first pick.
        if (editData == null) {
            viewModel.initWithImage(inputItem.originImage, inputItem.isEditAsJPG)
        } else {
            viewModel.initWithEditData(inputItem.originImage, editData)
        }
    }

    override fun getLayoutId3(): Int = LayoutRes.layout_image_edit_image_template_fragment

    private fun initViews() {
        binding.tabLayout.apply {
            setDistributeEvenly(false)
            this.setTextSize(14f)
        }
        // Placeholder that returns false; bindCategories replaces it once pages exist.
        binding.tabLayout.setOnTabViewClickListener { _, _ ->
            false
        }
        binding.viewPager.apply {
            // Swiping is off, so pages change only through the tab layout or scrollToCategory.
            setUserInputEnabled(false)
        }
        closeBtn = binding.root.findViewById(ViewIds.close_btn)
        closeBtn.setOnClickListener {
            GalaxyReporter.reportEntranceWithId("${analyticsPrefix}_取消", selectedTemplate.value?.templateId)
            activity?.finish()
        }
        applyBtn = binding.root.findViewById(ViewIds.apply_btn)
        applyBtn.setOnClickListener {
            GalaxyReporter.reportEntranceWithId("${analyticsPrefix}_确认", selectedTemplate.value?.templateId)
            handleApply()
        }
        binding.iconView.setOnClickListener {
            GalaxyReporter.reportEntranceWithId("${analyticsPrefix}_清除", selectedTemplate.value?.templateId)
            // iconView is disabled by updateApplyButton whenever nothing is selected, so this runs
            // only with a template chosen.
            viewModel.clearEffect()
        }
        binding.titleView.setOnClickListener {
            activity?.finish()
        }
        binding.nameView.setOnClickListener {
            viewModel.retryLoadCategories()
        }
    }

    private fun handleApply() {
        val inputItem = editItem ?: return
        val editData = viewModel.buildEditData()
        val oriData = viewModel.editData
        val effectUrl = viewModel.effectUrl.value
        // Example: opened with data for template 7 in category 2 and still on template 7 in
        // category 2, a new effect url unlike the original uri counts as a change, while a null
        // effect url does not. On a fresh image, any built edit data counts as a change.
        val isResultChanged = if (oriData == null) {
            editData != null
        } else {
            editData == null
                || oriData.templateId != editData.templateId
                || oriData.categoryId != editData.categoryId
                || (effectUrl != null && effectUrl != inputItem.originImage.mediaUri.toString())
        }
        // 发生变化返回新的 ImageEditItem
        if (isResultChanged) {
            // A second tap during the job is dropped, not queued.
            if (applyJob?.isActive == true) {
                return
            }
            // Live photo facts are read at tap time, before the coroutine starts.
            val live = viewModel.hasLivePhoto()
            val livePhotoPath = viewModel.getLivePhotoPath()
            applyJob = viewLifecycleOwner.lifecycleScope.launch {
                // With no edit data or no effect url, the result is a copy of the first image in
                // the original edit data, or else of the original picture.
                val image = if (editData == null || effectUrl == null) {
                    if (oriData != null) {
                        oriData.images[0].image.copy()
                    } else {
                        inputItem.originImage.copy()
                    }
                } else if (live && !livePhotoPath.isNullOrEmpty()) {
                    val livePhoto = viewModel.composeLivePhoto()
                    val livePhotoSwitchOpen = inputItem.originImage.isLivePhotoSwitchOpen()
                    AlbumFile().apply {
                        mediaType = 1
                        mediaUri = Uri.parse(effectUrl)
                        isNet = livePhoto == null
                        isLivePhoto = livePhoto != null
                        livePhotoInfo = livePhoto
                        isLivePhotoSwitchOpen = livePhotoSwitchOpen
                    }
                } else {
                    AlbumFile().apply {
                        mediaType = 1
                        mediaUri = Uri.parse(effectUrl)
                        isNet = true
                    }
                }
                // The new item carries only the image, the editable flag and the edit data;
                // onResult runs before the activity finishes.
                getArgumentsValue()?.onResult?.invoke(
                    ImageEditItem(image, null, null, false, inputItem.isEditable, null, editData)
                )
                activity?.finish()
            }

        } else {
            // An unchanged result hands back the very same input item.
            getArgumentsValue()?.onResult?.invoke(inputItem)
            activity?.finish()
        }

    }

    private fun observeState() {
        // Each flow gets its own child coroutine so one collector never waits on another; all are
        // cancelled with the view lifecycle.
        viewLifecycleOwner.lifecycleScope.launch {
            launch {
                viewModel.uploadState.collectLatest {
                    handleBottomState(it)
                }
            }
            launch {
                viewModel.categories.collectLatest {
                    bindCategories(it)
                }
            }
            launch {
                viewModel.categoryIdFlow.collectLatest {
                    // The category id goes into the LiveData named imageUrl before the pager moves
                    // to that category.
                    getImageUrlPublic().value = it
                    scrollToCategory(it)
                }
            }
            launch {
                viewModel.selectedTemplate.collectLatest {
                    getSelectedTemplatePublic().value = it
                    updateApplyButton(it)
                }
            }
            launch {
                viewModel.effectState.collectLatest {
                    handleTemplateState(it)
                }
            }
            launch {
                viewModel.effectUrl.collectLatest {
                    loadPreview(it)
                }
            }
        }
    }

    private fun handleTemplateState(state: ImageTemplateViewModel.EffectState) {
        when (state) {
            is ImageTemplateViewModel.EffectState.Idle -> {
                // Hides the loading frame only when no upload or load is running, so Idle does not
                // cancel their bar.
                val uploadState = viewModel.uploadState.value
                if (uploadState !is ImageTemplateViewModel.UploadState.Uploading && uploadState !is ImageTemplateViewModel.UploadState.Loading) {
                    updateLoadingState(0)
                }
            }
            is ImageTemplateViewModel.EffectState.Generating -> {
                // Shows the same frame as uploading and keeps a bar that is already running
                // instead of restarting it.
                showLoading(4)
            }
            is ImageTemplateViewModel.EffectState.Success -> {
                updateLoadingState(5)
            }
            is ImageTemplateViewModel.EffectState.Error -> {
                updateLoadingState(6)
                ToastUtils.showToast(context, state.message)
            }
        }
    }

    /**
     * One panel shows per state: content during Uploading and Loading, footer on Error, and header
     * on Idle and Success.
     */
    private fun handleBottomState(state: ImageTemplateViewModel.UploadState) {
        when (state) {
            is ImageTemplateViewModel.UploadState.Idle -> {
                binding.headerLayout.isVisible = true
                binding.contentLayout.isVisible = false
                binding.footerLayout.isVisible = false
            }
            is ImageTemplateViewModel.UploadState.Uploading -> {
                showLoading(1)
                binding.headerLayout.isVisible = false
                binding.contentLayout.isVisible = true
                binding.footerLayout.isVisible = false
            }
            is ImageTemplateViewModel.UploadState.Loading -> {
                showLoading(2)
                binding.headerLayout.isVisible = false
                binding.contentLayout.isVisible = true
                binding.footerLayout.isVisible = false
            }
            is ImageTemplateViewModel.UploadState.Success -> {
                // The bar is finished only when restoring earlier edit data; for a fresh image,
                // success leaves the loading frame as it is.
                if (viewModel.editData != null) {
                    updateLoadingState(3)
                }
                binding.headerLayout.isVisible = true
                binding.contentLayout.isVisible = false
                binding.footerLayout.isVisible = false

            }
            is ImageTemplateViewModel.UploadState.Error -> {
                updateLoadingState(6)
                binding.headerLayout.isVisible = false
                binding.contentLayout.isVisible = false
                binding.footerLayout.isVisible = true

            }
        }
    }

    private fun updateApplyButton(template: ImageTemplateBean?) {
        val enable = template != null
        // At 0.3 alpha and disabled when nothing is selected, so clearing needs a selected
        // template.
        binding.iconView.alpha = if (enable) 1f else 0.3f
        binding.iconView.isEnabled = enable
    }

    private fun bindCategories(categories: List<ImageTemplateCategoryBean>) {
        // An empty list keeps the current adapter, pages and tab listener.
        if (categories.isEmpty()) {
            return
        }
        // Each non-empty emission builds a new adapter, so all pages are recreated.
        val adapter = ImageTemplatePagerAdapter(this, categories, this)
        pagerAdapter = adapter
        binding.viewPager.adapter = adapter
        binding.tabLayout.setViewPager2(binding.viewPager)
        // Posted so the colour is applied after setViewPager2 has built the tabs.
        binding.tabLayout.post {
            binding.tabLayout.setTitleTextColor(
                ColorRes.music_tab_text_color
            )
        }
        // Reports the category name at the tapped position, which is null if the list no longer
        // has that index.
        binding.tabLayout.setOnTabViewClickListener { _, position ->
            GalaxyReporter.reportEntrance("${analyticsPrefix}_${viewModel.categories.value.getOrNull(position)?.categoryName}")
            false
        }
    }
    

    private fun scrollToCategory(categoryId: String?) {
        // Example: with categories [a, b, c], id b gives index 1; a pager on page 0 jumps there
        // without animation. An id not in the list gives -1, and nothing moves.
        val index = viewModel.categories.value.indexOfFirst { it.categoryId == categoryId }
        if (index >= 0 && index != binding.viewPager.currentItem) {
            binding.viewPager.post {
                binding.viewPager.setCurrentItem(index, false)
            }
        }
    }

    fun getEditData(): ImageTemplateData? = viewModel.editData

    fun getTemplateListenerPublic(): TemplateListener = templateListener

    fun getImageUrlPublic(): MutableLiveData<String?> = imageUrl

    fun getSelectedTemplatePublic(): MutableLiveData<ImageTemplateBean?> = selectedTemplate

    fun getPreviewUrl(): String? = viewModel.imageUrl

    /**
     * A pick of the template already selected is ignored. needGenerate is passed straight to the
     * view model.
     */
    fun selectTemplate(template: ImageTemplateBean, needGenerate: Boolean? = true) {
        val current = viewModel.selectedTemplate.value
        if (current?.templateId == template.templateId) {
            return
        }
        val categories = viewModel.categories.value
        val categoryIndex = binding.viewPager.currentItem
        // The category is taken from the pager's current page and is null if no category sits at
        // that index.
        val category = categories.getOrNull(categoryIndex)
        // Only the first pick of a fresh session reports the category and template here; later
        // picks are reported by templateListener.
        if (current == null && viewModel.editData == null) {
            GalaxyReporter.reportEntrance("${analyticsPrefix}_${category?.categoryName}")
            GalaxyReporter.reportEntranceWithId("${analyticsPrefix}_选择模板", template.templateId)
        }
        viewModel.selectTemplate(template, category?.categoryId, needGenerate)
    }

    private fun getArgumentsValue(): ImageTemplateArguments? {
        return lazyArguments.value
    }

    private fun loadPreview(url: String?) {
        // An empty effect url falls back to the view model's preview url; if that is empty too,
        // the current image stays.
        if (url.isNullOrEmpty()) {
            if (viewModel.imageUrl?.isNotEmpty() == true) {
                binding.avatarView.loadImage(viewModel.imageUrl)
            }
        } else {
            binding.avatarView.loadImage(url)
        }
    }

    private fun updateLoadingState(state: Int) {
        // Only states 3 and 5 let the bar finish; every other state cancels it, and the loading
        // frame hides in all cases.
        if (state == 3 || state == 5) {
            binding.progressBar.finish()
        } else {
            binding.progressBar.cancel()
        }
        binding.leftFrame.isVisible = false
    }

    private fun showLoading(state: Int) {
        binding.leftFrame.isVisible = true
        binding.countView.text = "模板应用中..."
        // The running check keeps an upload bar and a generating bar from restarting each other.
        if (!(binding.progressBar.isRunning())) {
            binding.progressBar.start()
        }
    }
}
