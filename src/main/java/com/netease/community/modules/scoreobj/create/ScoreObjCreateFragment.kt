/*
 * Hosts a form that creates a score object under a ranking id taken from the fragment arguments,
 * with a description field, a name field and an optional cropped avatar. Each description edit
 * filters characters, caps the length at 100, recomputes the view model's flag and runs a search
 * whose results fill a list. The crop callback in ImagePicker writes the picked image into the
 * view model, so the flag depends on both the description and the image. finish() passes the
 * collected fields to the view model and reports the outcome with toasts.
 */
package com.netease.community.modules.scoreobj.create

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import androidx.fragment.app.viewModels

import com.netease.cm.core.Core
import com.netease.cm.core.utils.DataUtils
import com.netease.community.base.BaseVDBFragment
import com.netease.community.biz.AppRouter
import com.netease.community.biz.permission.config.SceneConfig
import com.netease.community.biz.pc.account.PictureSelectorDialog
import com.netease.community.modules.publishnew.ReaderPublishActivity
import com.netease.community.modules.scoreobj.bean.ScoreObjInfoBean
import com.netease.community.modules.scoreobj.detail.ScoreObjectDetailFragment
import com.netease.newsreader.chat.util.emptyToNull
import com.netease.newsreader.common.base.dialog.base.NRDialogFragment
import com.netease.newsreader.common.base.view.ToastUtils

import app.databinding.ScoreObjCreateBinding

import dialog.DialogHelper

import app.util.res.dpToPx
import app.util.res.dpToPxRounded

import app.ui.keyboard.SoftKeyboardWatcher

import app.media3.MediaPicker

import app.callback2.FragmentIntentHelper

import app.profileimage.cropImage
import app.profileimage.UploadResultListener
import app.profileimage.UploadStrategy

import rating.ScoreApi

import app.R

import scoreobj.search.ScoreObjClickListener

import app.touch.TextWidthUtils
import app.touch.ViewUtils

/**
 * Serves as its own soft keyboard callback and as the click listener for rows bound into the
 * search list.
 */
