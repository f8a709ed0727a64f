/*
 * Lets the user pick an avatar and type a nickname, then saves both to the profile and restarts
 * the main screen. Tapping the cover image opens a PictureSelectorDialog driven by AvatarPicker,
 * which copies the picked image into a cache file, remembers it in avatarUri, previews it and
 * closes the dialog. On submit, a remembered avatar is first uploaded through UploadHelper, and
 * AvatarUploadCallback then hands the URL to saveProfile. With no avatar, saveProfile is called
 * directly with an empty URL. The skip link and the back key both go to returnToMain without
 * saving.
 */
package com.netease.community.verify

import analytics.GalaxyReporter
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import app.databinding.PostEditorBinding
import app.profileimage.UploadResultListener
import app.profileimage.UploadStrategy
import app.res.ColorRes2
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds
import app.res.ViewIds
import com.netease.cm.core.Core
import com.netease.community.base.BaseVDBFragment
import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.account.data.ProfileData
import com.netease.community.biz.account.util.AccountBizUtils
import com.netease.community.biz.home.MainActivity
import com.netease.community.biz.pc.account.PictureSelectorDialog
import com.netease.community.biz.pc.account.UploadHelper
import com.netease.community.biz.permission.config.SceneConfig
import com.netease.community.biz.setting.fragment.ProfileEditor
import com.netease.community.utils.DimensionUtils
import com.netease.community.utils.GradientUtils
import com.netease.newsreader.common.album.util.AlbumMediaUtils
import com.netease.newsreader.common.base.view.ToastUtils
import app.media3.MediaPicker.MediaCallback
import profile.ProfileHolder
import theme.ThemeManager
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

class VerifyStep3Fragment : BaseVDBFragment<PostEditorBinding>() {

    /**
     * Receives the result of the upload started by the submit button. Success with a non-empty URL
     * continues into saveProfile, so the loading state stays on until that save finishes.
     */
    inner class AvatarUploadCallback : UploadHelper.UploadCallback {
        override fun onResult(success: Boolean, imageUrl: String?, toastMessage: String?) {
            if (success && !TextUtils.isEmpty(imageUrl)) {
                // success, upload profile
                saveProfile(imageUrl)
            } else {
                // upload error
                ToastUtils.showToast(context, "上传失败")
                // No save follows a failed upload, so the loading state started by the submit
                // click is ended here.
                binding.submitButton.hideLoading()
            }
        }
    }

    /**
     * Strategy handed to PictureSelectorDialog, of type "AVATAR" with the CAMERA_AVATAR scene
     * config. The avatar is only uploaded later, by the submit button through UploadHelper.
     */
    inner class AvatarPicker : UploadStrategy {
        override fun getType(): String {
            return "AVATAR"
        }

        override fun upload(url: String, listener: UploadResultListener) {
        }

        /**
         * Copies the picked content into a new file in the album cache directory rather than
         * cropping it. On any exception the partial file is deleted and the method returns early,
         * leaving avatarUri, the preview and the dialog unchanged.
         */
        override fun crop(context: Context, uri: Uri, callback: MediaCallback) {
            val out =
                File(AlbumMediaUtils.createImageFile(File(AlbumMediaUtils.getCacheDirPath(context))))
            var fos: FileOutputStream? = null
            var input: InputStream? = null
            try {
                out.createNewFile()
                fos = FileOutputStream(out)
                input = context.contentResolver.openInputStream(uri)
                if (input != null) {
                    // Copies in 8 KB chunks until read returns 0 or -1. For example, a 20000-byte
                    // image is read as 8192, 8192 and 3616 bytes, and the next read returns -1.
                    val buffer = ByteArray(8192)
                    var count = 0
                    do {
                        count = input.read(buffer)
                        if (count > 0) {
                            fos.write(buffer, 0, count)
                        }
                    } while (count > 0)
                }
                fos.flush()
            } catch (e: Exception) {
                e.printStackTrace()
                out.delete()
                return
            } finally {
                // Each close has its own runCatching, so a failure closing one stream does not
                // skip closing the other.
                runCatching { fos?.close() }
                runCatching { input?.close() }
            }
            // A non-null avatarUri is what makes the submit button upload before saving.
            avatarUri = Uri.fromFile(out)
            binding.coverImage.loadImageFromFile(tracker, out, false)
            // The enable state depends only on the nickname, so picking an avatar alone does not
            // enable submit.
            updateConfirmState()

            // Uses the dialog reference stored when the cover image was tapped.
            pictureDialog?.dismiss()
        }

        override fun getSceneConfig(): SceneConfig {
            return SceneConfig.CAMERA_AVATAR
        }
    }

    override fun getViewId(): Int {
        return ViewIds.verify_step3_main_page
    }

    override fun getLayoutId3(): Int {
        return LayoutRes2.biz_verify_step3_layout
    }

    /**
     * Submit is enabled exactly when the nickname has at least one character; the avatar is
     * optional.
     */
    private fun updateConfirmState() {
        if ((binding.editor.getText()?.length ?: 0) > 0) {
            binding.submitButton.setLBEnable(true)
        } else {
            binding.submitButton.setLBEnable(false)
        }
    }

    /**
     * Null until crop succeeds.
     */
    private var avatarUri: Uri? = null
    /**
     * Lazy, so the same picker instance is reused each time the dialog is opened.
     */
    private val avatarPicker: AvatarPicker by lazy {
        AvatarPicker()
    }

    private var pictureDialog: PictureSelectorDialog? = null

