/*
 * Runs the second step of identity verification, where the user picks a photo of an education or
 * work document, uploads it and submits it with their profile. Launcher.start puts the auth type
 * and first-entry flag into the arguments, and every auth-type check reads them back. onViewReady
 * lays out the page from the current auth status in ProfileManager. The picker's crop callback
 * copies the image into imageUri. The submit button uploads that file through UploadHelper and
 * hands the returned URL to submitUploadedImage. After a successful edit, the profile is updated
 * locally and the verification pages are finished.
 */
package com.netease.community.verify

import analytics.GalaxyReporter
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.netease.cm.core.Core
import com.netease.community.base.BaseVDBFragment
import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.account.util.AccountBizUtils
import com.netease.community.biz.permission.config.SceneConfig
import com.netease.community.biz.pc.account.PictureSelectorDialog
import com.netease.community.biz.pc.account.UploadHelper
import com.netease.community.biz.setting.fragment.EditVerifyInfoFragment
import com.netease.community.biz.setting.fragment.ProfileEditor
import com.netease.community.utils.DimensionUtils
import com.netease.community.utils.GradientUtils
import com.netease.community.verify.info.CompleteInfoFragment
import com.netease.community.verify.info.bean.ProfileEdit
import com.netease.newsreader.common.album.util.AlbumMediaUtils
import com.netease.newsreader.common.base.activity.FragmentActivity
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.dialog.panel.PagePanelHelper
import app.databinding.ScoreDetailBinding as BizVerifyStep2LayoutBinding
import java.io.File
import java.io.FileOutputStream
import java.lang.ref.WeakReference
import app.media3.MediaPicker
import app.R
import app.callback2.FragmentIntentHelper
import app.profileimage.UploadResultListener
import app.profileimage.UploadStrategy

/**
 * The binding is aliased from app.databinding.ScoreDetailBinding, while getLayoutId3 returns
 * biz_verify_step_2_layout, so view names here follow that binding class.
 */
class VerifyStep2Fragment : BaseVDBFragment<BizVerifyStep2LayoutBinding>() {
    override fun getViewId(): Int {
        return R.id.verify_step2_main_page
    }

    private val viewModel: VerifyViewModel by viewModels()

    private var pictureDialog: PictureSelectorDialog? = null
    /**
     * Holds the cache-file URI of the last picked image. The submit path uploads it, and tapping
     * arrowIcon sets it back to null.
     */
    private var imageUri: Uri? = null
    /**
     * Once true it is never reset. So only the first submit tap on a failed status switches to the
     * upload layout, and every later tap uploads.
     */
    private var uploadTriggered = false

    /**
     * previousFragment is only read in finishAllVerifyPages.
     */
    companion object Launcher {
        private var previousFragment: WeakReference<Fragment>? = null

        /**
         * Null arguments fall back to defaults. A null authType becomes 1, which isEducationAuth
         * treats as education, and a null isFirst becomes false, so the skip text stays hidden.
         */
        fun start(context: Context?, from: String?, authType: Int?, isFirst: Boolean?) {
            val clazzName = VerifyStep2Fragment::class.java.name
            val title = VerifyStep2Fragment::class.java.name
            val bundle = Bundle().apply {
                putString("PARAM_FROM", from)
                putInt("PARAM_AUTH_TYPE", authType ?: 1)
                putBoolean("PARAM_IS_FIRST", isFirst ?: false)
            }
            val intent: Intent = FragmentIntentHelper.createIntent(context, clazzName, title, bundle)
            context?.startActivity(intent)
        }
    }

