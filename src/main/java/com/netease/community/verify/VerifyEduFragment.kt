/*
 * Runs the student (education) verification screen. It reads the education auth status from the
 * shared profile and shows one of four views: auditing, failed, passed or pending submit. It also
 * lets the user search for and pick a school, attach a photo of a proof document, and submit both.
 * A picked photo goes through ProfilePictureCallback.crop, which copies it into a cache file,
 * records its Uri and starts an upload; UploadResultCallback later stores the returned URL. submit
 * and retrySubmit wait for that URL or upload again, then submitEducation saves the college and
 * document and switches the view to auditing.
 */
package com.netease.community.verify

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.AbsListView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import alert.DialogHelper
import analytics.GalaxyReporter
import com.netease.cm.core.Core
import com.netease.cm.core.utils.DataUtils
import com.netease.cm.core.utils.KeyBoardUtils
import com.netease.community.base.BaseVDBFragment
import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.account.data.Education
import com.netease.community.biz.account.util.AccountBizUtils
import com.netease.community.biz.pc.account.PictureSelectorDialog
import com.netease.community.biz.pc.account.UploadHelper
import com.netease.community.biz.permission.config.SceneConfig
import com.netease.community.biz.setting.fragment.EditVerifyInfoFragment
import com.netease.community.biz.setting.fragment.ProfileEditor
import com.netease.community.utils.GradientUtils
import com.netease.community.utils.MainHandler
import com.netease.community.verify.info.bean.ProfileEdit
import com.netease.community.verify.schoolselect.bean.CollegeBean
import com.netease.newsreader.common.album.util.AlbumMediaUtils
import com.netease.newsreader.common.base.activity.FragmentActivity
import com.netease.newsreader.common.base.dialog.fragment.BaseBottomSheetFragment
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.dialog.panel.PagePanelHelper
import app.databinding.VerifySearchLayoutBinding
import dialog.DialogCallback
import dialog.DialogDelegate
import app.media3.MediaPicker
import app.R
import verify.search.SchoolSearchSource
import span.SpanTextUtils
import theme.ThemeManager
import app.touch.ViewUtils
import app.profileimage.UploadResultListener
import app.profileimage.UploadStrategy
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.lang.ref.Reference

/**
 * Acts as the ResultCallback for the school result list, so a tapped search result arrives in
 * onResult.
 */
class VerifyEduFragment : BaseVDBFragment<VerifySearchLayoutBinding>(), ResultCallback<IVerifyItem> {
    /**
     * Uri of the cached copy of the picked photo. crop sets it, and resetImage or a successful
     * submission clears it. A non-null value counts as input for hasEducationInput and
     * updateSubmitEnabled.
     */
    private var localImageUri: Uri? = null
    /**
     * Holds the imageUrl handed to UploadResultCallback, or null when that upload gave none. When
     * it is non-empty, retrySubmit submits it directly without uploading again.
     */
    private var localImagePath: String? = null
    /**
     * True from the moment crop starts an upload until UploadResultCallback accepts its result.
     * While it is set, retrySubmit polls instead of uploading a second time.
     */
    private var hasLocalImage = false
    /**
     * Counts retrySubmit calls during polling. Once it exceeds 5, retrySubmit stops waiting and
     * uploads localImageUri itself.
     */
    private var retryCount = 0
    /**
     * The school chosen through onResult. submitEducation does nothing while it is null, and a
     * successful submission clears it.
     */
    private var selectedCollege: IVerifyItem? = null
    /**
     * Kept so that crop can dismiss the photo source dialog once a photo has been processed.
     */
    private var profilePictureSourceDialog: PictureSelectorDialog? = null
    /**
     * Only ever set to true. In the failed state, the first button press therefore opens the
     * submit form, and later presses really submit.
     */
    private var autoSubmit = false
    /**
     * Created on the first non-empty query in the search watcher.
     */
    private val schoolSearcher by lazy {
        SchoolSearchSource()
    }
    /**
     * A single instance holding a back reference to this fragment, so that crop can write the
     * photo state into it.
     */
    private val pictureSourceCallback by lazy {
        ProfilePictureCallback(this)
    }
    /**
     * The last trimmed query. Comparing against it lets repeated text events, such as adding a
     * trailing space, skip a new search.
     */
    private var searchKey: String? = null
    private var mTitleSearchListener: RecyclerView.OnScrollListener? = null
    /**
     * The college stored in the profile when the status is pending. Its name and code may be null,
     * because it is built even when they are empty.
     */
    private var initialCollege: IVerifyItem? = null
    /**
     * Supplied through setWorkFragment. onBackPressed checks it for unsaved changes.
     */
    private var workFragment: VerifyWorkFragment? = null

