/*
 * Runs a workplace-verification screen where the user picks a company and attaches a proof photo,
 * then submits both to the profile editor. The company comes from a keyword search, from the
 * free-work dialog, or from the saved profile. The workplace authStatus in the cached profile
 * picks one of four screen states when the view is ready. The picked photo is copied to a cache
 * file and uploaded in the background. selectedItem, imageUri, imagePath and pendingUpload are
 * shared by the photo loader, onResult and submitWork, so submitWork can wait briefly for that
 * upload before starting its own. A successful submit writes status 2 into the local profile and
 * switches to the reviewing state.
 */
package com.netease.community.verify

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import alert.DialogHelper
import analytics.GalaxyReporter
import span.SpanTextUtils
import app.databinding.VerifyInfoBinding3
import app.media3.MediaPicker
import app.profileimage.UploadResultListener
import app.profileimage.UploadStrategy
import app.res.ColorRes2
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds
import app.touch.ViewUtils
import com.netease.cm.core.Core
import com.netease.cm.core.utils.DataUtils
import com.netease.cm.core.utils.KeyBoardUtils
import com.netease.community.base.BaseVDBFragment
import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.account.data.Workplace
import com.netease.community.biz.account.util.AccountBizUtils
import com.netease.community.biz.pc.account.PictureSelectorDialog
import com.netease.community.biz.pc.account.UploadHelper
import com.netease.community.biz.permission.config.SceneConfig
import com.netease.community.biz.setting.fragment.EditVerifyInfoFragment
import com.netease.community.biz.setting.fragment.ProfileEditor
import com.netease.community.utils.GradientUtils
import com.netease.community.utils.MainHandler
import com.netease.community.verify.company.AddCompanyDialog
import com.netease.community.verify.company.bean.CompanyBean
import com.netease.community.verify.info.bean.ProfileEdit
import com.netease.newsreader.common.album.util.AlbumMediaUtils
import com.netease.newsreader.common.base.activity.FragmentActivity
import com.netease.newsreader.common.base.dialog.base.DialogFragment
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.dialog.panel.PagePanelHelper
import dialog.DialogCallback
import dialog.DialogDelegate
import theme.ThemeManager
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import verify.search.CompanySearchSource

/**
 * Also acts as the ResultCallback that the search list and WorkSelectListener report a chosen
 * company to, so every selection goes through onResult.
 */
class VerifyWorkFragment : BaseVDBFragment<VerifyInfoBinding3>(), ResultCallback<IVerifyItem> {

    /**
     * Created on the first non-empty keyword; its results come back through the lambda in
     * afterTextChanged.
     */
    private val workHelper: CompanySearchSource by lazy {
        CompanySearchSource()
    }
    /**
     * Set only by onResult; its code decides isSelfEmployedItem, and its name and code become the
     * submitted CompanyBean. It is cleared after a successful submit.
     */
    private var selectedItem: IVerifyItem? = null //选择的item
    /**
     * Holds the last trimmed search text, so afterTextChanged can skip edits that leave the
     * trimmed text unchanged, such as adding a trailing space.
     */
    private var searchKeyword: String? = null //输入的搜索内容

    // 隐藏所有状态相关的view
    private fun hideStatusViews() {
        // The status screens use this when the saved company has one of the two special codes,
        // because those entries carry no proof photo.
        binding.uploadPic.visibility = View.GONE
        binding.verifyClickUpload.visibility = View.GONE
        binding.verifyUploadDelete.visibility = View.GONE
        binding.example.visibility = View.GONE
        binding.uploadPic.visibility = View.GONE
        binding.verifyUploadDelete.visibility = View.GONE
        binding.verifyClickUpload.visibility = View.GONE
        binding.searchResult.visibility = View.GONE

    }

    /**
     * Lets onBackPressed also count unsaved input from the education form when it decides whether
     * to warn.
     */
    private var eduFragment: VerifyEduFragment? = null
    fun setEduFragment(eduFragment: VerifyEduFragment?) {
        this.eduFragment = eduFragment
    }