    /**
     * The listeners and static styling are set first, then renderAuthSummary, then exactly one
     * status branch, so a branch can overwrite what the summary set, such as the submit text.
     */
    override fun onViewReady(view: View?) {
        super.onViewReady(view)
        // contentText acts as the skip action and closes every verification page it can reach.
        binding.contentText.setOnClickListener {
            finishAllVerifyPages()
            GalaxyReporter.reportEntrance("上传身份资料_跳过")
        }
        binding.badgeIcon.setOnClickListener {
            sendEvent(1)
        }
        binding.actionLayout.background = GradientUtils.factory.createSolidDrawable(
                R.color.milk_bluegrey1,
                DimensionUtils.dipToPx(16f).toInt()
        )
        // Step indicator "2/3", the "/3" part is dimmed and enlarged
        val text = SpannableString("2/3")
        text.setSpan(
                ForegroundColorSpan(resources.getColor(R.color.milk_black99)),
                1,
                3,
                0
        )
        text.setSpan(
                AbsoluteSizeSpan(DimensionUtils.spToPx(context, 15f).toInt()),
                1,
                3,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.footerText.text = text

        renderAuthSummary()

        // The branches are checked in order: checking, then failed, then not approved. When the
        // status is approved, none of them run and the page keeps its default layout.
        if (isAuthChecking()) {
            showChecking()
        } else if (isAuthFailed()) {
            showUploadFailed()
        } else if (!isAuthApproved()) {
            val bundle = arguments
            // The bundle != null guard runs before the !!, and getBoolean on a non-null bundle
            // returns false when the key is absent, so the unwrap has a value.
            val isDataApiFirst = bundle?.getBoolean("PARAM_IS_FIRST")
            if (bundle != null && isDataApiFirst!!) {
                //点击一个初次进入的流程
                binding.contentText.visibility = View.VISIBLE
                binding.footerText.visibility = View.GONE
            }
        }

        binding.bodyLayout.setOnClickListener {
            // The dialog is kept so that crop can dismiss it once the copied image is shown.
            pictureDialog = PictureSelectorDialog.showWithSelector(requireActivity(), pickerCallback)
        }

        binding.replyText.setOnClickListener {
            // The example page gets this fragment's arguments, so it sees the same auth type and
            // first-entry flag.
            val fragment = Fragment.instantiate(requireContext(), VerifyExampleFragment::class.java.name, arguments)
            // The panel is shown only when the context is the newsreader FragmentActivity; any
            // other host makes the tap do nothing.
            if (context is FragmentActivity) {
                val fragmentManager = (context as FragmentActivity).supportFragmentManager
                PagePanelHelper.showPanel(fragmentManager, fragment as VerifyExampleFragment, arguments, null)
            }
        }


        binding.arrowIcon.setOnClickListener {
            // showUploading disables submit, so after this reset nothing can be uploaded until
            // crop picks a new image and enables the button again.
            showUploading()
            imageUri = null
        }

        binding.submitButton.setOnClickListener {
            GalaxyReporter.reportEntrance("上传身份资料_上传")
            // With a failed status, the first tap only swaps the failed layout for the upload
            // layout; the real upload happens on a later tap once an image is chosen.
            if (isAuthFailed() && !uploadTriggered) {
                uploadTriggered = true
                showUploading()
            } else {
                binding.submitButton.showLoading()
                // The loading state stays on the button until either submitUploadedImage finishes
                // or this callback fails. Both failure branches call hideLoading so the user can
                // tap again.
                UploadHelper.uploadFile(imageUri, object : UploadHelper.UploadCallback {
                    override fun onResult(success: Boolean, imageUrl: String?, toastMessage: String?) {
                        // Success alone is not enough; an empty URL is handled like a failed
                        // upload, because submitUploadedImage needs a URL to store as the
                        // document.
                        if (success && !TextUtils.isEmpty(imageUrl)) {
                            submitUploadedImage(imageUrl!!)
                        } else {
                            ToastUtils.showToast(context, "上传失败")
                            binding.submitButton.hideLoading()
                        }
                    }
                }, false)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        GalaxyReporter.reportPdgvx("认证_上传身份资料")
    }

    /**
     * Each summary is joined with "·" through safe calls. If the first part, qualifications or
     * companyName, is null, the whole chain is null and nameText is cleared.
     */
    private fun renderAuthSummary() {
        if (isEducationAuth()) {
            binding.nameText.text = ProfileManager.getData().authInfo?.education?.qualifications
                    ?.plus("·")
                    ?.plus(ProfileManager.getData().authInfo?.education?.college?.collegeName)
                    ?.plus("·")
                    ?.plus(ProfileManager.getData().authInfo?.education?.major?.majorName)
            binding.submitButton.setText(R.string.verify_info_submit_school)
        } else {
            binding.nameText.text = ProfileManager.getData().authInfo?.workplace?.company?.companyName
                    ?.plus("·")
                    ?.plus(ProfileManager.getData().authInfo?.workplace?.position?.positionName)
            // Only the work branch resizes the header, swaps the thumbnail and sets the card text.
            // The education look relies on the layout's defaults.
            binding.headerLayout.layoutParams.width = DimensionUtils.dipToPx(130f).toInt()
            binding.headerLayout.layoutParams.height = DimensionUtils.dipToPx(167f).toInt()
            binding.thumbImage.setImageResource(R.drawable.verify_work_bg)
            binding.shareText.text = Core.context().getString(R.string.verify_info_text_card)
            binding.submitButton.setText(R.string.verify_info_submit_work)
        }
    }

    override fun getLayoutId3(): Int {
        return R.layout.biz_verify_step_2_layout
    }

    /**
     * A missing argument counts as type 1. Any type other than 1, for example 3, takes the
     * workplace branches of renderAuthSummary and the status checks, but isWorkAuth still returns
     * false for it.
     */
    fun isEducationAuth(): Boolean {
        return (arguments?.getInt("PARAM_AUTH_TYPE") ?: 1) == 1
    }

    fun isWorkAuth(): Boolean {
        return (arguments?.getInt("PARAM_AUTH_TYPE") ?: 1) == 2
    }

    private fun showUploading() {
        // The summary is redrawn first because showUploadFailed replaced the submit text with the
        // retry string; this puts the auth-type text back.
        renderAuthSummary()
        binding.arrowIcon.visibility = View.GONE
        binding.extraText.text = Core.context().getString(R.string.verify_info_text_upload)
        binding.extraText.setTextColor(Core.context().getColor(R.color.milk_black33))
        binding.extraText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        // Submit stays disabled until crop has copied a picked image and set imageUri.
        binding.submitButton.setEnabled(false)
        binding.shareText.visibility = View.VISIBLE
        binding.replyText.visibility = View.VISIBLE
        binding.likeText.visibility = View.VISIBLE
        binding.contentText.visibility = View.GONE
        binding.avatarImage.visibility = View.GONE
        binding.bodyLayout.visibility = View.VISIBLE
        binding.infoText.visibility = View.VISIBLE
        binding.countText.visibility = View.VISIBLE
        binding.tagText.visibility = View.GONE
    }

    /**
     * This is used for status 4 of the current auth type. It shows the retry state and previews
     * the first previously submitted document when there is one.
     */
    private fun showUploadFailed() {
        binding.extraText.text = Core.context().getString(R.string.verify_fail)
        binding.extraText.setTextColor(Core.context().getColor(R.color.red_4e))
        binding.extraText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.verify_upload_fail_2, 0, 0, 0)
        binding.submitButton.setEnabled(true)
        binding.submitButton.setText(R.string.verify_retry)
        binding.shareText.visibility = View.GONE
        binding.replyText.visibility = View.GONE
        binding.likeText.visibility = View.GONE
        binding.contentText.visibility = View.GONE
        binding.footerText.visibility = View.GONE
        binding.infoText.visibility = View.GONE
        binding.countText.visibility = View.GONE
        binding.tagText.visibility = View.VISIBLE
        // 显示旧图片
        if (isEducationAuth() &&  !ProfileManager.getData().authInfo?.education?.documents.isNullOrEmpty()) {
            binding.avatarImage.loadImage(ProfileManager.getData().authInfo?.education?.documents?.get(0))
            binding.avatarImage.visibility = View.VISIBLE
            binding.bodyLayout.visibility = View.GONE
        } else if (isWorkAuth() && !ProfileManager.getData().authInfo?.workplace?.documents.isNullOrEmpty()) {
            binding.avatarImage.loadImage(ProfileManager.getData().authInfo?.workplace?.documents?.get(0))
            binding.avatarImage.visibility = View.VISIBLE
            binding.bodyLayout.visibility = View.GONE
        } else {
            binding.avatarImage.visibility = View.GONE
            binding.bodyLayout.visibility = View.VISIBLE
        }
    }

    /**
     * The status is read from the section chosen by isEducationAuth, so a null authInfo or section
     * gives false, never an exception.
     */
    fun isAuthFailed(): Boolean {
        return if (isEducationAuth()) {
            ProfileManager.getData().authInfo?.education?.authStatus == 4
        } else {
            ProfileManager.getData().authInfo?.workplace?.authStatus == 4
        }

    }

    fun isAuthChecking(): Boolean {
        return if (isEducationAuth()) {
            ProfileManager.getData().authInfo?.education?.authStatus == 2
        } else {
            ProfileManager.getData().authInfo?.workplace?.authStatus == 2
        }
    }


    fun isAuthApproved(): Boolean {
        return if (isEducationAuth()) {
            ProfileManager.getData().authInfo?.education?.authStatus == 3
        } else {
            ProfileManager.getData().authInfo?.workplace?.authStatus == 3
        }
    }

    /**
     * This is the same preview logic as showUploadFailed, but submit is disabled and its text
     * reads as checking, so nothing can be resubmitted while status is 2.
     */
    private fun showChecking() {
        binding.extraText.text = Core.context().getString(R.string.verify_checking)
        binding.submitButton.setEnabled(false)
        binding.submitButton.setText(R.string.verify_checking)
        binding.shareText.visibility = View.GONE
        binding.replyText.visibility = View.GONE
        binding.likeText.visibility = View.GONE
        binding.contentText.visibility = View.GONE
        binding.footerText.visibility = View.GONE

        if (isEducationAuth() && !ProfileManager.getData().authInfo?.education?.documents.isNullOrEmpty()) {
            binding.avatarImage.loadImage(ProfileManager.getData().authInfo?.education?.documents?.get(0))
            binding.avatarImage.visibility = View.VISIBLE
            binding.bodyLayout.visibility = View.GONE
        } else if (isWorkAuth() && !ProfileManager.getData().authInfo?.workplace?.documents.isNullOrEmpty()) {
            binding.avatarImage.loadImage(ProfileManager.getData().authInfo?.workplace?.documents?.get(0))
            binding.avatarImage.visibility = View.VISIBLE
            binding.bodyLayout.visibility = View.GONE
        } else {
            binding.avatarImage.visibility = View.GONE
            binding.bodyLayout.visibility = View.VISIBLE
        }
    }

    /**
     * Each page is finished through the activity behind a weak reference. A reference that is null
     * or already cleared is skipped, so any subset of these pages may be open.
     */
    fun finishAllVerifyPages() {
        if (previousFragment != null && previousFragment?.get() != null) {
            previousFragment?.get()?.activity?.finish()
        }
        // Quit second page.
        activity?.finish()

        val verifyRef = VerifyFragment.getActiveFragment()
        val fragment: Fragment? = if ((verifyRef != null)) verifyRef.get() else null
        if (fragment != null) {
            fragment.activity?.finish()
        }
        val completeRef = CompleteInfoFragment.fragmentRef
        val completeFragment: Fragment? = if (completeRef != null) completeRef.get() else null
        if (completeFragment != null) {
            completeFragment.activity?.finish()
        }

    }

    /**
     * Built lazily on the first tap of bodyLayout, then the same object is reused for every picker
     * dialog. Its crop writes straight into this fragment's imageUri and views.
     */
    private val pickerCallback by lazy {
        object : UploadStrategy {
            override fun getType(): String {
                return "PROFILE"
            }

            override fun getSceneConfig(): SceneConfig {
                return SceneConfig.CAMERA_PROFILE
            }

            override fun crop(context: Context, uri: Uri, mediaCallback: MediaPicker.MediaCallback) {
                // The picked content is copied into a new file in the album cache directory, so
                // the later upload reads a local file instead of the original URI.
                val file = File(AlbumMediaUtils.createImageFile(File(AlbumMediaUtils.getCacheDirPath(context))))
                try {
                    file.createNewFile()
                    FileOutputStream(file).use { outputStream ->
                        val inputStream = context.contentResolver.openInputStream(uri)
                        if (inputStream != null) {
                            inputStream.use {
                                val byteArray = ByteArray(8192)

                                var size = 0
                                // read returns -1 at end of stream, so the loop copies chunks of
                                // up to 8192 bytes until then.
                                while (inputStream.read(byteArray).also { size = it } > 0) {
                                    outputStream.write(byteArray, 0, size)
                                }
                            }
                        }
                        outputStream.flush()
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    // A failed copy deletes the partial file and returns before imageUri is set,
                    // so the previous selection, if any, stays in place.
                    file.delete()
                    ToastUtils.showToast(context, "上传失败")
                    return
                }
                // imageUri is what the submit button uploads; it is set only when the copy
                // succeeded.
                imageUri = Uri.fromFile(file)
                binding.avatarImage.loadImageFromFile(getTracker(), file, false)
                binding.avatarImage.visibility = View.VISIBLE
                binding.bodyLayout.visibility = View.GONE
                binding.submitButton.setEnabled(true)
                // arrowIcon becomes visible so the user can discard this image through its click
                // handler.
                binding.arrowIcon.visibility = View.VISIBLE
                pictureDialog?.dismiss()
            }

            override fun upload(path: String, listener: UploadResultListener) {

            }

        }
    }

    /**
     * Only the section for the current auth type goes into ProfileEdit. It is copied from the
     * cached profile with documents replaced by a one-item list holding the uploaded URL.
     */
    private fun submitUploadedImage(url: String) {
        val docs = arrayListOf<String>(url)

        val profileEdit = ProfileEdit()
        if (isEducationAuth()) {
            // If the cached profile has no education section, the field is set to null.
            profileEdit.authInfo.education = ProfileManager.getData().authInfo?.education?.copy(documents = docs)
        } else {
            profileEdit.authInfo.workplace = ProfileManager.getData().authInfo?.workplace?.copy(documents = docs)
        }
        ProfileEditor.updateProfileEdit(profileEdit, object : UploadResultListener {
            override fun onResult(result: Boolean, msg: String) {
                if (result) {
                    ToastUtils.showToast(context, "已提交")

                    //首先拷贝一份profile
                    if (isEducationAuth()) {
                        // The same docs list that was sent is written into a copy of the cached
                        // profile with status 2, and ProfileManager.update publishes it.
                        // isAuthChecking then returns true for this type before the refresh from
                        // AccountBizUtils.getProfile arrives.
                        val profileYCopy = ProfileManager.getValue().copy()
                        profileYCopy.authInfo?.education?.authStatus = 2
                        profileYCopy.authInfo?.education?.documents = docs
                        ProfileManager.update(profileYCopy)
                    } else {
                        val profileYCopy = ProfileManager.getValue().copy()
                        profileYCopy.authInfo?.workplace?.authStatus = 2
                        profileYCopy.authInfo?.workplace?.documents = docs
                        ProfileManager.update(profileYCopy)
                    }
                    AccountBizUtils.getProfile()
                    // After a successful submit, the edit-info, first-step and complete-info pages
                    // are finished, and this activity last.
                    val fragmentRef = EditVerifyInfoFragment.instance
                    val fragment: Fragment? = if (fragmentRef != null) fragmentRef.get() else null
                    if (fragment != null) {
                        fragment.activity?.finish()
                    }

                    val verifyRef = VerifyFragment.getActiveFragment()
                    val verifyFragment: Fragment? = if ((verifyRef != null)) verifyRef.get() else null
                    if (verifyFragment != null) {
                        verifyFragment.activity?.finish()
                    }

                    val completeRef = CompleteInfoFragment.fragmentRef
                    val completeFragment: Fragment? = if (completeRef != null) completeRef.get() else null
                    if (completeFragment != null) {
                        completeFragment.activity?.finish()
                    }

                    activity?.finish()
                } else {
                    ToastUtils.showToast(context, Core.context().getString(R.string.biz_verify_info_save_failed))
                    // On failure the toast shows the save-failed string and the loading state is
                    // cleared, so the same uploaded URL path can be retried from the button.
                    binding.submitButton.hideLoading()
                }
            }
        })
    }
}