    /**
     * Education auth status codes used in this file: 1 pending submit, 2 auditing, 3 passed, 4
     * failed. Each check returns false when the profile or any link in the chain is null, because
     * null compared with a number is false.
     */
    fun isVerifyFailed(): Boolean {
        return ThemeManager.getInstance().getProfileHolder().getValue()?.authInfo?.education
            ?.authStatus == 4
    }

    fun isVerifyPassed(): Boolean {
        return ThemeManager.getInstance().getProfileHolder().getValue()?.authInfo?.education
            ?.authStatus == 3
    }

    fun isAuditing(): Boolean {
        return ThemeManager.getInstance().getProfileHolder().getValue()?.authInfo?.education
            ?.authStatus == 2
    }

    fun isPendingSubmit(): Boolean {
        return ThemeManager.getInstance().getProfileHolder().getValue()?.authInfo?.education
            ?.authStatus == 1
    }

    /**
     * True when a photo Uri exists or the selected school has a non-empty name. For example, a
     * school picked without a photo still returns true, so leaving the screen asks for
     * confirmation.
     */
    fun hasEducationInput(): Boolean {
        return !(localImageUri == null && TextUtils.isEmpty(
            selectedCollege?.name
        ))
    }

    override fun getLayoutId3(): Int {
        return R.layout.verify_edu_layout
    }

    /**
     * The status checks run in the order auditing, failed, passed, pending. Any other status, or a
     * missing profile, leaves the layout in its default state. In the pending case, a stored
     * college with both a name and a code is passed through onResult as if it had been picked,
     * which fills the field and sets selectedCollege.
     */
    override fun onViewReady(view: View?) {
        super.onViewReady(view)
        if (isAuditing()) {
            showAuditing()
        } else if (isVerifyFailed()) {
            showVerifyFailed()
        } else if (isVerifyPassed()) {
            showVerifyPassed()
        } else if (isPendingSubmit()) {
            if (!TextUtils.isEmpty(ProfileManager.getValue().authInfo?.education?.college?.collegeName) &&
                !TextUtils.isEmpty(ProfileManager.getValue().authInfo?.education?.college?.collegeCode)
            ) {
                onResult(
                    CollegeBean(
                        ProfileManager.getValue().authInfo?.education?.college?.collegeName,
                        ProfileManager.getValue().authInfo?.education?.college?.collegeCode
                    )
                )
            }
            initialCollege = CollegeBean(
                ProfileManager.getValue().authInfo?.education?.college?.collegeName,
                ProfileManager.getValue().authInfo?.education?.college?.collegeCode
            )
        }
        binding.footerContainer.setOnClickListener { showSelectPhotoSource(it) }
        binding.hintText.setOnClickListener { showVerifyExample(it) }
        binding.footerIcon.setOnClickListener { resetImage(it) }
        binding.resultTitle.setOnClickListener { reSubmit(it) }
        initTitleSearch()
        binding.retryButton.setOnClickListener { submit(it) }
        // Only the "去反馈添加" part is styled as a link, but the click listener below covers the whole
        // text view and opens the feedback page.
        binding.resultText.setText(
            SpanTextUtils.buildClickableText(
                "请尽量输入全称，国际院校输入英文\n仍没找到你的学校？ 去反馈添加",
                "去反馈添加",
                R.color.dark_accent,
                R.drawable.veriyf_example_arrow
            )
        )
        binding.resultText.setOnClickListener { jumpToFeedback(it) }
    }

