/*
 * Runs a create-group form that can be shown as a full page or inside a FragmentPagePanel. The two
 * inputs feed the view model through onAvailableChange, which sets whether submit is enabled and
 * whether leaving is guarded. Submitting calls viewModel.createGroup, then either showError or
 * handleCreateSuccess. The edited flag is shared by submit, success, back handling and
 * shouldInterceptClose, so it decides whether closing is blocked or an exit dialog appears.
 * Picture selection returns through ChangeListenerHolder under listenerKey, and a global layout
 * listener resizes a spacer when the soft keyboard opens or closes.
 */
package com.netease.newsreader.chat.session.group.create

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import androidx.fragment.app.viewModels
import analytics.GalaxyReporter
import app.bridge3.CommonUiHelper
import app.callback2.FragmentIntentHelper
import app.listener.ChangeListenerHolder
import app.pager.PanelListener
import app.perf.PerfTracker
import app.R
import app.theme.ThemeSetter
import app.databinding.GroupCreateBinding
import com.netease.cm.core.Core
import com.netease.cm.core.call.ICallback
import com.netease.cm.core.failure.Failure
import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.home.MainActivity
import com.netease.newsreader.chat.base.BaseVDBFragment
import com.netease.newsreader.chat.session.basic.ChatRouter
import com.netease.newsreader.chat.session.group.chat.bean.GroupChatHomeBean
import com.netease.newsreader.common.base.view.InputEditView
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.dialog.BaseBottomDialog
import com.netease.newsreader.common.dialog.BottomDialogSimple
import com.netease.newsreader.common.dialog.panel.FragmentPagePanel
import theme.ThemeManager
import topbar2.TopBarUtils

class CreateGroupChatFragment : BaseVDBFragment<GroupCreateBinding>(),PanelListener, BaseBottomDialog.DismissChecker , InputEditView.OnAvailableChangeListener {
    private val viewModel: GroupCreateViewModel by viewModels()
    /**
     * Unique per instance, so picture-selector results routed through ChangeListenerHolder reach
     * only this fragment; the same key is passed to showPictureSelector and checked in
     * onListenerChange.
     */
    private val listenerKey = this.hashCode().toString()
    private var callback: ICallback<String>? = null
    /**
     * Set by onPanelShow and null otherwise, which picks the back and exit path used in
     * onBackPressed and showExitDialog.
     */
    private var panel: FragmentPagePanel? = null
    private var edited = false

    override fun getPageName(): String? = PerfTracker.buildInstanceKey("group.create", this)

