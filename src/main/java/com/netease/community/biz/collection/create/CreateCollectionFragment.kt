/*
 * Runs the screen for creating a new collection or editing an existing one from a title, a summary
 * and a cover image. initViews reads the launch arguments to choose the mode. Text watchers and
 * the cover crop callback then write input into CreateCollectionVM and recompute whether
 * submitting is allowed. submit sends the data through the view model; on success it broadcasts a
 * change event, closes the screen and may open a follow-up screen. Every exit path goes through
 * handleExit, which asks for confirmation when unsaved input exists, and the companion builds the
 * launching intents.
 */
package com.netease.community.biz.collection.create

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.viewModels
import app.callback2.FragmentIntentHelper
import app.databinding.CollectionCreateBinding
import app.listener.ChangeListenerHolder
import app.media3.MediaPicker
import app.profileimage.cropImage
import app.profileimage.UploadResultListener
import app.profileimage.UploadStrategy
import app.res.ColorRes2
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds
import app.touch.TextWidthUtils
import app.touch.ViewUtils
import app.ui.keyboard.SoftKeyboardWatcher
import com.netease.cm.core.Core
import com.netease.community.biz.collection.CollectionInfoBean
import com.netease.community.biz.collection.addcontents.AddContentsToCollectionFragment
import com.netease.community.biz.collection.detail.CollectionDetailFragment
import com.netease.community.biz.pc.account.PictureSelectorDialog
import com.netease.community.biz.pc.feed.rec.ProfileRecViewModel
import com.netease.community.biz.permission.config.SceneConfig
import com.netease.community.modules.publishnew.PublishHelper
import com.netease.newsreader.chat.base.BaseVDBFragment
import com.netease.newsreader.chat.util.emptyToNull
import com.netease.newsreader.chat.util.startActivitySafely
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.dialog.BottomDialogSimple
import dialog.DialogHelper
import topbar2.TopBarUtils

/**
 * The view model's isSubmitting flag means edit mode here: it is read from the
 * "PARAMS_KEY_IS_EDIT" argument and switches every label, toast and exit rule between editing and
 * creating.
 */
class CreateCollectionFragment : BaseVDBFragment<CollectionCreateBinding>() {
    private val viewModel: CreateCollectionVM by viewModels()
    private val tag = hashCode().toString()
    /**
     * Lazy, so a single CoverPicker is created on the first cover tap and reused for each later
     * picker dialog.
     */
    private val pickerCallback by lazy { CoverPicker(this) }
    /**
     * Set by any title or summary edit and by a newly cropped cover. In edit mode, handleExit uses
     * it to decide whether leaving needs confirmation.
     */
    private var hasChanged = false

    /**
     * Stores in viewModel.loading whether the form can be submitted. That needs a non-empty title
     * plus either a freshly cropped cover Uri or an existing cover URL. The summary may be empty.
     */
    private fun updateSubmitEnabled() {
        viewModel.loading.value =
            !TextUtils.isEmpty(viewModel.content) && (viewModel.coverImage.value != null || !TextUtils.isEmpty(
                viewModel.uploadedImageUrl.value
            ))
        // Every caller is a user-driven change, so reaching this method marks the form as
        // modified.
        hasChanged = true
    }

