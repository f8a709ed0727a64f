/*
 * Runs the form that creates or edits one prize item (name, count and a square image) and hands
 * the result back to the calling activity. The caller builds the launch intent with createIntent
 * and reads the returned item with parsePrizeItemResult. Text watchers and the image-crop callback
 * write into the shared view model and set hasChanged, and each of them calls updateSubmitState.
 * Submitting uploads the image through the view model and, on success, finishes the host activity
 * with a new PrizeItem. Back presses compare the form against the original item and ask for
 * confirmation before discarding edits.
 */
package com.netease.community.modules.publishnew.welrevio

import analytics.GalaxyReporter
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.fragment.app.viewModels
import app.callback2.FragmentIntentHelper
import app.databinding.WelreVioBinding
import app.media3.MediaPicker
import app.profileimage.cropImage
import app.profileimage.UploadResultListener
import app.profileimage.UploadStrategy
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds
import app.touch.TextWidthUtils
import com.netease.cm.core.Core
import com.netease.community.base.BaseVDBFragment
import com.netease.community.base.config.CommentDrawInfo
import com.netease.community.biz.pc.account.PictureSelectorDialog
import com.netease.community.biz.permission.config.SceneConfig
import com.netease.community.modules.welrevio.bean.PrizeItem
import com.netease.community.modules.publishnew.PublishHelper
import com.netease.newsreader.chat.util.emptyToNull
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.dialog.CornerDialogHelper
import config.ConfigHelper
import topbar.SectionBuilder

class PublishAddWelreVioItemFragment : BaseVDBFragment<WelreVioBinding>() {
    private val viewModel by viewModels<WelreVioSettingViewModel>()
    /**
     * Falls back to a default CommentDrawInfo when the global config or its field is null, so
     * nameText always gets a value.
     */
    private val commentDrawInfo: CommentDrawInfo =
        ConfigHelper.getInstance().getGlobalConfig()?.commentDrawInfo ?: CommentDrawInfo()

    private val imageLoader by lazy { PublishImageLoader(this) }

    /**
     * Set by either text watcher or by a new crop, and cleared only when the discard dialog is
     * confirmed; it decides whether back asks for confirmation.
     */
    var hasChanged = false
    var prizeItem: PrizeItem? = null
        private set
    /**
     * Upper bound for the count, read from the arguments; 0 when missing, which keeps submit
     * disabled.
     */
    private var maxCount = 0
    private var submitting = false

    companion object {
        /**
         * Packs the prize to edit (null for a new one) and the count limit under the keys that
         * onViewReady reads back.
         */
        fun createIntent(context: Context?, prize: PrizeItem?, maxCount: Int): Intent {
            val intent = FragmentIntentHelper.createIntent(
                context,
                PublishAddWelreVioItemFragment::class.java.name,
                PublishAddWelreVioItemFragment::class.java.name, Bundle().apply {
                    putSerializable(
                        "KEY_PARAMS_PRIZE_ITEM", prize
                    )
                    putInt(
                        "KEY_PARAMS_MAX_COUNT", maxCount
                    )
                })
            FragmentIntentHelper.applyStatusBarType4(intent)
            FragmentIntentHelper.applyTransitionType1(intent)
            return intent
        }

        /**
         * Reads the same extra key that uploadPrizeImage sets; returns null when there is no data
         * or the value is not a PrizeItem.
         */
        fun parsePrizeItemResult(activityResult: ActivityResult): PrizeItem? = activityResult.data
            ?.getSerializableExtra("RESULT_KEY_SELECT_DRAW_PRIZE_ITEM") as? PrizeItem
    }

    override fun hasTopBar(): Boolean {
        return false
    }