    override fun getLayoutId3(): Int = R.layout.layout_create_group_chat_view

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.viewModel = viewModel
        // Each argument key is read into the view-model field shown on its line, exactly as
        // createIntent stored them.
        viewModel.avatarUrl = arguments?.getString(BIZ_ID_KEY)
        viewModel.name = arguments?.getString(BIZ_TYPE_KEY)
        viewModel.description = arguments?.getString(FROM_KEY)
        initViews()
        PerfTracker.completeOnDraw(getPageName()!!, view)
        // Removed again in onDestroy and onDialogShow; the window keeps listeners registered on
        // it, so it must be taken off.
        activity?.window?.decorView?.viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)
    }

    private fun initViews(){
        finishSingleActivity()
        // A picture already picked into category wins; otherwise the current account's profile
        // head is shown.
        if (!TextUtils.isEmpty(viewModel.category)){
            binding.bannerImage.loadImage(viewModel.category)
        }
        else{
            binding.bannerImage.loadImage(ThemeManager.getInstance().getAccount().getProfile().head)
        }
        binding.backIcon.setOnClickListener{
            binding.noticeInput.hideKeyboard()
            binding.nameInput.hideKeyboard()
            onBackPressed()
        }
        binding.noticeInput.setOnAvailableChangeListener(this)
        // Both text-change callbacks write their two numbers into a counter label as "start /
        // count".
        binding.noticeInput.setOnTextChangeListener { _, start, count -> binding.hintText.text = "$start / $count" }
        binding.nameInput.setOnAvailableChangeListener(this)
        binding.nameInput.setOnTextChangeListener { _, start, count -> binding.tipText.text = "$start / $count" }
        binding.switchButton.isChecked = viewModel.isPublic
        binding.switchButton.setOnCheckedChangeListener { _, isChecked -> viewModel.isPublic = isChecked }
        binding.submitButton.setOnClickListener {
            submitCreate()
            GalaxyReporter.reportEntranceWithId(viewModel.description, viewModel.memberIds)
        }
        binding.avatarContainer.setOnClickListener {
            binding.noticeInput.hideKeyboard()
            binding.nameInput.hideKeyboard()
            CommonUiHelper.showPictureSelector(activity, listenerKey)
        }
        // Returning false leaves the touch unconsumed, so the container still scrolls while the
        // keyboards are hidden.
        binding.scrollContainer.setOnTouchListener { v, event ->
            binding.noticeInput.hideKeyboard()
            binding.nameInput.hideKeyboard()
            return@setOnTouchListener false
        }
        ChangeListenerHolder.getManager().addListener(listenerKey, this)
    }

    private fun showExitDialog(){
        BottomDialogSimple.BottomDialogSimpleBuilder().setPositiveButton(Core.context().getString(R.string.exit_edit)) {
            // Inside MainActivity the panel is left directly; elsewhere the host is notified with
            // code 5, as in onBackPressed.
            if (requireActivity() is MainActivity){
                panel?.goBackDirect()
            }
            else{
                TopBarUtils.notifyFragment(this@CreateGroupChatFragment, 5, null)
            }
        }.setShowCancel(true).setTitle(Core.context().getString(R.string.save_intercept)).show(activity?.supportFragmentManager, "simpleTag")
    }

    private fun updateSubmitState(infoChanged: Boolean){
        // Enabled only when the view model reports member ids.
        binding.submitButton.isEnabled = viewModel.hasMemberIds()
        if (infoChanged){
            // Sticky: once true it stays true until handleCreateSuccess, even if the inputs are
            // later cleared.
            edited = edited || viewModel.hasMemberIds()
        }
    }

    private fun submitCreate(){
        binding.noticeInput.hideKeyboard()
        binding.nameInput.hideKeyboard()
        binding.submitButton.showLoading()
        // Dragging is disabled during the request and enabled again on both error and success.
        panel?.setDraggable(false)
        // This is set before the request, so shouldInterceptClose returns true while creation
        // runs. Success resets it to false.
        edited = true
        viewModel.createGroup(onError = { _, msg ->
            showError(msg)
        }) {
            handleCreateSuccess(it)
        }
    }

    fun showError(msg: String){
        ToastUtils.showToast(Core.context(), msg)
        // The edited flag is left true here, so after a failed request the close stays
        // intercepted.
        callback?.onFailure(Failure(msg))
        binding.submitButton.hideLoading()
        panel?.setDraggable(true)
    }

    fun handleCreateSuccess(groupChatHome: GroupChatHomeBean?){
        // Cleared before onBackPressed below, so a page with no panel leaves without the exit
        // dialog.
        edited = false
        binding.submitButton.hideLoading()
        panel?.setDraggable(true)
        binding.noticeInput.setFixedText(viewModel.memberIds)
        binding.nameInput.setFixedText(viewModel.inviteCode)
        // A missing response or group id becomes an empty string, which is still passed to the
        // callback and the router.
        val groupId = groupChatHome?.groupInfo?.groupId?:""
        callback?.onSuccess(groupId)
        ChatRouter.openGroupChat(activity, groupId, groupChatHome)
        onBackPressed()
    }

    override fun onApplyTheme(themeSettingsHelper: ThemeSetter, view: View?) {
        super.onApplyTheme(themeSettingsHelper, view)
        binding.noticeInput.applyThemeColors()
        binding.nameInput.applyThemeColors()
    }

    override fun onPanelShow(dialog: FragmentPagePanel?) {
        this.panel = dialog
    }

    /**
     * The close is intercepted only while edited is true.
     */
    override fun shouldInterceptClose(dialog: BaseBottomDialog?): Boolean = edited

    override fun onAvailableChange(input: View?, available: Boolean) {
        // Computed before the view model is overwritten on the next two lines; swapping the order
        // would always yield false.
        val infoChanged = !TextUtils.equals(viewModel.memberIds, binding.noticeInput.text) || !TextUtils.equals(viewModel.inviteCode, binding.nameInput.text)
        viewModel.memberIds = binding.noticeInput.text
        viewModel.inviteCode = binding.nameInput.text
        updateSubmitState(infoChanged)
    }

    override fun onBackPressed(): Boolean {
        // With a panel the panel handles back; without one, an edited form asks first and an
        // unedited one notifies the host with code 5. Always reports the back press as handled.
        panel?.let {
            it.goBackOrDismiss()
        }?:run {
            if (edited){
                showExitDialog()
            }
            else{
                TopBarUtils.notifyFragment(this@CreateGroupChatFragment, 5, null)
            }
        }
        return true
    }

    override fun onDestroy() {
        ChangeListenerHolder.getManager().removeListener(listenerKey, this)
        activity?.window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
        super.onDestroy()
    }

    override fun onListenerChange(key: String?, type: Int, code: Int, value: Any?) {
        super.onListenerChange(key, type, code, value)
        if (TextUtils.equals(key, listenerKey)) {
            // Empty or non-string values are ignored, and a value equal to the current category
            // skips a reload.
            if (value is String && !TextUtils.isEmpty(value)){
                if (TextUtils.equals(viewModel.category, value)){
                    return
                }
                viewModel.category = value
                // Posted so the image loads on the view's thread after the current layout pass.
                binding.bannerImage.post { binding.bannerImage.loadImage(value) }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        binding.noticeInput.hideKeyboard()
        binding.nameInput.hideKeyboard()
    }

    // Resizes the bottom spacer to the height taken by the soft keyboard
    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        // Takes the first positive visible height as the keyboard-free height. Later the spacer
        // gets the difference, e.g. 2000 recorded and 1200 now visible gives an 800 px spacer, and
        // closing the keyboard brings it back to 0.
        val r = Rect()
        activity?.window?.decorView?.getWindowVisibleDisplayFrame(r)
        if (maxDisplayHeight == 0) {
            if (r.height() > 0) {
                maxDisplayHeight = r.height()
            }
        } else {
            // Only when the height differs, so requestLayout does not start a new layout pass each
            // time.
            if (binding.divider.height != maxDisplayHeight - r.height()) {
                binding.divider.layoutParams.height = maxDisplayHeight - r.height()
                binding.divider.requestLayout()
            }
        }
    }
    /**
     * Read only when the listener runs, so declaring it after the listener works; 0 means no
     * height recorded yet.
     */
    private var maxDisplayHeight: Int = 0

    override fun onDialogShow(dialog: BaseBottomDialog?) {
        binding.noticeInput.hideKeyboard()
        binding.nameInput.hideKeyboard()
        // Stops picker results and keyboard resizing while a dialog is on top of the page.
        ChangeListenerHolder.getManager().removeListener(listenerKey, this)
        activity?.window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
        super.onDialogShow(dialog)
    }

    companion object{
        val BIZ_TYPE_KEY = "KEY_BIZ_TYPE"
        val BIZ_ID_KEY = "KEY_BIZ_ID"
        val FROM_KEY = "KEY_FROM"

        fun createIntent(context: Context, bizId: String, bizType: String, from: String?): Intent? {
            val profileHolder = ProfileManager
            // A user muted for "groupChat" sees the muted message and gets null, so callers must
            // handle a missing intent.
            if (profileHolder.getData().isMuted("groupChat")) {
                ToastUtils.showToast(Core.context(), profileHolder.getData().getMutedMsg("groupChat"))
                return null
            }
            val args = Bundle()
            args.putString(BIZ_TYPE_KEY, bizType)
            args.putString(BIZ_ID_KEY, bizId)
            args.putString(FROM_KEY, from)
            // The fragment's class name is passed twice and the three arguments go into a Bundle
            // that onViewCreated reads back.
            val intent = FragmentIntentHelper.createIntent(context, CreateGroupChatFragment::class.java.name, CreateGroupChatFragment::class.java.name, args)
            FragmentIntentHelper.applyTransitionType1(intent)
            FragmentIntentHelper.applyStatusBarType3(intent)
            return intent
        }
    }
}
