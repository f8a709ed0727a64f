/*
 * Hosts a screen for editing an account's ClawInfo chat introduction, its opening text and a list
 * of question/answer style cards, and for saving them. open() puts the ClawInfo into the arguments
 * as JSON, and onViewCreated parses it back, hands it to ClawChatSettingsVM and then wires up each
 * section. Edits go from text watchers into the view model. The view model's LiveData (clawInfo,
 * styles, events, saving and the two refining flags) flows back to refresh the views. The save
 * button is enabled only while hasUnsavedChanges() is true, and every exit path checks the saving
 * state first.
 */
package com.netease.newsreader.chat.session.personal.chat

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import app.callback2.FragmentIntentHelper
import app.databinding.ClawChatSettingsBinding
import app.databinding.ClawChatStyleBinding
import res.AppLayouts as LayoutRes
import app.res.ResourceIds as StringRes
import app.touch.TextWidthUtils
import app.util3.JsonUtils
import analytics.GalaxyReporter
import com.netease.cm.core.Core
import com.netease.community.base.BaseVDBFragment
import com.netease.community.biz.account.data.ClawInfo
import com.netease.community.biz.pc.ClawFieldUpdate
import com.netease.community.modules.publishnew.PublishHelper
import com.netease.newsreader.common.base.dialog.corner.StandardCornerDialog
import com.netease.newsreader.common.base.view.MyEditText
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.support.Support

/**
 * 龙虾对话设置页 Fragment
 */
class ClawChatSettingsFragment : BaseVDBFragment<ClawChatSettingsBinding>() {

    /**
     * Scoped to this fragment. The adapter and its holders read styles from it and also pass it
     * into each item binding as settingsVm.
     */
    private val viewModel by viewModels<ClawChatSettingsVM>()

    /**
     * Lazy because this inner adapter reads viewModel. It is attached to the list in
     * setupStyleList.
     */
    private val adapter by lazy { ChatStyleAdapter() }

    /**
     * There is no base top bar; label1 and saveButton in this layout act as the exit and save
     * controls.
     */
    override fun hasTopBar(): Boolean = false