    /**
     * 输出用户是否输入了有效信息
     */
    fun hasInputChanged(): Boolean {
        // True once a photo file exists or a selection with a non-empty name was made. Choosing a
        // special-code item nulls imageUri, so only its name counts.
        return  imageUri != null || !TextUtils.isEmpty(selectedItem?.name)
    }

    /**
     * Returning true consumes the back press while the confirm dialog is open. Confirm finishes
     * the whole activity, not just this fragment.
     */
    override fun onBackPressed(): Boolean {
        try {
            if ((eduFragment?.hasEducationInput() == true) || hasInputChanged()) {
                //输入过信息了 给个提示吧
                val binding = binding
                // Closes the keyboard first so it does not cover the dialog.
                KeyBoardUtils.hideSoftInput(binding.editView)
                DialogHelper.builder()
                    .title("")
                    .message("退出信息不保留，确定退出吗")
                    .target(this,0)
                    .callback(object : DialogCallback {
                        override fun onCancel2(dialog: DialogDelegate?): Boolean {
                            // Do nothing
                            return false
                        }

                        override fun onConfirm(dialog: DialogDelegate?): Boolean {
                            getActivity()?.finish()
                            return false
                        }
                    }).show(activity)
                return true
            }
        } catch (e: Exception) {

        }

        // Reached when nothing was entered or when the check threw, so back falls through to the
        // base behaviour.
        return super.onBackPressed()
    }

    /**
     * imageUri is the local cache copy of the picked photo, and imagePath is the remote URL
     * returned by its upload. pendingUpload is true from the start of that upload until its
     * callback arrives.
     */
    private var imageUri: Uri? = null
    private var imagePath: String? = null
    private var pendingUpload = false

    /**
     * Passed to PictureSelectorDialog as the strategy that handles a picked image.
     */
    private val photoLoader: ProfilePhotoLoader by lazy {
        ProfilePhotoLoader(this)
    }