    private fun submit() {
        PublishHelper.hideKeyboard(activity)
        // A null title ends the submit silently; an empty but non-null title still goes on.
        val content = viewModel.content ?: return
        // The summary limit is checked on the same width value that the counter shows.
        if (TextWidthUtils.getCeilTextWidth(viewModel.summary) > 50) {
            ToastUtils.showToast(context, "简介最多支持50字呦~")
            return
        }
        // In edit mode, a missing collection id (copied into categoryId from the bean's
        // collectionId) stops the save, because there would be nothing to update.
        if (TextUtils.isEmpty(viewModel.categoryId) && viewModel.isSubmitting) {
            return
        }
        // The dialog is not cancelable, so the user cannot act again until the callback below
        // dismisses it, whether the request succeeds or fails.
        val dialog = DialogHelper.progressBuilder()
            .message(if (viewModel.isSubmitting) "保存中..." else "创建中...")
            .cancelable(false)
            .show(activity)
        // A response code of "0" counts as success; any other code shows the server message, or a
        // generic failure text when that message is null or empty.
        viewModel.createCollection(content, viewModel.summary) { code, message, response ->
            if ("0" == code) {
                ToastUtils.showToast(context, if (viewModel.isSubmitting) "保存成功" else "创建成功")
                if (viewModel.isSubmitting) {
                    // In edit mode, the listeners get the bean passed in at launch, patched in
                    // place with the current cover URL, summary and title. The cover URL is null
                    // if a new image was cropped in this session.
                    ChangeListenerHolder.getManager().notifyChange(
                        "key_collection_update",
                        viewModel.collectionInfo?.apply {
                            this.cover = viewModel.uploadedImageUrl.value
                            this.introduction = viewModel.summary
                            this.title = viewModel.content ?: ""
                        }
                    )
                } else {
                    // In create mode, the listeners get the collection the server returned, which
                    // may be null.
                    ChangeListenerHolder.getManager().notifyChange(
                        "key_collection_create",
                        response?.collectionInfo
                    )
                }
                // Runs before the dialog is dismissed, so the screen is already exiting when the
                // progress dialog closes.
                onSaveSuccess(response)
            } else ToastUtils.showToast(
                context,
                message?.emptyToNull() ?: if (viewModel.isSubmitting) "保存失败" else "创建失败"
            )
            dialog.dismissSelf()
        }
    }

    /**
     * The negative button does nothing, which just closes the dialog and keeps the form. The
     * positive button sends the same exit notification that handleExit uses for an immediate exit.
     */
    private fun showQuitDialog() {
        BottomDialogSimple.BottomDialogSimpleBuilder()
            .setTitle(Core.context().getString(ResourceIds.biz_collection_quit_intercept))
            .setNegativeButton("继续编辑") {
            }
            .setPositiveButton("退出") {
                TopBarUtils.notifyFragment(this, 5, null)
            }
            .setShowCancel(false)
            .show(
                activity?.supportFragmentManager,
                "simpleTag"
            )
    }

    /**
     * Passing false always leaves at once, as after a successful save. Passing true leaves at once
     * only when no input would be lost.
     */
    fun handleExit(needCheckEmpty: Boolean) {
        // Edit mode asks for confirmation only after a real change (hasChanged). Create mode asks
        // if any title, summary, cropped cover or cover URL is present. For example, a new
        // collection with only a summary typed shows the quit dialog.
        if (needCheckEmpty
            && ((viewModel.isSubmitting && hasChanged)
                    || (!viewModel.isSubmitting &&
                    (!TextUtils.isEmpty(viewModel.content)
                            || viewModel.coverImage.value != null
                            || !TextUtils.isEmpty(binding.contentInput.text)
                            || !TextUtils.isEmpty(viewModel.uploadedImageUrl.value)))
                    )
        ) {
            showQuitDialog()
        } else {
            TopBarUtils.notifyFragment(this, 5, null)
        }
    }

    /**
     * Always consumes the back press; the actual exit happens only through handleExit.
     */
    override fun onBackPressed(): Boolean {
        handleExit(true)
        return true
    }

    override fun getLayoutId3(): Int {
        return LayoutRes2.layout_create_collection_view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.setCollectionInfo(viewModel)
        initViews()
    }

    /**
     * Example: creating with validRecNum = 3 and a returned collection opens the add-contents
     * screen. With validRecNum = 0, or in edit mode, it opens the detail screen if a collection id
     * came back.
     */
    fun onSaveSuccess(response: CreateCollectionResponse?) {
        handleExit(false)
        if ((response?.validRecNum ?: 0) > 0 && !viewModel.isSubmitting && response?.collectionInfo != null) {
            AddContentsToCollectionFragment.start(context, response.collectionInfo, true)
        } else if (!TextUtils.isEmpty(response?.collectionInfo?.collectionId)) {
            CollectionDetailFragment.openCollection(context, response?.collectionInfo?.collectionId)
        }
        // Edits skip the profile recommendation refresh; only new collections trigger it.
        if (viewModel.isSubmitting) {
            return
        }
        ProfileRecViewModel.notifyRefresh()
    }