    /**
     * Resets the form to an empty, editable state with the submit button disabled. The button
     * stays disabled until updateSubmitEnabled finds both a school name and a photo. It clears the
     * text field only; localImageUri and selectedCollege keep their values.
     */
    private fun showSubmitState() {
        binding.footerImage.setAlpha(1f)
        binding.resultTitle.setVisibility(View.GONE)
        binding.phoneEdit.setText("")
        binding.footerIcon.setVisibility(View.GONE)
        binding.hintText.setVisibility(View.VISIBLE)
        binding.footerImage.setVisibility(View.GONE)
        binding.footerContainer.setVisibility(View.VISIBLE)
        binding.footerText.setVisibility(View.GONE)
        binding.phoneEdit.setEnabled(true)
        binding.phoneEdit.setAlpha(1f)
        binding.retryButton.setEnabled(false)
        binding.retryButton.setText("提交在校生认证")
        binding.retryButton
            .setBackground(Core.context().getDrawable(R.drawable.base_common_button_bg))
        binding.retryButton
            .setTextColor(R.color.base_common_button_text_color_black)
    }

    /**
     * Enables the button so that a press reaches submit, which first switches to the submit form
     * because autoSubmit is false. It shows the stored school and the first stored document at
     * half opacity and read-only, and shows the reject reason only when it is non-empty.
     */
    private fun showVerifyFailed() {
        binding.retryButton.setEnabled(true)
        binding.retryButton.setText(R.string.verify_fail)
        binding.hintText.setVisibility(View.VISIBLE)
        binding.retryButton
            .setBackground(
                GradientUtils.createHexSolidDrawable(
                    "#ffFF4E48",
                    1000f
                )
            )
        binding.retryButton
            .setTextColor(R.color.white)

        //自动加载图片和学校名称
        binding.footerImage.setAlpha(0.5f)
        binding.phoneEdit.setEnabled(false)
        binding.phoneEdit.setAlpha(0.5f)
        val college: String =
            ProfileManager.getValue().authInfo?.education?.college?.collegeName
                ?: ""
        binding.phoneEdit.setText(college)
        // Only the first document URL is shown. When the list is empty, the photo picker area
        // stays visible.
        if (!ThemeManager.getInstance().getProfileHolder().getValue()?.authInfo?.education?.documents.isNullOrEmpty()) {
            binding.footerImage.loadImage(
                ThemeManager.getInstance().getProfileHolder().getValue()?.authInfo?.education?.documents?.get(0)
            )
            binding.footerImage.setVisibility(View.VISIBLE)
            binding.footerContainer.setVisibility(View.GONE)
        }
        //处理认证失败原因
        if (!TextUtils.isEmpty(ProfileManager.getValue().authInfo?.education?.verifyRejectReason)) {
            binding.footerText.setText(
                ProfileManager.getValue().authInfo?.education?.verifyRejectReason
            )
            binding.footerText.setVisibility(View.VISIBLE)
        }
    }

    /**
     * Shows the stored school and the first document read-only. It makes resultTitle visible;
     * tapping it calls reSubmit, which returns to the submit form.
     */
    private fun showVerifyPassed() {
        binding.retryButton.setText("审核通过")
        binding.retryButton
            .setBackground(
                GradientUtils.createHexSolidDrawable(
                    "#ff6BC40A",
                    1000f
                )
            )
        binding.hintText.setVisibility(View.GONE)
        binding.phoneEdit.setEnabled(false)
        binding.phoneEdit.setAlpha(0.5f)
        val college: String =
            ProfileManager.getValue().authInfo?.education?.college?.collegeName
                ?: ""
        binding.phoneEdit.setText(college)
        if (!ThemeManager.getInstance().getProfileHolder().getValue()?.authInfo?.education?.documents.isNullOrEmpty()) {
            binding.footerImage.loadImage(
                ThemeManager.getInstance().getProfileHolder().getValue()?.authInfo?.education?.documents?.get(0)
            )
            binding.footerImage.setVisibility(View.VISIBLE)
            binding.footerContainer.setVisibility(View.GONE)
            binding.footerIcon.setVisibility(View.GONE)
        }
        binding.resultTitle.setVisibility(View.VISIBLE)
        binding.footerText.setVisibility(View.GONE)
    }