    override fun onViewReady(view: View?) {
        super.onViewReady(view)
        getBinding().setWelreVio(viewModel)
        finishSingleActivity()
        // Every new image URI, whether from the argument or from a crop, reloads the cover and
        // rechecks the submit button; null loads an empty path.
        viewModel.headUri.observe(this) {
            binding.coverImage.loadImage(it?.toString() ?: "")
            updateSubmitState()
        }

        viewModel.nameText.value = commentDrawInfo.text
        binding.titleEdit.setLimitListener {
            ToastUtils.showToast(context, "奖品名称最多${it}个字")
        }
        // Read before the watchers are attached and before the fields are filled, so the watchers
        // can compare edits against the original item.
        prizeItem = arguments?.getSerializable("KEY_PARAMS_PRIZE_ITEM") as? PrizeItem
        binding.titleEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                // Text equal to the original name does not count as a change, so filling the field
                // from the argument leaves hasChanged false.
                if (!TextUtils.equals(s, prizeItem?.prizeName)) {
                    hasChanged = true
                }
                // headUrl carries the title text, which updateSubmitState and uploadPrizeImage
                // both treat as the prize name.
                viewModel.headUrl = s.toString()
                viewModel.nameHint.value = if (TextUtils.isEmpty(s)) {
                    Core.context().getString(ResourceIds.biz_draw_prize_name_hint_count)
                } else {
                    "${TextWidthUtils.getCeilTextWidth(s)}/20"
                }
                updateSubmitState()
            }
        })

        binding.contentEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                if (!TextUtils.isEmpty(s)) {
                    try {
                        // Non-numeric or overflowing input throws and falls to the catch branch,
                        // which sets count 0 and leaves hasChanged untouched.
                        val countTmp = s.toString().toInt()
                        if (prizeItem == null || prizeItem!!.count == null || countTmp != prizeItem!!.count) {
                            hasChanged = true
                        }
                        viewModel.count = countTmp
                    } catch (e: Exception) {
                        viewModel.count = 0
                    }
                } else {
                    viewModel.count = 0
                }
                updateSubmitState()
            }
        })

        binding.countText.setOnClickListener {
            closePage()
        }

        binding.submitButton.setOnClickListener {
            uploadPrizeImage()
        }

        binding.pickerContainer.setOnClickListener {
            PictureSelectorDialog.showWithSelector(activity, imageLoader)
        }

        // Must be read before the fields are filled below, because each setText fires a watcher
        // that calls updateSubmitState, and that check uses maxCount.
        maxCount = arguments?.getInt("KEY_PARAMS_MAX_COUNT") ?: 0

        prizeItem?.let { prize ->
            binding.titleEdit.setText(prize.prizeName ?: "")
            viewModel.headUrl = prize.prizeName ?: ""
            if (!TextUtils.isEmpty(prize.prizeImg)) {
                viewModel.headUri.postValue(prize.prizeImg?.let { url -> Uri.parse(url) })
            }
            binding.contentEdit.setText(prize.count.toString())
        }

        // With a limit of 1 the count is forced to 1 and locked. hasChanged is saved and restored
        // so that this automatic fill is not treated as a user edit.
        if (maxCount == 1) {
            binding.contentEdit.hint = "1"
            val changedBefore = hasChanged
            binding.contentEdit.setText("1")
            hasChanged = changedBefore
            binding.contentEdit.isEnabled = false
        } else {
            binding.contentEdit.hint = "1-$maxCount"
        }
        updateSubmitState()
    }

    private fun closePage() {
        sendEvent(1)
    }

    /**
     * Enabled only when 1 ≤ count ≤ maxCount, the name is non-empty and an image URI exists; for
     * example, count 3 with maxCount 5 passes, but count 6 does not.
     */
    fun updateSubmitState() {
        binding.submitButton.isEnabled =
            (viewModel.count ?: 0) > 0 && (viewModel.count ?: 0) <= maxCount && viewModel.headUrl.emptyToNull() != null && viewModel.headUri.value != null
    }

    override fun createTopBar(): SectionBuilder? {
        return null
    }

    override fun getLayoutId3(): Int {
        return LayoutRes2.biz_publish_add_draw_prize_item_layout
    }

    /**
     * Returns silently without an image or name. Otherwise it blocks touches and shows the loading
     * state until the upload callback runs.
     */
    private fun uploadPrizeImage() {
        val uri = viewModel.headUri.value
        uri ?: return
        val name = viewModel.headUrl.emptyToNull() ?: return

        GalaxyReporter.reportEntrance("实物奖品设置页_确认")
        binding.touchFrame.setIntercepting(true)
        binding.submitButton.showLoading()
        PublishHelper.hideKeyboard(activity)
        PublishHelper.findFocusedView(activity)?.clearFocus()

        viewModel.uploadHeadAndSubmit(name, uri) { code, imageUrl, msg ->
            if (code == "0") {
                activity?.let { hostActivity ->
                    val data = Intent()
                    val item = PrizeItem().apply {
                        prizeName = name
                        prizeImg = imageUrl
                        count = viewModel.count
                    }
                    data.putExtra("RESULT_KEY_SELECT_DRAW_PRIZE_ITEM", item)
                    hostActivity.setResult(Activity.RESULT_OK, data)
                    hostActivity.finish()
                }
            } else {
                // Uses the server message when it is non-empty, otherwise the generic network
                // error string.
                ToastUtils.showToast(context, msg.emptyToNull() ?: getString(ResourceIds.net_err))
            }

            // Runs on both outcomes, so the page becomes touchable again after a failure.
            binding.touchFrame.setIntercepting(false)
            submitting = false
            binding.submitButton.hideLoading()
        }
    }

    //region 以下处理页面内按“back”按钮离开页面
    override fun onBackPressed(): Boolean {
        if (hasChanged) {
            // The outer check passes when an existing item is being edited, or when a new form is
            // still blank. The count counts as blank when it is ≤ 0 or locked to 1, and name and
            // image must also be empty.
            if (prizeItem != null || ((viewModel.count <= 0 || maxCount == 1) && TextUtils.isEmpty(viewModel.headUrl) && viewModel.headUri.value == null)) {
                // A blank new form leaves directly. An edited item leaves directly only when
                // count, name and image URI string all equal the original; otherwise the dialog
                // below is shown.
                if (prizeItem == null || (prizeItem != null && viewModel.count == prizeItem?.count && TextUtils.equals(
                        viewModel.headUrl, prizeItem?.prizeName
                    ) && TextUtils.equals(prizeItem?.prizeImg, viewModel.headUri.value?.let { uri-> uri.toString() }))
                ) {
                    return super.onBackPressed()
                }
            }
            CornerDialogHelper.showCornerDialog(
                activity,
                Core.context().getString(ResourceIds.biz_draw_prize_item_cancel_title), "",
                Core.context().getString(ResourceIds.app_sure), Core.context().getString(ResourceIds.app_cancel), {
                    // Clearing the flag before closing means that any back press reaching this
                    // method afterwards skips the dialog.
                    hasChanged = false
                    closePage()
                    true
                }, null)
            // Consumes the back press while the dialog decides.
            return true
        } else {
            return super.onBackPressed()
        }
    }
    //endregion

    class PublishImageLoader(private val fragment: PublishAddWelreVioItemFragment) : UploadStrategy {
        override fun getType(): String = "PUBLISH_CONTENT"

        /**
         * Does nothing here; the image is uploaded later by uploadPrizeImage through the view
         * model.
         */
        override fun upload(path: String, listener: UploadResultListener) {}

        override fun crop(context: Context, uri: Uri, callback: MediaPicker.MediaCallback) {
            // Crops to a 1:1 aspect ratio at up to 1800 by 1800 pixels, with the result routed
            // through the wrapper below.
            cropImage(
                context,
                uri, 1800, 1800,
                1.0f, MediaCallback(callback)
            )
        }

        private inner class MediaCallback(private val extraCallback: MediaPicker.MediaCallback) :
            MediaPicker.MediaCallback {
            override fun onCropped(cropped: Uri?) {
                // Setting the URI triggers the headUri observer in onViewReady, which reloads the
                // cover and rechecks submit.
                fragment.viewModel.headUri.value = cropped
                fragment.hasChanged = true
            }

            /**
             * Only the pick is forwarded to the wrapped callback; crops stay inside the fragment.
             */
            override fun onPicked(original: Uri?) {
                extraCallback.onPicked(original)
            }
        }

        override fun getSceneConfig(): SceneConfig = SceneConfig.CAMERA_PUBLISH_CONTENT
    }
}