    /**
     * The fields are filled before the text watchers are attached further down. That order keeps
     * the initial fill from setting hasChanged or rewriting the view model a second time.
     */
    private fun initViews() {
        arguments?.let {
            viewModel.isSubmitting = it.getBoolean("PARAMS_KEY_IS_EDIT", false)
            if (viewModel.isSubmitting) {
                viewModel.collectionInfo =
                    it.getSerializable("PARAMS_KEY_ID") as? CollectionInfoBean
                // Each also block copies the bean's title and introduction into the view model,
                // because no watcher exists yet to do it.
                binding.titleInput.setText(viewModel.collectionInfo?.title.also { v ->
                    viewModel.content = v
                })
                binding.contentInput.setText(viewModel.collectionInfo?.introduction.also { v ->
                    viewModel.summary = v
                })
                // Sets the cover URL to the bean's cover and, in the same step, records the
                // collection id that submit later needs for the update.
                viewModel.uploadedImageUrl.value = viewModel.collectionInfo?.cover.also { _ ->
                    viewModel.categoryId = viewModel.collectionInfo?.collectionId
                }
                // The counters show the ceiled text width from TextWidthUtils, the same measure
                // the live watchers and the summary limit use, over limits of 20 and 50.
                binding.hintText.setText(StringBuilder().apply {
                    append(TextWidthUtils.getCeilTextWidth(viewModel.collectionInfo?.title))
                    append("/20")
                })
                binding.contentCounter.setText(StringBuilder().apply {
                    append(TextWidthUtils.getCeilTextWidth(viewModel.collectionInfo?.introduction))
                    append("/50")
                })
                binding.coverImage.loadImage(viewModel.collectionInfo?.cover)
                binding.addCoverText.setText(ResourceIds.biz_collection_edit_title)
                binding.publishText.setText(ResourceIds.app_save)
            } else {
                // Create mode starts with empty counters. When there are no arguments at all,
                // neither branch runs and the counters keep their layout text.
                binding.hintText.setText("0/20")
                binding.contentCounter.setText("0/50")
            }
        }
        binding.titleText.setOnClickListener {
            PublishHelper.hideKeyboard(activity)
            onBackPressed()
        }
        // The title input enforces 20 itself and reports the limit through the listener. The
        // summary is not blocked while typing; it is only colored red and then rejected in submit.
        binding.titleInput.setLimitNumber(20)
        binding.titleInput.setLimitListener {
            ToastUtils.showToast(
                context,
                "标题最多支持${it}字呦~"
            )
        }
        binding.closeIcon.setOnClickListener {
            binding.titleInput.setText("")
        }
        binding.titleInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {
                binding.hintText.setText(StringBuilder().apply {
                    append(TextWidthUtils.getCeilTextWidth(s))
                    append("/20")
                })
                viewModel.content = s.toString()
                // The clear button is shown only while the title has text; tapping it empties the
                // input, which runs this watcher again.
                ViewUtils.setVisible(binding.closeIcon, !TextUtils.isEmpty(viewModel.content))
                updateSubmitEnabled()
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
        binding.contentInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {
                // Example: a summary measuring 51 gives "51/50" with the first 2 characters, the
                // number "51", colored red. At 50 or less, no span is added.
                val len = TextWidthUtils.getCeilTextWidth(s)
                val colorText = len.toString()
                binding.contentCounter.setText(SpannableStringBuilder(StringBuilder().apply {
                    append(colorText).append("/50")
                }).also {
                    if (len > 50) {
                        it.setSpan(
                            ForegroundColorSpan(
                                Core.context().getColor(ColorRes2.bee_New_Red)
                            ),
                            0,
                            colorText.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                })
                // The summary is stored even past the limit; submit is what blocks the save.
                viewModel.summary = s.toString()
                updateSubmitEnabled()
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
        binding.publishText.setOnClickListener { submit() }
        binding.coverContainer.setOnClickListener {
            PublishHelper.hideKeyboard(activity)
            PictureSelectorDialog.showWithSelector(activity, pickerCallback)
        }
        binding.optionContainer.setOnTouchListener { _, _ ->
            PublishHelper.hideKeyboard(activity)
            false
        }
        // Resize mode shrinks the window for the keyboard, and each time the keyboard shows, the
        // form scrolls by the keyboard height so the focused inputs stay visible.
        SoftKeyboardWatcher(activity).setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            .setGlobalLayoutCallback(object : SoftKeyboardWatcher.KeyboardCallback {
                override fun onKeyboardShow(keyboardHeight: Int) {
                    binding.scrollContainer.smoothScrollBy(0, keyboardHeight)
                }

                override fun onKeyboardHide() {}
            })
    }

    companion object {
        /**
         * Stores the optional bean and the edit flag under the same keys that initViews reads
         * back, then targets this fragment by its class name.
         */
        fun createIntent(
            context: Context,
            data: CollectionInfoBean? = null,
            isEdit: Boolean = false
        ): Intent? {
            val bundle = Bundle()
            bundle.putSerializable("PARAMS_KEY_ID", data)
            bundle.putBoolean("PARAMS_KEY_IS_EDIT", isEdit)
            val intent = FragmentIntentHelper.createIntent(
                context,
                CreateCollectionFragment::class.java.name,
                CreateCollectionFragment::class.java.name,
                bundle
            )
            FragmentIntentHelper.applyTransitionType1(intent)
            FragmentIntentHelper.applyStatusBarType3(intent)
            return intent
        }

        fun startCreate(context: Context) {
            createIntent(context)?.startActivitySafely(context)
        }

        /**
         * Edit is opened only for a bean that has an id, a title and a cover; otherwise the call
         * does nothing.
         */
        fun startEdit(context: Context, data: CollectionInfoBean?) {
            if (data == null || TextUtils.isEmpty(data.collectionId) || TextUtils.isEmpty(data.title) || TextUtils.isEmpty(
                    data.cover
                )
            ) return
            createIntent(context, data, true)?.startActivitySafely(context)
        }
    }

    /**
     * Hooks this screen into the picture selector: it supplies the type and permission scene, and
     * it routes picked images through a square crop back to the fragment.
     */
    class CoverPicker(val fragment: CreateCollectionFragment) : UploadStrategy {
        override fun upload(url: String, callback: UploadResultListener) {
        }

        override fun getType(): String {
            return "BIZ_COLLECTION_CREATE"
        }

        override fun getSceneConfig(): SceneConfig {
            return SceneConfig.CAMERA_COLLECTION_CREATE
        }

        /**
         * Crops to at most 1800 by 1800 at a 1.0 aspect ratio, with CoverPickCallback receiving
         * the result.
         */
        override fun crop(context: Context, uri: Uri, callback: MediaPicker.MediaCallback) {
            cropImage(
                context,
                uri,
                1800,
                1800,
                1.0f,
                CoverPickCallback(callback, fragment)
            )
        }

        /**
         * Forwards each result to the picker's own callback first, then updates the fragment.
         */
        class CoverPickCallback(
            private val callback: MediaPicker.MediaCallback,
            private val fragment: CreateCollectionFragment
        ) : MediaPicker.MediaCallback {
            override fun onCropped(uri: Uri?) {
                callback.onCropped(uri)
                // A new crop replaces any existing cover URL. From then on, the Uri is the cover
                // state that updateSubmitEnabled and handleExit look at.
                fragment.viewModel.coverImage.value = uri
                fragment.viewModel.uploadedImageUrl.value = null
                fragment.binding.coverImage.loadImageFromUri(fragment.tracker, uri)
                // Recomputes submit state and marks the form changed, so a cover-only change in
                // edit mode also prompts before quitting.
                fragment.updateSubmitEnabled()
            }

            override fun onPicked(uri: Uri?) {
                callback.onPicked(uri)
            }
        }
    }
}