    /**
     * A submit value of true comes from a successful submission. In that case the footer image
     * keeps the local photo already loaded in crop and is not reloaded from the profile documents.
     */
    private fun showAuditing(submit: Boolean = false) {
        binding.retryButton.setEnabled(false)
        binding.retryButton.setText("在校生审核中")
        binding.retryButton.hideLoading()
        binding.retryButton.setTextColor(R.color.milk_black33)
        binding.retryButton
            .setBackground(
                GradientUtils.createHexSolidDrawable(
                    "#ffFFD917",
                    1000f
                )
            )
        binding.retryButton.setAlpha(0.5f)
        binding.retryButton.hideLoading()
        binding.hintText.setVisibility(View.GONE)
        binding.phoneEdit.setEnabled(false)
        binding.phoneEdit.setAlpha(0.5f)
        binding.footerIcon.setVisibility(View.GONE)
        val college: String =
            ProfileManager.getValue().authInfo?.education?.college?.collegeName
                ?: ""
        binding.phoneEdit.setText(college)
        if (!ThemeManager.getInstance().getProfileHolder().getValue()?.authInfo?.education?.documents.isNullOrEmpty()) {
            if (!submit) {
                binding.footerImage.loadImage(
                    ThemeManager.getInstance().getProfileHolder().getValue()?.authInfo?.education?.documents?.get(0)
                )
                binding.footerImage.setVisibility(View.VISIBLE)
                binding.footerContainer.setVisibility(View.GONE)
            }
        }
        binding.footerText.setVisibility(View.GONE)
    }