class ScoreObjCreateFragment :
    BaseVDBFragment<ScoreObjCreateBinding>(),
    SoftKeyboardWatcher.KeyboardCallback, ScoreObjClickListener {

    private val viewModel: ScoreObjCreateVM by viewModels()
    /**
     * Read from the arguments in onViewReady; a value of 1 gives a taller avatar area, rounded
     * avatar corners and a 0.7 crop ratio instead of 1.
     */
    private var resourceStyle: Int = 0

    class ImagePicker(private val fragment: ScoreObjCreateFragment) : UploadStrategy {
        override fun getSceneConfig(): SceneConfig {
            return SceneConfig.CAMERA_SCORE_OBJ_CREATE
        }

        override fun upload(url: String, listener: UploadResultListener) {
        }

        override fun crop(context: Context, uri: Uri, callback: MediaPicker.MediaCallback) {
            // Crops to at most 1800 by 1800, with the ratio chosen by the fragment's
            // resourceStyle, then forwards both callbacks to the caller's callback.
            cropImage(
                context,
                uri,
                1800,
                1800,
                if (fragment.resourceStyle == 1L.toInt()) 0.7f else 1f,
                object : MediaPicker.MediaCallback {
                    override fun onPicked(target: Uri?) {
                        callback.onPicked(target)
                    }

                    override fun onCropped(target: Uri?) {
                        callback.onCropped(target)
                        // Stored before updateConfirmEnabled runs, so that check sees the new
                        // image.
                        fragment.viewModel.headUri.value = target
                        fragment.binding.avatarImage.loadImageFromUri(
                            fragment.tracker,
                            target
                        )
                        fragment.updateConfirmEnabled()
                    }
                }
            )
        }

        override fun getType() =
            "BIZ_SORE_OBJ_CREATE"
    }

    /**
     * Built lazily on the first avatar tap and reused for later picks.
     */
    private val imagePicker by lazy {
        ImagePicker(this)
    }

    // Only CJK ideographs, Latin letters and digits are accepted
    private fun isAllowedChar(c: Char): Boolean {
        if (c in '\u4e00'..'\u9fff') return true
        if (c in 'A'..'Z' || c in 'a'..'z' || c in '0'..'9') return true
        return false
    }

    override fun getLayoutId3(): Int = R.layout.biz_scoreobj_create_layout

    override fun onViewReady(view: View?) {
        super.onViewReady(view)
        finishSingleActivity()
        SoftKeyboardWatcher(activity).setGlobalLayoutCallback(this)
        // The keys match those written by createIntent; a missing need-icon flag counts as true,
        // so an image is then required.
        viewModel.coverPath = arguments?.getString("PARAM_KEY_RANDING_ID")
        viewModel.enabled = arguments?.getBoolean("PARAM_KEY_NEED_ICON") ?: true
        resourceStyle = arguments?.getInt("PARAM_KEY_RESOURCE_STYLE", 0) ?: 0
        binding.setViewModel(viewModel)
        setupDescInput()
        setupAvatar()
        // Tapping either of these views submits the form through finish().
        binding.countText.setOnClickListener {
            finish()
        }
        binding.hintText.setOnClickListener {
            finish()
        }
        binding.tipView.setOnClickListener {
            AppRouter.openUrl(context, "https://wp.m.example/page/word/littlebee/objectrules.html?__sf=d")
        }

        binding.nameInput.setLimitListener {
            ToastUtils.showToast(context, "简介最多${it}个字")
        }
        // Shows a counter of the form "width/limit" built from TextWidthUtils and the field's
        // limit, and clears it when the name is empty.
        binding.nameInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (TextUtils.isEmpty(s)) {
                    binding.confirmText.text = "";
                } else {
                    binding.confirmText.text =
                        "${TextWidthUtils.getCeilTextWidth(s)}/${binding.nameInput.getLimitNumber()}"
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

        // Sends event 1 directly without submitting anything.
        binding.titleText.setOnClickListener {
            onCreateSucceeded()
        }
    }

    /**
     * Writes true only when the trimmed description is non-empty and either no icon is needed or
     * an image has been cropped; for example, "  abc " with enabled true and no image yields
     * false.
     */
    private fun updateConfirmEnabled() {
        binding.descInput.text.let { desc ->
            viewModel.loadingState.value = (desc.trim().isNotEmpty()
                    && (!viewModel.enabled || viewModel.headUri.value != null))
        }
    }

    private fun onCreateSucceeded() {
        sendEvent(1)
    }

    private fun setupAvatar() {
        // When no icon is needed, the cancel text is replaced with a string resource.
        if (!viewModel.enabled) {
            binding.cancelText.text = Core.context().getString(R.string.app_image2)
        }
        // Style 1 sets the avatar container to 109dp high and rounds the avatar corners by 7.6dp.
        if (resourceStyle == 1L.toInt()) {
            binding.contentContainer.let {
                var lp = it.layoutParams
                lp.height = 109.dpToPxRounded()
                it.layoutParams = lp
            }
            binding.avatarImage.cornerRadius(7.6f.dpToPx().toInt())
        }
        binding.contentContainer.setOnClickListener {
            PictureSelectorDialog.showWithSelector(
                activity,
                imagePicker
            )
        }

    }

    /**
     * countText is shown only while the soft keyboard is open and hidden again in onKeyboardHide.
     */
    override fun onKeyboardShow(keyboardHeight: Int) {
        ViewUtils.setVisible(binding.countText, true)
    }

    override fun onScoreObjClick(bean: ScoreObjInfoBean?) {
        val context = context
        // Taps are ignored once the fragment is detached or when the row has no bean.
        if (context == null || bean == null) return
        ScoreObjectDetailFragment.launch(context, bean.scoreObjId)
    }

    fun searchScoreObjects(key: CharSequence) {
        // The search is scoped by coverPath. An empty list is bound when results are invalid or
        // the description has been cleared, so stale rows do not stay on screen.
        ScoreApi.searchScoreObjects(key, viewModel.coverPath) { res ->
            ViewUtils.setVisible(
                binding.tagsContainer,
                DataUtils.valid(res) && !TextUtils.isEmpty(binding.descInput.text)
            )
            if (DataUtils.valid(res) && !TextUtils.isEmpty(binding.descInput.text)) {
                binding.searchList.bindData(res!!, this)
            } else {
                binding.searchList.bindData(emptyList(), this)
            }
        }
    }

    override fun onKeyboardHide() {
        ViewUtils.setVisible(binding.countText, false)
    }

    fun finish() {
        // Without a ranking id nothing is submitted and no dialog appears.
        val rankingId = viewModel.coverPath ?: return
        val scoreObjDesc = binding.descInput.text.toString()
        val scoreObjName = binding.nameInput.text?.toString()
        val scoreObjHeadUri = viewModel.headUri.value
        var dialog: NRDialogFragment<*, *>? = null
        // The dialog cannot be cancelled, so it stays up until the callback below dismisses it.
        dialog = DialogHelper.builder().message("加载中...")
            .cancelable(false)
            .show(activity)
        viewModel.createScoreObj(
            rankingId,
            scoreObjDesc,
            scoreObjName,
            scoreObjHeadUri,
        ) { r, msg ->
            if (r == "0") {
                // A result code of "0" counts as success; an empty server message falls back to
                // the built-in text.
                ToastUtils.showToast(context, msg?.emptyToNull() ?: "已提交，审核通过后可见")
                onCreateSucceeded()
            } else {
                ToastUtils.showToast(context, msg?.emptyToNull() ?: "提交失败")
            }
            // Dismissed on both branches, after the toast.
            dialog?.dismissSelf()
        }
    }

    fun setupDescInput() {
        binding.descInput.addTextChangedListener(object : TextWatcher {
            // These fields keep the range of the latest change so afterTextChanged knows which
            // inserted characters to drop.
            private var start = 0
            private var count = 0

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                this.start = start
                this.count = count
            }

            override fun afterTextChanged(s: Editable) {
                if (s.length > 100) {
                    // Trims the overflow from the end of the inserted range; for example,
                    // inserting 10 characters at 50 into 95 gives 105, so characters 55 to 60 are
                    // deleted. This edit calls the watcher again, and that pass, now at 100, runs
                    // the update and the search.
                    s.delete(start + count - (s.length - 100), start + count)
                    ToastUtils.showToast(context, "最多输入100个字")
                    return
                }
                // The search uses the trimmed text, and the confirm check runs on every accepted
                // edit.
                val q = s.trim()
                updateConfirmEnabled()
                searchScoreObjects(q)
            }
        })

        binding.descInput.setLimitListener {
            ToastUtils.showToast(Core.context(), "评分对象最多${it}个字哦~")
        }

        // Returning "" drops the whole inserted chunk if any character fails isAllowedChar, so
        // pasted text with one symbol is lost entirely; null keeps the input unchanged.
        binding.descInput.addFilter { source, start, end, dest, dstart, dend ->
            for (i in start until end) {
                val allow = isAllowedChar(source[i])
                if (!allow) {
                    return@addFilter ""
                }
            }
            null
        }
    }

    companion object {

        fun createIntent(
            context: Context?,
            rankingId: String?,
            needIcon: Boolean?,
            resourceStyle: Int?
        ): Intent? {
            // A null context gives no intent; a null needIcon becomes true and a null
            // resourceStyle becomes 0.
            if (context == null) return null
            val bundle = Bundle()
            bundle.putString("PARAM_KEY_RANDING_ID", rankingId)
            bundle.putBoolean("PARAM_KEY_NEED_ICON", needIcon ?: true)
            bundle.putInt("PARAM_KEY_RESOURCE_STYLE", resourceStyle ?: 0)
            val intent = FragmentIntentHelper.createIntentWithClass(
                context,
                ScoreObjCreateFragment::class.java.name,
                ScoreObjCreateFragment::class.java.name,
                bundle,
                ReaderPublishActivity::class.java
            )
            FragmentIntentHelper.applyTransitionType1(intent)
            FragmentIntentHelper.applyStatusBarType3(intent)
            return intent
        }

        fun launch(context: Context?, rankingId: String?, needIcon: Boolean?, resourceStyle: Int?) {
            // Only an Activity context starts anything, so other contexts are silently ignored.
            if (context is Activity) {
                val intent = createIntent(context, rankingId, needIcon, resourceStyle) ?: return
                context.startActivity(intent)
            }
        }
    }
}