    /**
     * Its crop step does no cropping. It copies the picked content Uri into a new cache file,
     * starts the upload itself and updates the preview, which is why upload is left empty.
     */
    class ProfilePhotoLoader(fragment: VerifyWorkFragment) : UploadStrategy {
        private val fragment: VerifyWorkFragment
        init {
            this.fragment = fragment
        }
        /**
         * On any copy exception it returns before touching fragment state, so the previous photo,
         * preview and pendingUpload stay as they were. If the resolver gives a null stream, the
         * new file stays empty and is still used.
         */
        override fun crop(context: Context, uri: Uri, callback: MediaPicker.MediaCallback) {
            val photoFile =
                File(AlbumMediaUtils.createImageFile(File(AlbumMediaUtils.getCacheDirPath(context))))
            var photoFos: FileOutputStream? = null
            var inputStream: InputStream? = null
            try {
                photoFile.createNewFile()
                photoFos = FileOutputStream(photoFile)
                inputStream = context.getContentResolver().openInputStream(uri)
                if (inputStream != null) {
                    val buffer = ByteArray(8192)
                    var len: Int
                    // read returns -1 at end of stream, so the > 0 test ends the loop. Each chunk
                    // writes only len bytes, so a short last read adds no stale buffer bytes.
                    while (inputStream.read(buffer).also { len = it } > 0) {
                        photoFos.write(buffer, 0, len)
                    }
                }
                photoFos.flush()
            } catch (e: Exception) {
                e.printStackTrace()
                return
            } finally {
                try {
                    photoFos?.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                try {
                    inputStream?.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Both fields are set before the upload starts, so a submit pressed right away sees
            // pendingUpload and waits instead of uploading the same file a second time.
            fragment.imageUri = Uri.fromFile(photoFile)
            fragment.pendingUpload = true
            //先上传图片
            val callback: UploadHelper.UploadCallback = object : UploadHelper.UploadCallback {
                override fun onResult(
                    success: Boolean,
                    imageUrl: String?,
                    toastMessage: String?
                ) {
                    // Drops a late result if the user deleted the photo or picked another one
                    // meanwhile. Example: photo A is uploading and the user picks B; A's callback
                    // sees imageUri pointing at B's file and returns, so A's URL never pairs with
                    // B.
                    if (fragment.imageUri != Uri.fromFile(photoFile)) return
                    // imageUrl may be null when the upload failed. pendingUpload is cleared either
                    // way, so submitWork then takes its own upload branch.
                    fragment.imagePath = imageUrl
                    fragment.pendingUpload = false
                }
            }
            UploadHelper.uploadFile(fragment.imageUri, callback, false)

            // Needs the fragment's view binding to be alive when the copy finishes.
            fragment.binding!!.uploadPic.loadImageFromUri(
                fragment.getTracker(),
                fragment.imageUri
            )
            fragment.binding!!.uploadPic.visibility = View.VISIBLE
            fragment.binding!!.verifyClickUpload.visibility = View.GONE
            fragment.binding!!.verifyUploadDelete.visibility = View.VISIBLE
            //选择以后关掉弹窗
            fragment.pictureDialog?.dismiss()
            // A new photo can be the last missing piece for a regular company, so the submit state
            // is rechecked.
            fragment.refreshSubmitEnabled()
        }

        override fun upload(url: String, listener: UploadResultListener) {
            //NOOP
        }

        override fun getSceneConfig(): SceneConfig {
            return SceneConfig.CAMERA_PROFILE
        }

        override fun getType(): String {
            return "PROFILE"
        }
    }
    private var pictureDialog: PictureSelectorDialog? = null

    private var scrollListener: RecyclerView.OnScrollListener? = null

    /**
     * Called once from onViewReady. It wires the search box, its clear and cancel buttons, the
     * editViewMask entry point and keyboard hiding on scroll.
     */
    fun bindListeners() {
        binding.editView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // The text is trimmed, but setSelection uses the untrimmed length, so the cursor
                // stays at the very end of what was typed.
                val input = s?.toString()?.trim()
                binding.editView.setSelection(s?.length ?: 0)
                // An unchanged trimmed keyword would only repeat the last search, so it returns
                // early.
                if (TextUtils.equals(searchKeyword, input)) {
                    return
                }
                searchKeyword = input
                if (!TextUtils.isEmpty(searchKeyword)) {
                    ViewUtils.show(binding.searchEditClean)
                    // Non-null is guaranteed here by the isEmpty check just above.
                    workHelper.loadItems(searchKeyword!!) { items -> showSearchResult(items) }
                } else {
                    // With an empty keyword the list is cleared, the add-company row is hidden and
                    // the free-work entry is shown again.
                    ViewUtils.setGone(binding.searchEditClean, binding.workAdd)
                    ViewUtils.show(binding.workFree)
                    binding.searchList.search(searchKeyword, emptyList(), this@VerifyWorkFragment)
                }

            }

            /**
             * 显示搜索结果
             */
            private fun showSearchResult(data: List<IVerifyItem>?) {
                // A non-empty result fills the list. Otherwise an add-company row shows the typed
                // name and a feedback link, and the list is cleared.
                if (DataUtils.valid(data)) {
                    binding.workAdd.visibility = View.GONE
                    binding.workFree.visibility = View.GONE
                    binding.searchList.visibility = View.VISIBLE
                    binding.searchList.search(searchKeyword, data!!, this@VerifyWorkFragment)
                } else {
                    binding.workFree.visibility = View.GONE
                    binding.workAdd.visibility = View.VISIBLE
                    binding.addCompanyName.text = binding.editView.text?.toString()?.trim()
                    binding.addCompanyTip.text = SpanTextUtils.buildClickableText(
                        "仍没找到你的公司？去反馈添加",
                        "去反馈添加",
                        ColorRes2.dark_accent,
                        DrawableIds.veriyf_example_arrow
                    )
                    // The click listener is set again on each empty result and replaces the
                    // previous one, so the dialog gets the text present at click time.
                    binding.workAdd.setOnClickListener {
                        // Assumes the fragment is hosted in a FragmentActivity; a different host
                        // would fail this cast when the row is tapped.
                        val fragmentActivity = context as FragmentActivity
                        val dialog: DialogFragment = AddCompanyDialog(
                            (fragmentActivity),
                            binding.editView.text?.toString()
                        )
                        dialog.showInActivity(this@VerifyWorkFragment.context as FragmentActivity)
                    }
                    binding.searchList.search(searchKeyword, emptyList(), this@VerifyWorkFragment)
                }
            }

        }
        )
        // editViewMask is the field that shows the chosen company. Tapping it clears the search
        // box, focuses it with the keyboard and opens the search panel with the free-work entry
        // visible.
        binding.editViewMask.setOnClickListener { view: View? ->
            binding.editView.setText("")
            binding.editView.requestFocus()
            KeyBoardUtils.showSoftInput(binding.editView)
            binding.searchResult.visibility = View.VISIBLE
            binding.workFree.visibility = View.VISIBLE
            binding.workAdd.visibility = View.GONE
        }
        // Closes the search panel without touching selectedItem, so the previous choice stays.
        binding.cancel.setOnClickListener { view: View? ->
            KeyBoardUtils.hideSoftInput(binding.editView)
            binding.searchResult.visibility = View.GONE
        }
        binding.searchEditClean.setOnClickListener { view: View? -> binding.editView.setText("") }
        scrollListener = object : RecyclerView.OnScrollListener() {
            // Any non-idle state, whether dragging or settling, hides the keyboard so results are
            // not covered while scrolling.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    KeyBoardUtils.hideSoftInput(binding.editView)
                }
            }
        }
        binding.searchList.addOnScrollListener(scrollListener!!)
    }

    /**
     * Counts submitWork calls while it waits for pendingUpload. The submit click resets it to 0
     * right after its first call, so the delayed runs count 1 to 6. Runs 1 to 5 each repost after
     * 500 ms, and run 6 uploads directly, about three seconds after the click.
     */
    private var retryCount = 0
    /**
     * authStatus 2 shows the reviewing state, 4 the failed state, 3 the passed state, and 1
     * prefills from the saved company. Any other status, or no workplace, leaves the layout's
     * default entry state.
     */
    override fun onViewReady(view: View?) {
        super.onViewReady(view)
        if (isApproved()) {
            //审核中
            showReviewing()
        } else if (isPendingReview()) {
            //审核不通过
            showVerifyFailed()
        } else if (isRejected()) {
            //审核通过
            showVerifyPassed()
        } else if (isUnsubmitted()) {
            //未提交过
            if (!ProfileManager.getProfile().authInfo?.workplace?.company?.companyName.isNullOrEmpty() &&
                !ProfileManager.getProfile().authInfo?.workplace?.company?.companyCode.isNullOrEmpty()
            ) {
                // Prefills through onResult only when both name and code are saved, so the usual
                // visibility and submit-enable rules apply.
                onResult(
                    CompanyBean(
                        ProfileManager.getProfile().authInfo?.workplace?.company?.companyName,
                        ProfileManager.getProfile().authInfo?.workplace?.company?.companyCode
                    )
                )
            }
            presetItem = CompanyBean(
                ProfileManager.getProfile().authInfo?.workplace?.company?.companyName,
                ProfileManager.getProfile().authInfo?.workplace?.company?.companyCode
            )
        }
        // Keeps the dialog reference so ProfilePhotoLoader.crop can dismiss it after a photo is
        // copied.
        binding.verifyClickUpload.setOnClickListener {
            pictureDialog = PictureSelectorDialog.showWithSelector(requireActivity(), photoLoader)
        }
        binding.example.setOnClickListener {
            val fragClassName: String = VerifyExampleFragment::class.java.name
            val args = Bundle()
            args.putInt("PARAM_AUTH_TYPE", 2)
            val baseFragment: Fragment =
                Fragment.instantiate(requireContext(), fragClassName, args)
            // The panel is only shown when the context is a FragmentActivity; otherwise the
            // instantiated fragment is dropped.
            if (context is FragmentActivity) {
                PagePanelHelper.FACTORY.showPanelWithOffset(
                    ((context as FragmentActivity).supportFragmentManager),
                    baseFragment as VerifyExampleFragment,
                    bundle = args,
                    topOffset = 0)
            }
        }

        // Clears both the local file and the remote URL, so a new photo is needed before a regular
        // company can be submitted again.
        binding.verifyUploadDelete.setOnClickListener {
            binding.uploadPic.visibility = View.GONE
            binding.verifyClickUpload.visibility = View.VISIBLE
            binding.verifyUploadDelete.visibility = View.GONE
            imageUri = null
            imagePath = null
            refreshSubmitEnabled()
        }
        // Returns the passed screen to an empty entry form so the user can verify again.
        binding.reVerify.setOnClickListener {
            resetSubmitButton()
        }
        binding.workFree.setOnClickListener {
            binding.editView.clearFocus()
            KeyBoardUtils.hideSoftInput(binding.editView)
            // The dialog's pick reaches onResult through WorkSelectListener as a CompanyBean.
            SelectFreeWorkDialog.show(this@VerifyWorkFragment.activity, WorkSelectListener(this))
        }
        binding.submit.setOnClickListener {
            GalaxyReporter.reportEntrance("上传身份资料_上传")
            // On the status-4 screen the first press only turns the form back into a fresh entry,
            // and the submitted flag makes this happen once. Later presses, and every press on
            // other screens, submit.
            if (isPendingReview() && !submitted) {
                submitted = true
                resetSubmitButton()
            } else {
                binding.submit.showLoading()
                submitWork()
                // Reset after the call because submitWork already raised the count for this first
                // attempt; see retryCount.
                retryCount = 0
            }

        }
        bindListeners()
    }


    /**
     * Turns the free-work dialog's name and code into a CompanyBean and hands it to onResult like
     * a search pick.
     */
    class WorkSelectListener(fragment: VerifyWorkFragment) :
        SelectFreeWorkDialog.OnWorkSelectListener {
        private val fragment: VerifyWorkFragment
        init {
            this.fragment = fragment
        }
        override fun onSelected(companyName: String, companyCode: String) {
            fragment.onResult(CompanyBean(companyName, companyCode))
        }
    }
    override fun getLayoutId3(): Int {
        return LayoutRes2.verify_work_layout
    }

    private var presetItem: IVerifyItem? = null

    /**
     * One-shot flag so the status-4 screen's first submit press only resets the form.
     */
    private var submitted = false

    //获取详细的认证状态
    fun isPendingReview(): Boolean {
        // All four status checks read workplace.authStatus from the ThemeManager account profile
        // and give false when authInfo or workplace is missing.
        var isReviewing = ThemeManager.getInstance().getAccount().getProfile().authInfo?.workplace?.let {
            it.authStatus == 4
        } ?: false
        return isReviewing
    }

    fun isRejected(): Boolean {
        var isReviewing = ThemeManager.getInstance().getAccount().getProfile().authInfo?.workplace?.let {
            it.authStatus == 3
        } ?: false
        return isReviewing
    }

    fun isApproved(): Boolean {
        var isReviewing = ThemeManager.getInstance().getAccount().getProfile().authInfo?.workplace?.let {
            it.authStatus == 2
        } ?: false
        return isReviewing
    }

    fun isUnsubmitted(): Boolean {
        var isReviewing = ThemeManager.getInstance().getAccount().getProfile().authInfo?.workplace?.let {
            it.authStatus == 1
        } ?: false
        return isReviewing
    }

    /**
     * Puts the screen in the empty entry state with submit disabled. Submit is turned on again
     * only through refreshSubmitEnabled after a company, and for regular companies a photo, is
     * chosen.
     */
    private fun resetSubmitButton() {
        binding.submit.isEnabled = false
        binding.editViewMask.isEnabled = true
        binding.editViewMask.setText("")
        binding.submit.setText("提交职场人认证")
        binding.uploadPic.alpha = 1.0f
        binding.editViewMask.alpha = 1.0f
        binding.reVerify.visibility = View.GONE
        binding.submit.hideLoading()
        binding.submit.background = Core.context().getDrawable(DrawableIds.base_common_button_bg)
        binding.submit.setTextColor(ColorRes2.base_common_button_text_color_black)
        binding.verifyUploadDelete.visibility = View.GONE
        binding.example.visibility = View.VISIBLE
        binding.uploadPic.visibility = View.GONE
        binding.verifyClickUpload.visibility = View.VISIBLE
        binding.verifyReason.visibility = View.GONE
    }

    /**
     * Special codes need only a shown name. Other companies need a name plus either a local photo
     * or a remote URL; for example, name shown with imageUri and imagePath both null leaves submit
     * disabled.
     */
    private fun updateSubmitEnabled() {
        if (isSelfEmployedItem) {
            this.binding.submit.isEnabled = binding.editViewMask.text.isNotEmpty()
        } else {
            this.binding.submit.isEnabled =
                binding.editViewMask.text.isNotEmpty() && (imageUri?.toString()
                    ?.isNotEmpty() == true || imagePath?.isNotEmpty() == true)
        }
    }

    /**
     * Status-4 state: submit stays enabled in red, and the saved company and first saved document
     * are shown dimmed. The reject reason appears when present, and special codes hide the photo
     * area entirely.
     */
    private fun showVerifyFailed() {
        binding.submit.isEnabled = true
        binding.submit.setText(ResourceIds.verify_fail)
        binding.example.visibility = View.VISIBLE
        binding.submit.background =
            GradientUtils.createHexSolidDrawable("#ffFF4E48", 1000f)
        binding.submit.setTextColor(ColorRes2.white)
        binding.uploadPic.alpha = 0.5f
        binding.editViewMask.isEnabled = false
        binding.editViewMask.alpha = 0.5f
        binding.editViewMask.setText(ProfileManager.getProfile().authInfo?.workplace?.company?.companyName ?: "")
        if (!ThemeManager.getInstance().getAccount().getProfile().authInfo?.workplace?.documents.isNullOrEmpty()) {
            binding.uploadPic.loadImage(
                ThemeManager.getInstance().getAccount().getProfile().authInfo?.workplace?.documents?.get(0)
            )
            binding.uploadPic.visibility = View.VISIBLE
            binding.verifyClickUpload.visibility = View.GONE
        }
        if (hasSelfEmployedCompany()) {
            hideStatusViews()
        }
        if (!TextUtils.isEmpty(ProfileManager.getProfile().authInfo?.workplace?.verifyRejectReason)) {
            binding.verifyReason.text = ProfileManager.getProfile().authInfo?.workplace?.verifyRejectReason
            binding.verifyReason.visibility = View.VISIBLE
        }
    }

    /**
     * Status-3 state: it shows the saved company and first document and offers reVerify. For
     * special codes it instead shows a disabled yellow "已提交" button with no photo area.
     */
    private fun showVerifyPassed() {
        this.binding.submit.setText("审核通过")
        this.binding.submit.background =
            GradientUtils.createHexSolidDrawable("#ff6BC40A", 1000f)
        binding.example.visibility = View.GONE
        binding.editViewMask.isEnabled = false
        binding.editViewMask.alpha = 0.5f
        binding.editViewMask.setText(ProfileManager.getProfile().authInfo?.workplace?.company?.companyName ?: "")
        if (!ThemeManager.getInstance().getAccount().getProfile().authInfo?.workplace?.documents.isNullOrEmpty()) {
            binding.uploadPic.loadImage(
                ThemeManager.getInstance().getAccount().getProfile().authInfo?.workplace?.documents?.get(0)
            )
            binding.uploadPic.visibility = View.VISIBLE
            binding.verifyClickUpload.visibility = View.GONE
            binding.verifyUploadDelete.visibility = View.GONE
        }

        binding.reVerify.visibility = View.VISIBLE
        binding.verifyReason.visibility = View.GONE
        if (hasSelfEmployedCompany()) {
            hideStatusViews()
            binding.reVerify.visibility = View.VISIBLE
            binding.submit.alpha = 1.0f
            binding.submit.isEnabled = false
            binding.submit.background =
                GradientUtils.createHexSolidDrawable("#ffFFD917", 1000f)
            binding.submit.setTextColor(ColorRes2.milk_black33)
            binding.submit.setText("已提交")
        }
    }

    // 审核中状态，刚提交时不展示已有的证明材料
    private fun showReviewing(isSubmit: Boolean = false) {
        binding.submit.isEnabled = false
        binding.submit.hideLoading()
        binding.submit.setText("职场人审核中")
        binding.submit.setTextColor(ColorRes2.milk_black33)
        binding.submit.background =
            GradientUtils.createHexSolidDrawable("#ffFFD917", 1000f)
        binding.submit.alpha = 0.5f
        binding.example.visibility = View.GONE
        binding.editViewMask.isEnabled = false
        binding.editViewMask.alpha = 0.5f
        binding.verifyUploadDelete.visibility = View.GONE
        binding.editViewMask.setText(ProfileManager.getProfile().authInfo?.workplace?.company?.companyName ?: "")
        if (!ThemeManager.getInstance().getAccount().getProfile().authInfo?.workplace?.documents.isNullOrEmpty() && !isSubmit) {
            binding.uploadPic.loadImage(
                ThemeManager.getInstance().getAccount().getProfile().authInfo?.workplace?.documents?.get(0)
            )
            binding.uploadPic.visibility = View.VISIBLE
            binding.verifyClickUpload.visibility = View.GONE
        }
        binding.verifyReason.visibility = View.GONE
        if (hasSelfEmployedCompany()) {
            hideStatusViews()
            binding.reVerify.visibility = View.VISIBLE
            binding.submit.alpha = 1.0f
            binding.submit.isEnabled = false
            binding.submit.background =
                GradientUtils.createHexSolidDrawable("#ffFFD917", 1000f)
            binding.submit.setText("已提交")
        }
    }

    /**
     * Checks the same two codes as isSelfEmployedItem, but against the saved profile instead of
     * the current selection.
     */
    private fun hasSelfEmployedCompany(): Boolean {
        return TextUtils.equals(
            ProfileManager.getProfile().authInfo?.workplace?.company?.companyCode,
            "company_zi_you_zhi_ye") || TextUtils.equals(ProfileManager.getProfile()
            .authInfo?.workplace?.company?.companyCode, "company_ling_huo_jiu_ye")
    }

    /**
     * A single Runnable, so each retry posts the same object back to MainHandler.
     */
    private val retryCallback = Runnable { submitWork() }

    /**
     * Checks in order: special codes submit with no photo, a ready imagePath submits at once, and
     * a pending upload is polled while retryCount is at most 5. Otherwise it uploads imageUri
     * itself, which also covers a failed background upload or running out of retries.
     */
    private fun submitWork() {
        if (isSelfEmployedItem) {
            submitProfile("")
            return
        }
        retryCount = retryCount + 1
        if (!TextUtils.isEmpty(imagePath)) {
            submitProfile(imagePath!!)
        }else if (pendingUpload && retryCount <= 5) {
            MainHandler.handler.postDelayed(retryCallback, 500)

        } else {
            //上传以后获取到图片地址 提交资料
            UploadHelper.uploadFile(imageUri, object : UploadHelper.UploadCallback {
                override fun onResult(
                    success: Boolean,
                    imageUrl: String?,
                    toastMessage: String?
                ) {
                    // A failed upload or empty URL stops the loading state with a toast; the user
                    // can press submit again.
                    if (!success || (imageUrl == null || TextUtils.isEmpty(imageUrl))) {
                        //显示提交失败
                        ToastUtils.showToast(context, "提交失败")
                        binding.submit.hideLoading()
                        return
                    }
                    submitProfile(imageUrl)
                }
            }, false)
        }

    }

    /**
     * The documents list holds the one URL passed in, and the same list is written into the local
     * profile on success.
     */
    private fun submitProfile(imageUrl: String) {
        val documents = arrayListOf(imageUrl)
        var edit = ProfileEdit()
        // The workplace is attached only when ProfileEdit starts with a non-null authInfo;
        // otherwise the edit is sent without it.
        edit.authInfo?.also { authInfo ->
            authInfo.workplace = Workplace().also { workplace ->
                workplace.company = CompanyBean(selectedItem?.name,selectedItem?.code)
                workplace.documents = documents
            }
        }
        ProfileEditor.updateProfileEdit(edit, object : UploadResultListener {
            override fun onResult(result: Boolean, msg: String) {
                if (result) {
                    ToastUtils.showToast(Core.context(), "提交成功")
                    // Works on profile.copy(), sets authStatus 2 with the new company and
                    // documents, and passes it to ProfileManager.update. That makes the reviewing
                    // state match without waiting for a server refresh.
                    ProfileManager.getProfile().copy().also { profile ->
                        //更新本地缓存
                        if (profile.authInfo?.workplace == null) {
                            profile.authInfo?.workplace = Workplace()
                        }
                        profile.authInfo?.workplace?.authStatus = 2
                        profile.authInfo?.workplace?.documents = documents
                        profile.authInfo?.workplace?.also { workplace ->
                            workplace.company = CompanyBean(edit.authInfo?.workplace?.company?.companyName,edit.authInfo?.workplace?.company?.companyCode)
                        }
                        ProfileManager.update(profile)
                        // Clearing these makes hasInputChanged false, so leaving after a submit
                        // does not prompt.
                        imageUri = null
                        selectedItem = null
                        AccountBizUtils.getProfile()
                        //关闭修改认证信息页面
                        EditVerifyInfoFragment.instance?.get()?.activity?.finish()
                        showReviewing(true)
                    }
                } else {
                    // Shows the server message, or a fallback string when it is empty, and stops
                    // the loading state so the user can retry.
                    ToastUtils.showToast(context, if (TextUtils.isEmpty(msg)) Core.context()
                        .getString(ResourceIds.biz_verify_info_save_failed) else msg)
                    binding.submit.hideLoading()
                }
            }

        })
    }

    /**
     * Used by search picks, free-work picks and the saved-profile prefill. A special code drops
     * any photo and hides the upload area; other companies show the preview or the upload button
     * depending on imageUri.
     */
    override fun onResult(t: IVerifyItem?) {
        selectedItem = t
        KeyBoardUtils.hideSoftInput(binding.editView)
        binding.searchResult.visibility = View.GONE
        binding.editViewMask.setText(t?.name)
        if (isSelfEmployedItem) {
            imageUri = null
            imagePath = null
            showSelfEmployedState()
        } else {
            if (imageUri != null) {
                binding.uploadPic.visibility = View.VISIBLE
                binding.verifyUploadDelete.visibility = View.VISIBLE
                binding.verifyClickUpload.visibility = View.GONE
            } else {
                binding.uploadPic.visibility = View.GONE
                binding.verifyUploadDelete.visibility = View.GONE
                binding.verifyClickUpload.visibility = View.VISIBLE
                binding.example.visibility = View.VISIBLE
            }
        }
        refreshSubmitEnabled()
    }

    /**
     * Compares the current selection's code with the two special codes; a null selection gives
     * false.
     */
    private val isSelfEmployedItem: Boolean
        /**
         * 是否为自由职业或灵活就业
         */
        get() = TextUtils.equals(
            selectedItem?.code,
            "company_zi_you_zhi_ye") || TextUtils.equals(selectedItem?.code, "company_ling_huo_jiu_ye")

    /**
     * Entry state for a special-code pick: no photo controls, the company field stays editable,
     * and the button reads "提交职业".
     */
    private fun showSelfEmployedState() {
        binding.uploadPic.visibility = View.GONE
        binding.reVerify.visibility = View.GONE
        binding.verifyUploadDelete.visibility = View.GONE
        binding.example.visibility = View.GONE
        binding.uploadPic.visibility = View.GONE
        binding.verifyUploadDelete.visibility = View.GONE
        binding.verifyClickUpload.visibility = View.GONE
        binding.searchResult.visibility = View.GONE
        binding.editViewMask.alpha = 1.0f
        binding.editViewMask.isEnabled = true
        binding.submit.setText("提交职业")
        binding.submit.background = Core.context().getDrawable(DrawableIds.base_common_button_bg)
        binding.verifyReason.visibility = View.GONE
    }

    /**
     * Used after any change to selection or photo so the button matches updateSubmitEnabled's
     * rules.
     */
    private fun refreshSubmitEnabled() {
        this.updateSubmitEnabled()
    }


}