    /**
     * Drives the school search overlay. Each text change is trimmed and compared with searchKey,
     * and only a new non-empty query reaches SchoolSearchSource. Results go to resultList together
     * with this fragment as the selection callback.
     */
    fun initTitleSearch() {
        binding.inputEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                val kw = s?.toString()?.trim()
                // Places the cursor at the length of the trimmed text. For "ab " the trimmed text
                // is "ab", so the cursor goes to 2. The trimmed length is never longer than the
                // text, so the index is always valid.
                binding.inputEdit.setSelection(kw?.length ?: 0)
                if (TextUtils.equals(searchKey, kw)) {
                    return
                }
                searchKey = kw
                if (!TextUtils.isEmpty(searchKey)) {
                    ViewUtils.show(
                        binding.resultImage,
                        binding.emptyContainer
                    )
                    // A valid list hides both hints. An empty or invalid result shows the feedback
                    // hint and clears the list, so the user can ask for the school to be added.
                    schoolSearcher.loadItems(searchKey) { list ->
                        if (DataUtils.valid(list)) {
                            binding.emptyText.setVisibility(View.GONE)
                            binding.resultText.setVisibility(View.GONE)
                            binding.resultList.search(
                                searchKey,
                                list!!,
                                this@VerifyEduFragment
                            )
                        } else {
                            binding.resultText.setVisibility(View.VISIBLE)
                            binding.emptyText.setVisibility(View.GONE)
                            binding.resultList.search(
                                searchKey,
                                emptyList(),
                                this@VerifyEduFragment
                            )
                        }
                    }
                } else {
                    // An empty query hides the clear icon and the feedback hint, shows the empty
                    // hint and clears the list.
                    ViewUtils.setGone(
                        binding.resultImage,
                        binding.resultText
                    )
                    ViewUtils.show(binding.emptyText)
                    binding.resultList.search(
                        searchKey,
                        emptyList(),
                        this@VerifyEduFragment
                    )
                }
            }
        })
        binding.phoneEdit.setOnClickListener { showSearchTitle(it) }
        binding.titleText.setOnClickListener { cancelTitleSearch(it) }
        binding.resultImage.setOnClickListener { clearInputText(it) }
        // Hides the keyboard as soon as the result list starts dragging or settling. The
        // AbsListView idle constant and RecyclerView's idle state are both 0, so the comparison
        // holds.
        mTitleSearchListener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    KeyBoardUtils.hideSoftInput(binding.inputEdit)
                }
            }
        }
        binding.resultList.addOnScrollListener(mTitleSearchListener!!)
    }

    /**
     * Opens the overlay with an empty query. Setting the text to "" also fires the watcher, which
     * clears the list when searchKey was not already empty.
     */
    private fun showSearchTitle(view: View?) {
        binding.inputEdit.setText("")
        binding.inputEdit.requestFocus()
        KeyBoardUtils.showSoftInput(binding.inputEdit)
        binding.titleText.setVisibility(View.VISIBLE)
        binding.emptyContainer.setVisibility(View.VISIBLE)
        binding.emptyText.setVisibility(View.VISIBLE)
        binding.resultText.setVisibility(View.GONE)
    }

    /**
     * Closes the overlay without changing the school that is already selected.
     */
    private fun cancelTitleSearch(view: View?) {
        KeyBoardUtils.hideSoftInput(binding.inputEdit)
        binding.emptyContainer.setVisibility(View.GONE)
    }

    private fun clearInputText(view: View?) {
        binding.inputEdit.setText("")
    }

    /**
     * Called by the result list and by onViewReady. updateSubmitEnabled reads the text field,
     * which is already set at that point, so assigning selectedCollege after it does not change
     * the result.
     */
    override fun onResult(data: IVerifyItem?) {
        binding.phoneEdit.setText(data?.name)
        binding.emptyContainer.setVisibility(View.GONE)
        KeyBoardUtils.hideSoftInput(binding.inputEdit)
        updateSubmitEnabled()
        selectedCollege = data
    }

    /**
     * Photos picked in this dialog reach ProfilePictureCallback.crop.
     */
    private fun showSelectPhotoSource(v: View) {
        profilePictureSourceDialog =
            PictureSelectorDialog.showWithSelector(requireActivity(), pictureSourceCallback)
    }

    /**
     * Auth type 1 is passed to the example page. The panel opens only when the context is this
     * app's FragmentActivity; otherwise the tap does nothing.
     */
    private fun showVerifyExample(v: View) {
        val args = Bundle()
        args.putInt("PARAM_AUTH_TYPE", 1)
        val fragment = Fragment.instantiate(
            requireContext(),
            VerifyExampleFragment::class.java.getName(), args
        )
        if (getContext() is FragmentActivity) {
            PagePanelHelper.FACTORY.showPanelWithOffset(
                (getContext() as FragmentActivity).getSupportFragmentManager(),
                fragment as VerifyExampleFragment,
                bundle = args,
                topOffset = 0
            )
        }
    }

    /**
     * Clearing both the Uri and the URL disables submit until a new photo is picked. hasLocalImage
     * is left as it is. A pending upload's result is then dropped by UploadResultCallback, because
     * its source Uri no longer matches.
     */
    private fun resetImage(view: View?) {
        binding.footerImage.setVisibility(View.GONE)
        binding.footerContainer.setVisibility(View.VISIBLE)
        binding.footerIcon.setVisibility(View.GONE)
        localImageUri = null
        localImagePath = null
        updateSubmitEnabled()
    }

    private fun reSubmit(view: View?) {
        showSubmitState()
    }

    /**
     * The analytics event fires on every press. In the failed state, the first press only opens
     * the submit form. For the polling trace: the first retrySubmit call sets retryCount to 1, and
     * the reset below sets it to 0. Delayed calls then count 1 to 5, and the sixth delayed call
     * uploads directly, after about 3 seconds in total.
     */
    private fun submit(v: View) {
        GalaxyReporter.reportEntryClickSimple("上传身份资料_上传")
        if (isVerifyFailed() && !autoSubmit) {
            autoSubmit = true
            showSubmitState()
            return
        }
        binding.retryButton.showLoading()
        retrySubmit()
        retryCount = 0
    }

    /**
     * Passes the current search text to the add-school page so it can be prefilled.
     */
    private fun jumpToFeedback(view: View?) {
        KeyBoardUtils.hideSoftInput(binding.inputEdit)
        VerifyAddSchoolFragment.start(requireContext(), binding.inputEdit.getText()?.toString())
    }

    /**
     * Three paths. An uploaded URL is submitted directly. An upload still pending is polled every
     * 500 ms. Otherwise the local photo is uploaded here and its URL submitted.
     */
    private fun retrySubmit() {
        retryCount++
        if (!TextUtils.isEmpty(localImagePath)) {
            submitEducation(localImagePath)
        } else if (hasLocalImage && retryCount <= 5) {
            // 图片仍在上传中，稍后重试
            MainHandler.handler.postDelayed(
                { retrySubmit() },
                500
            )
        } else {
            // Reached after polling gives up, or when no upload is pending. A failed upload, or
            // one with no URL, shows a toast and stops the button's loading state.
            UploadHelper.uploadFile(
                localImageUri,
                object : UploadHelper.UploadCallback {
                    override fun onResult(success: Boolean, imageUrl: String?, toastMessage: String?) {
                        if (success && !TextUtils.isEmpty(imageUrl)) {
                            submitEducation(imageUrl)
                        } else {
                            ToastUtils.showToast(context, "提交失败")
                            binding.retryButton.hideLoading()
                        }
                    }
                },
                false
            )
        }
    }

    /**
     * Sends the selected college and a document list holding the URL. The list is empty when the
     * URL is null.
     */
    private fun submitEducation(url: String?) {
        if (selectedCollege == null) {
            return
        }
        val list = ArrayList(listOfNotNull(url))
        val updates = ProfileEdit()
        val education = Education()
        education.college =
            CollegeBean(selectedCollege?.name, selectedCollege?.code)
        education.documents = list
        updates.authInfo.education = education
        // On success, a copy of the cached profile is patched with status 2, the documents and the
        // college, so that showAuditing reads the new values. The local photo and selection are
        // then cleared and the profile is fetched again. The activity of any
        // EditVerifyInfoFragment still referenced is finished.
        ProfileEditor
            .updateProfileEdit(updates, object : UploadResultListener {
                override fun onResult(result: Boolean, msg: String) {
                    if (result) {
                        ToastUtils.showToast(Core.context(), "提交成功")
                        val build = ProfileManager.getValue().copy()
                        if (build.authInfo?.education == null) {
                            build.authInfo?.education = Education()
                        }
                        build.authInfo?.education?.authStatus = 2
                        build.authInfo
                            ?.education?.documents = list
                        build.authInfo?.education?.college =
                            CollegeBean(
                                updates.authInfo.education?.college?.collegeName,
                                updates.authInfo.education?.college?.collegeCode
                            )
                        ProfileManager.update(build)
                        localImageUri = null
                        selectedCollege = null
                        AccountBizUtils.getProfile()

                        val editFragmentRef: Reference<EditVerifyInfoFragment>? =
                            EditVerifyInfoFragment.instance
                        if (editFragmentRef != null) {
                            val editFragment: EditVerifyInfoFragment? = editFragmentRef.get()
                            if (editFragment != null) {
                                editFragment.getActivity()?.finish()
                            }
                        }
                        showAuditing(true)
                    } else {
                        // Shows the server message, or a fixed failure string when the message is
                        // empty.
                        ToastUtils.showToast(
                            getContext(),
                            if (TextUtils.isEmpty(msg)) Core.context()
                                .getString(R.string.biz_verify_info_save_failed) else msg
                        )
                        binding.retryButton.hideLoading()
                    }
                }
            })
    }

    /**
     * Enabled only when the school field has text and there is either a photo Uri or an uploaded
     * URL. For example, a school with no photo gives false, while crop sets the Uri before calling
     * this, so picking a photo afterwards gives true.
     */
    private fun updateSubmitEnabled() {
        binding.retryButton
            .setEnabled(
                !TextUtils.isEmpty(binding.phoneEdit.text)
                        && (!TextUtils.isEmpty(
                    if (localImageUri == null
                    ) null
                    else localImageUri.toString()
                )
                        || !TextUtils.isEmpty(localImagePath))
            )
    }

    fun setWorkFragment(workFragment: VerifyWorkFragment?) {
        this.workFragment = workFragment
    }

    /**
     * The condition reads as (work input changed) OR (education input present). Either case shows
     * a confirmation dialog whose confirm button finishes the activity, and returning true
     * consumes the back press. Any exception thrown in this block falls through to the default
     * handling.
     */
    override fun onBackPressed(): Boolean {
        try {
            if (workFragment != null && workFragment!!.hasInputChanged() || hasEducationInput()) {
                KeyBoardUtils.hideSoftInput(binding.inputEdit)
                DialogHelper.builder().title("")
                    .message("退出信息不保留，确定退出吗")
                    .target(this, 0).callback(object : DialogCallback {
                        override fun onCancel2(dialogDelegate: DialogDelegate?): Boolean {
                            return false
                        }

                        override fun onConfirm(dialogDelegate: DialogDelegate?): Boolean {
                            getActivity()?.finish()
                            return false
                        }
                    }).show(getActivity())
                return true
            }
        } catch (ignored: Exception) {
        }
        return super.onBackPressed()
    }

    /**
     * The upload strategy given to the photo selector. Its upload method does nothing, and the
     * work happens in crop, which receives the picked Uri.
     */
    class ProfilePictureCallback(verifyEduFragment: VerifyEduFragment) : UploadStrategy {
        val fragment: VerifyEduFragment = verifyEduFragment

        override fun getType(): String {
            return "PROFILE"
        }

        override fun getSceneConfig(): SceneConfig {
            return SceneConfig.CAMERA_PROFILE
        }

        override fun upload(url: String, listener: UploadResultListener) {}

        override fun crop(context: Context, uri: Uri, callback: MediaPicker.MediaCallback) {
            // Copies the picked content into a new cache file in 8 KB chunks until read returns
            // -1, so the upload always works on a file Uri. If the copy fails, the method returns
            // before touching the fragment state, and the dialog stays open.
            val file = File(AlbumMediaUtils.createImageFile(File(AlbumMediaUtils.getCacheDirPath(context))))
            try {
                file.createNewFile()
                FileOutputStream(file).use { outputStream: OutputStream ->
                    context.getContentResolver().openInputStream(uri).use { inputStream: InputStream? ->
                        // 创建缓冲区
                        val buffer = ByteArray(8192)
                        inputStream?.let {
                            var bytesRead: Int
                            while ((it.read(buffer)).also { bytesRead = it } > 0) {
                                outputStream.write(buffer, 0, bytesRead)
                            }
                        }
                        // 刷新缓冲区，流由 use 关闭
                        outputStream.flush()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return
            }

            // 将复制后的文件Uri保存在Fragment中
            fragment.localImageUri = Uri.fromFile(file)
            // Marks an upload as pending so that retrySubmit polls instead of uploading again.
            fragment.hasLocalImage = true
            // UploadResultCallback captures localImageUri when it is constructed, so it must be
            // created after the assignment above.
            UploadHelper.uploadFile(fragment.localImageUri, UploadResultCallback(fragment), false)
            fragment.binding.footerImage.loadImageFromUri(fragment.getTracker(), fragment.localImageUri)

            fragment.binding.footerImage.setVisibility(View.VISIBLE)
            fragment.binding.footerContainer.setVisibility(View.GONE)
            fragment.binding.footerIcon.setVisibility(View.VISIBLE)
            // The dialog is dismissed only after a successful copy.
            val dialog: BaseBottomSheetFragment? = fragment.profilePictureSourceDialog
            dialog?.dismiss()
            fragment.updateSubmitEnabled()
        }

        /**
         * 上传结果回调
         */
        class UploadResultCallback(
            private val fragment: VerifyEduFragment
        ) : UploadHelper.UploadCallback {
            /**
             * The photo Uri this upload belongs to, used to spot results that arrive after the
             * photo changed.
             */
            private val sourceUri: Uri? = fragment.localImageUri

            /**
             * Results for an older photo are ignored. For example, if photo A is still uploading
             * when B is picked, A's result returns early and B's state is kept. A result with no
             * URL still clears hasLocalImage, so the next retrySubmit call uploads again.
             */
            override fun onResult(success: Boolean, imageUrl: String?, toastMessage: String?) {
                if (sourceUri != fragment.localImageUri) {
                    return
                }
                fragment.localImagePath = imageUrl
                fragment.hasLocalImage = false
            }
        }
    }
}