    override fun getLayoutId3(): Int {
        return LayoutRes.fragment_claw_chat_settings
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing user id becomes an empty string rather than null.
        val accountId = arguments?.getString(KEY_USER_ID).orEmpty()
        val clawInfoJson = arguments?.getString(KEY_CLAW_INFO_JSON).orEmpty()
        // Absent or unparseable JSON yields null, and the screen then closes instead of opening
        // with nothing to edit.
        val clawInfo = try {
            JsonUtils.fromJsonClass(clawInfoJson, ClawInfo::class.java)
        } catch (e: Exception) {
            null
        }
        if (clawInfo == null) {
            requireActivity().finish()
            return
        }

        finishSingleActivity()
        viewModel.load(accountId, clawInfo)
        setupButtons()
        setupIntroInput()
        setupOpeningInput()
        setupStyleList()
        observeSaving()

        // Tied to the view lifecycle so the callback goes away with the view. System back runs the
        // same saving and unsaved-changes checks as tapping label1.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                handleExit()
            }
        })
    }

    // region 顶栏按钮

    private fun setupButtons() {
        // Stays disabled until refreshSaveButton finds unsaved changes.
        binding.saveButton.isEnabled = false
        binding.label1.setOnClickListener { handleExit() }
        binding.saveButton.setOnClickListener {
            // While a save is in flight the button shows loading, so repeated taps return here
            // without a second request.
            if (binding.saveButton.isLoading()) return@setOnClickListener
            GalaxyReporter.reportEntranceWithId("龙虾对话设置_保存", viewModel.userId)
            binding.saveButton.showLoading()
            saveSettings()
        }
    }

    private fun handleExit() {
        // Exit is ignored while a save runs. Otherwise unsaved changes open the discard dialog,
        // and an unchanged state closes immediately.
        if (viewModel.saving.value == true) return
        if (viewModel.hasUnsavedChanges()) showDiscardDialog() else requireActivity().finish()
    }

    private fun saveSettings() {
        // The callback gives success, an optional error message and the saved ClawInfo. The
        // loading state is cleared on both outcomes.
        viewModel.saveSettings { isSuccess, errMsg, updated ->
            binding.saveButton.hideLoading()
            if (isSuccess) {
                ToastUtils.showToast(Core.context(), getString(StringRes.biz_claw_chat_settings_save_success))
                // On success two change notifications go out: one keyed by user id with the
                // updated info, and one as a ClawFieldUpdate carrying that info as JSON.
                Support.getInstance().cacheProvider.notifyChange("KEY_CLAW_CHAT_SETTING_CHANGE", Pair(viewModel.userId, updated))
                Support.getInstance().cacheProvider.notifyChange(
                    "KEY_CLAW_PROFILE_FIELD_UPDATED",
                    ClawFieldUpdate("EditClawProfileChatConfig", "clawInfo", JsonUtils.toJson(updated))
                )
                // activity? skips finishing if the fragment is no longer attached when the
                // callback arrives.
                activity?.finish()
            } else {
                // A null or empty error message falls back to the generic failure string.
                val msg = if (errMsg.isNullOrEmpty()) getString(StringRes.biz_claw_chat_settings_save_fail) else errMsg
                ToastUtils.showToast(Core.context(), msg)
            }
        }
    }

    private fun observeSaving() {
        // While saving, the scroll view and privacy group are disabled, the divider is shown and
        // the keyboard is hidden. The save button is re-evaluated each time the flag flips.
        viewModel.saving.observe(viewLifecycleOwner) { saving ->
            binding.scrollView.isEnabled = !saving
            binding.privacyGroup.isEnabled = !saving
            binding.divider.visibility = if (saving) View.VISIBLE else View.GONE
            if (saving) PublishHelper.hideKeyboard(activity)
            refreshSaveButton()
        }
    }

    // endregion

    // region 风格片段 list

    private fun setupStyleList() {
        binding.listView.adapter = adapter
        binding.listView.itemAnimator = DefaultItemAnimator()

        viewModel.styles.observe(viewLifecycleOwner) {
            // blockGroup is the add-card control. It is shown only while canAddStyle() allows
            // another card.
            binding.blockGroup.visibility = if (viewModel.canAddStyle()) View.VISIBLE else View.GONE
            refreshSaveButton()
        }

        // Inserted and Removed events drive per-item notifications rather than a full refresh, so
        // DefaultItemAnimator can animate the change.
        viewModel.events.observe(viewLifecycleOwner) { event ->
            when (event) {
                is ClawChatSettingsVM.ListEvent.Inserted -> {
                    // Row 0 is rebound too because bind shows the delete control only when there
                    // is more than one card. Going from one card to two must reveal it on row 0,
                    // and removing down to one card must hide it on the card now at row 0.
                    binding.listView.post {
                        adapter.notifyItemInserted(event.position)
                        adapter.notifyItemChanged(0)
                    }
                }
                is ClawChatSettingsVM.ListEvent.Removed -> {
                    binding.listView.post {
                        adapter.notifyItemRemoved(event.position)
                        adapter.notifyItemChanged(0)
                    }
                }
            }
        }

        binding.blockGroup.setOnClickListener {
            viewModel.addStyle()
            // The 100 ms delay lets the new card lay out, so the first child's bottom already
            // includes it when scrolling there. A missing child scrolls to 0.
            binding.scrollView.postDelayed({
                binding.scrollView.smoothScrollTo(0, binding.scrollView.getChildAt(0)?.bottom ?: 0)
            }, 100)
        }
    }

    // endregion

    // region 简介输入

    private fun setupIntroInput() {
        // Per-gesture state for the listener below: the last Y seen, and whether the first move
        // has already decided who handles the drag.
        var downY = 0f
        var doIntercept: Boolean? = null
        // 输入框内可滚动时不让外层拦截触摸事件
        binding.nameInput.setOnTouchListener { v, ev ->
            v as MyEditText
            when (ev.action) {
                MotionEvent.ACTION_DOWN -> {
                    downY = ev.y
                    doIntercept = null
                    // Returning true skips the view's own onTouchEvent, so it is called by hand to
                    // let the input still handle the press. Consuming DOWN keeps the later events
                    // coming here.
                    v.parent.requestDisallowInterceptTouchEvent(true)
                    v.onTouchEvent(ev)
                    true
                }
                MotionEvent.ACTION_MOVE -> {
                    // dy is the step since the previous event, so a finger moving up gives dy > 0.
                    // scrollable is true when the input cannot scroll further that way, e.g.
                    // dragging up while already at its bottom.
                    val dy = downY - ev.y
                    downY = ev.y
                    val scrollable = (dy > 0f && !v.canScrollVertically(1)) || (dy < 0f && !v.canScrollVertically(-1))
                    // Only the first move after DOWN decides. If the input is at its edge in that
                    // direction, the parent may intercept and scroll the page; otherwise the input
                    // keeps the gesture for the rest of the drag.
                    if (doIntercept == null) {
                        doIntercept = !scrollable
                        v.parent.requestDisallowInterceptTouchEvent(!scrollable)
                    }
                    false
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // Releases the parent at gesture end so the next touch starts from a clean
                    // state.
                    v.parent.requestDisallowInterceptTouchEvent(false)
                    false
                }
                else -> false
            }
        }
        // Input past 200 is limited by the view and reported through the toast below.
        binding.nameInput.setLimitNumber(200)
        binding.nameInput.setLimitListener { limit -> showIntroLimitToast(limit) }
        binding.nameInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val text = s?.toString().orEmpty()
                // Emptying the field re-shows settingsGroup, whose tap starts aiRefineIntro. The
                // counter shows getCeilTextWidth of the text against 200.
                if (TextUtils.isEmpty(text)) binding.settingsGroup.visibility = View.VISIBLE
                binding.label5.text = "${TextWidthUtils.getCeilTextWidth(text)}/200"
                viewModel.updateIntroduction(text)
            }
        })
        // Writes only when the text differs. setText would fire the watcher above and reset the
        // cursor, so text equal to what the user just typed is left alone.
        viewModel.clawInfo.observe(viewLifecycleOwner) { info ->
            val oldText = binding.nameInput.text?.toString().orEmpty()
            val newText = info?.chatIntroduction.orEmpty()
            if (oldText != newText) {
                binding.nameInput.setText(newText)
                // Newly set text is shown from its start: the cursor goes to 0, and the scroll is
                // reset after layout through post.
                binding.nameInput.setSelection(0)
                binding.nameInput.requestFocus()
                binding.nameInput.post { binding.nameInput.scrollTo(0, 0) }
            }
            refreshSaveButton()
        }
        binding.settingsGroup.setOnClickListener {
            // Ignored while a refine is already running.
            if (viewModel.introRefining.value == true) return@setOnClickListener
            GalaxyReporter.reportEntranceWithId("龙虾对话设置_私聊简介AI帮写", viewModel.userId)
            // label4 takes the place of avatarImage and coverImage while aiRefineIntro runs.
            binding.avatarImage.visibility = View.INVISIBLE
            binding.coverImage.visibility = View.INVISIBLE
            binding.label4.visibility = View.VISIBLE
            viewModel.aiRefineIntro()
        }
        // Trace: null (no refine yet) keeps settingsGroup visible, and true keeps it visible while
        // label4 shows. false restores the icons and hides the group only if the input now has
        // text, e.g. after a refine filled it.
        viewModel.introRefining.observe(viewLifecycleOwner) { refining ->
            if (refining == true) {
                binding.settingsGroup.visibility = View.VISIBLE
            } else {
                binding.avatarImage.visibility = View.VISIBLE
                binding.coverImage.visibility = View.VISIBLE
                binding.label4.visibility = View.GONE
                val isEmpty = binding.nameInput.text.isNullOrEmpty()
                binding.settingsGroup.visibility = if (isEmpty || refining == null) View.VISIBLE else View.GONE
            }
        }
    }

    private fun showIntroLimitToast(limit: Int) {
        ToastUtils.showToast(requireContext(), "最多支持${limit}字呦~")
    }

    // endregion

    // region 开场白输入

    private fun setupOpeningInput() {
        // Per-gesture state kept separately for descInput. It follows the same rules as the
        // introduction input.
        var downY = 0f
        var doIntercept: Boolean? = null
        // 输入框内可滚动时不让外层拦截触摸事件
        binding.descInput.setOnTouchListener { v, ev ->
            v as MyEditText
            when (ev.action) {
                MotionEvent.ACTION_DOWN -> {
                    downY = ev.y
                    doIntercept = null
                    v.parent.requestDisallowInterceptTouchEvent(true)
                    v.onTouchEvent(ev)
                    true
                }
                MotionEvent.ACTION_MOVE -> {
                    val dy = downY - ev.y
                    downY = ev.y
                    val scrollable = (dy > 0f && !v.canScrollVertically(1)) || (dy < 0f && !v.canScrollVertically(-1))
                    if (doIntercept == null) {
                        doIntercept = !scrollable
                        v.parent.requestDisallowInterceptTouchEvent(!scrollable)
                    }
                    false
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    v.parent.requestDisallowInterceptTouchEvent(false)
                    false
                }
                else -> false
            }
        }
        // Same 200 limit as the introduction, counted into label8, with notifyGroup re-shown when
        // the field is emptied.
        binding.descInput.setLimitNumber(200)
        binding.descInput.setLimitListener { limit -> showOpeningLimitToast(limit) }
        binding.descInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val text = s?.toString().orEmpty()
                if (TextUtils.isEmpty(text)) binding.notifyGroup.visibility = View.VISIBLE
                binding.label8.text = "${TextWidthUtils.getCeilTextWidth(text)}/200"
                viewModel.updateOpening(text)
            }
        })
        // Same compare-before-setText check as the introduction, using chatOpening.
        viewModel.clawInfo.observe(viewLifecycleOwner) { info ->
            val oldText = binding.descInput.text?.toString().orEmpty()
            val newText = info?.chatOpening.orEmpty()
            if (oldText != newText) {
                binding.descInput.setText(newText)
                binding.descInput.setSelection(0)
                binding.descInput.requestFocus()
                binding.descInput.post { binding.descInput.scrollTo(0, 0) }
            }
            refreshSaveButton()
        }
        // Tapping notifyGroup starts aiRefineOpening unless one is already running.
        binding.notifyGroup.setOnClickListener {
            if (viewModel.openingRefining.value == true) return@setOnClickListener
            GalaxyReporter.reportEntranceWithId("龙虾对话设置_开场白AI帮写", viewModel.userId)
            // Icons go INVISIBLE to keep their space while label7 shows progress.
            binding.bannerImage.visibility = View.INVISIBLE
            binding.badgeImage.visibility = View.INVISIBLE
            binding.label7.visibility = View.VISIBLE
            viewModel.aiRefineOpening()
        }
        // Same visibility rules as introRefining, applied to notifyGroup, bannerImage, badgeImage
        // and label7.
        viewModel.openingRefining.observe(viewLifecycleOwner) { refining ->
            if (refining == true) {
                binding.notifyGroup.visibility = View.VISIBLE
            } else {
                binding.bannerImage.visibility = View.VISIBLE
                binding.badgeImage.visibility = View.VISIBLE
                binding.label7.visibility = View.GONE
                val isEmpty = binding.descInput.text.isNullOrEmpty()
                binding.notifyGroup.visibility = if (isEmpty || refining == null) View.VISIBLE else View.GONE
            }
        }
    }

    private fun showOpeningLimitToast(limit: Int) {
        ToastUtils.showToast(requireContext(), "最多支持${limit}字呦~")
    }

    // endregion

    // region 风格卡片的 viewholder

    inner class ChatStyleAdapter : RecyclerView.Adapter<ChatStyleAdapter.ChatStyleViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatStyleViewHolder {
            val itemBinding = ClawChatStyleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ChatStyleViewHolder(itemBinding)
        }

        /**
         * The count comes straight from styles, and is 0 before it has a value. Inserted and
         * Removed events must match the changes to that same list.
         */
        override fun getItemCount(): Int = viewModel.styles.value?.size ?: 0

        override fun onBindViewHolder(holder: ChatStyleViewHolder, position: Int) {
            holder.bind(position)
        }

        inner class ChatStyleViewHolder(private val itemBinding: ClawChatStyleBinding) : RecyclerView.ViewHolder(itemBinding.root) {

            fun bind(position: Int) {
                // Returns without binding when styles has no value yet.
                val style = viewModel.styles.value?.get(position) ?: return
                itemBinding.chatStyle = style
                // colorIndex is the position at bind time. It changes only when this row is
                // rebound.
                itemBinding.colorIndex = position
                itemBinding.settingsVm = viewModel

                val count = viewModel.styles.value?.size ?: 1
                // INVISIBLE keeps the control's space. With a single card it is hidden, so the
                // last card cannot be removed.
                itemBinding.container.visibility = if (count > 1) View.VISIBLE else View.INVISIBLE

                // Query and answer each have a limit of 150, and hitting it shows a toast.
                itemBinding.secondaryInput.setLimitNumber(150)
                itemBinding.secondaryInput.setLimitListener { limit -> showQueryLimitToast(limit) }
                itemBinding.secondaryInput.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                    override fun afterTextChanged(s: Editable?) {
                        // The position is read when the edit happens, not taken from the bind
                        // argument, because removals shift cards. NO_POSITION skips the update,
                        // but the save button is still refreshed.
                        val idx = bindingAdapterPosition
                        if (idx != RecyclerView.NO_POSITION) {
                            viewModel.updateStyleQuery(idx, s?.toString().orEmpty())
                        }
                        refreshSaveButton()
                    }
                })
                itemBinding.primaryInput.setLimitNumber(150)
                itemBinding.primaryInput.setLimitListener { limit -> showAnswerLimitToast(limit) }
                itemBinding.primaryInput.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                    override fun afterTextChanged(s: Editable?) {
                        val idx = bindingAdapterPosition
                        if (idx != RecyclerView.NO_POSITION) {
                            viewModel.updateStyleAnswer(idx, s?.toString().orEmpty())
                        }
                        refreshSaveButton()
                    }
                })
                itemBinding.container.setOnClickListener {
                    val idx = bindingAdapterPosition
                    if (idx == RecyclerView.NO_POSITION) return@setOnClickListener
                    val item = viewModel.styles.value?.get(idx)
                    // A card with any text asks first, and an empty card is removed directly.
                    // Example: query "" and answer "hi" opens the confirm dialog.
                    if (!item?.query.isNullOrEmpty() || !item?.answer.isNullOrEmpty()) {
                        showDeleteConfirm(idx)
                    } else {
                        viewModel.removeStyle(idx)
                    }
                }
            }

            private fun showQueryLimitToast(limit: Int) {
                ToastUtils.showToast(requireContext(), "最多支持${limit}字呦~")
            }

            private fun showAnswerLimitToast(limit: Int) {
                ToastUtils.showToast(requireContext(), "最多支持${limit}字呦~")
            }
        }
    }

    // endregion

    // region 刷新与弹窗

    private fun refreshSaveButton() {
        // The single gate for the save button. It is called after edits, list changes, clawInfo
        // emissions and saving changes.
        binding.saveButton.isEnabled = viewModel.hasUnsavedChanges()
    }

    private fun showDeleteConfirm(position: Int) {
        // The position is captured when the dialog opens and is removed as-is on confirm.
        StandardCornerDialog.newBuilder()
            .setTitle(getString(StringRes.biz_claw_chat_style_delete_confirm))
            .setNegativeText(getString(StringRes.biz_claw_chat_settings_cancel_btn))
            .setPositiveText(getString(StringRes.biz_claw_chat_settings_delete_btn))
            .setPositiveListener { viewModel.removeStyle(position); false }
            .setNegativeListener { false }
            .show(requireActivity())
    }

    /**
     * Confirming discards the edits by finishing the activity without saving.
     */
    private fun showDiscardDialog() {
        StandardCornerDialog.newBuilder()
            .setTitle(getString(StringRes.biz_claw_chat_settings_discard_title))
            .setNegativeText(getString(StringRes.biz_claw_chat_settings_cancel_btn))
            .setPositiveText(getString(StringRes.biz_claw_chat_settings_confirm))
            .setPositiveListener { requireActivity().finish(); true }
            .setNegativeListener { false }
            .show(requireActivity())
    }

    // endregion

    companion object {
        private const val KEY_USER_ID = "KEY_USER_ID"
        private const val KEY_CLAW_INFO_JSON = "KEY_CLAW_INFO_JSON"

        /**
         * Serializes ClawInfo into the arguments that onViewCreated parses back. If createIntent
         * returns null, nothing is started.
         */
        fun open(context: Context, userId: String?, clawInfo: ClawInfo?) {
            val clawInfoJson = JsonUtils.toJson(clawInfo)
            val bundle = Bundle().also {
                it.putString(KEY_USER_ID, userId)
                it.putString(KEY_CLAW_INFO_JSON, clawInfoJson)
            }
            val intent = FragmentIntentHelper.createIntent(context, ClawChatSettingsFragment::class.java.name, ClawChatSettingsFragment::class.java.name, bundle)
            if (intent != null) {
                FragmentIntentHelper.applyTransitionType1(intent)
                FragmentIntentHelper.applyStatusBarType4(intent)
                context.startActivity(intent)
            }
        }
    }

}