    override fun onViewReady(view: View?) {
        super.onViewReady(view)
        finishSingleActivity()
        // Light grey solid background with a 30dp corner radius converted to pixels.
        binding.actionBar.background = GradientUtils.createHexSolidDrawable(
            "#fff5f5f5",
            DimensionUtils.dipToPx(30F)
        )
        binding.actionIcon.setOnClickListener {
            binding.editor.setText("")
        }
        binding.coverImage.setOnClickListener(View.OnClickListener {
            // The dialog is kept so that AvatarPicker.crop can dismiss it after a successful copy.
            pictureDialog = PictureSelectorDialog.showWithSelector(requireActivity(), avatarPicker)
        })
        binding.subtitleText.setOnClickListener {
            returnToMain()
            GalaxyReporter.reportEntrance("设置头像昵称_跳过")
        }
        binding.leadIcon.setOnClickListener {
            sendEvent(1)
        }
        if (
            ProfileManager
                .getData()
                .authInfo.education?.documents.isNullOrEmpty() &&
            ProfileManager
                .getData()
                .authInfo.workplace?.documents.isNullOrEmpty()
        ) {
        }
        // Both spans cover indexes 1 to 3 of "3/3", so "/3" is drawn grey at 15sp while the
        // leading "3" keeps the view's own style.
        var footerStr = "3/3"
        val span = SpannableString(footerStr)
        span.setSpan(
            ForegroundColorSpan(resources.getColor(ColorRes2.milk_black99)),
            1,
            footerStr.length,
            0
        )
        span.setSpan(
            AbsoluteSizeSpan(
                DimensionUtils.spToPx(
                    context,
                    15F
                ).toInt()
            ), 1, footerStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.footerText.setText(span)
        binding.editor.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // The counter shows the current length over 10; for example, 4 characters show "4/10".
            // The clear icon and the counter are hidden when the text is empty.
            override fun afterTextChanged(s: Editable?) {
                if ((s?.length ?: 0) > 0) {
                    binding.actionIcon.visibility = View.VISIBLE
                    binding.hintText.visibility = View.VISIBLE
                    binding.hintText.text = "${s?.length ?: 0}/10"
                } else {
                    binding.actionIcon.visibility = View.GONE
                    binding.hintText.visibility = View.GONE
                }
                // 昵称只允许单行，超出一行时删掉刚输入的字符
                if (binding.editor.getLineCount() > 1) {
                    // Editing the Editable inside afterTextChanged fires this watcher again with
                    // the shorter text before the outer call reaches updateConfirmState.
                    binding.editor.getText().delete(
                        binding.editor.getSelectionEnd() - 1, binding.editor.getSelectionStart()
                    )
                }
                updateConfirmState()
            }
        })
        // Loading is shown first and is only hidden on the failure paths, either a failed upload
        // or a failed save. A successful save navigates away instead.
        binding.submitButton.setOnClickListener {
            GalaxyReporter.reportEntrance("设置头像昵称_完成")
            binding.submitButton.showLoading()
            val uri = avatarUri
            if (null != uri) {
                UploadHelper.uploadImage(uri, AvatarUploadCallback())
            } else {
                // With no avatar picked, the profile is saved with an empty head URL.
                saveProfile("")
            }
        }
    }

    /**
     * Returns true so the back press is consumed and replaced by restarting the main screen.
     */
    override fun onBackPressed(): Boolean {
        returnToMain()
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The page view is reported once each time the fragment is created.
        GalaxyReporter.reportPdgvx("认证_设置头像昵称")
    }

    fun returnToMain() {
        // Does nothing if the fragment is no longer attached to a context.
        val context = context ?: return
        val i = MainActivity.createIntent(context)
        //  清除所有的Activity,新开一个
        i.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or
            // CLEAR_TASK together with NEW_TASK removes the whole current task, including these
            // verification screens, so MainActivity starts as the only activity.
            Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(i)
    }

    /**
     * Sends the avatar URL (empty when no avatar was chosen) and the current nickname text; the
     * listener then either refreshes local data and navigates away, or reports the failure.
     */
    private fun saveProfile(avatarUrl: String?) {
        ProfileEditor.instance.updateHeadAndNick(
            avatarUrl!!,
            binding.editor.getText().toString(),
            object : UploadResultListener {
                override fun onResult(result: Boolean, msg: String) {

                    var msg = msg
                    if (result) {
                        // On success the held profile is copied, given the new head and nick, and
                        // passed to update, rather than being changed in place.
                        val profileHolder: ProfileHolder<ProfileData> = ProfileManager
                        var newData: ProfileData? = profileHolder.getData()
                        newData = newData!!.copy()
                        newData.head = avatarUrl
                        newData.nick = binding.editor.getText().toString()
                        profileHolder.update(newData)
                        // A message from the result is shown only when it is non-empty.
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtils.showToast(context, msg)
                        }
                        AccountBizUtils.getProfile()
                        // If the fragment was detached before the callback arrived, navigation is
                        // skipped.
                        val context = this@VerifyStep3Fragment.context ?: return
                        val i = MainActivity.createIntent(context)
                        //  清除所有的Activity,新开一个
                        i.flags =
                            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or
                                Intent.FLAG_ACTIVITY_CLEAR_TASK
                        startActivity(i)
                    } else {
                        // An empty failure message is replaced with a string resource, so the user
                        // always sees some text.
                        if (TextUtils.isEmpty(msg)) {
                            msg = Core.context()
                                .getString(ResourceIds.biz_verify_info_save_failed)
                        }
                        ToastUtils.showToast(context, msg)
                        binding.submitButton.hideLoading()
                    }
                }
            })
    }
}
