/*
 * A full-screen editor for a vote's title, its single or multiple choice type and two to five
 * option rows; it hands the finished VoteInfo back to the calling activity. buildIntent may pass
 * an existing vote under "arg_vote_info". onViewCreated wires the views, then loadArguments fills
 * the options list. OptionAdapter holds that same list and writes each edit straight into it.
 * After every change, updateSubmitState, updateAddOptionButton and refreshOptionAdapter rebuild
 * the controls from the list. submitVote sets RESULT_OK with "result_vote_info", which
 * parseVoteInfo reads back. The close button and system back both go through handleClose.
 */
package com.netease.community.modules.publishnew.vote

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics.GalaxyReporter
import com.netease.cm.core.utils.KeyBoardUtils
import com.netease.community.modules.publishnew.PublishHelper
import com.netease.community.modules.vote.bean.VoteInfo
import com.netease.community.modules.vote.bean.VoteItem
import com.netease.community.utils.DialogUtils
import com.netease.newsreader.chat.base.BaseVDBFragment
import com.netease.newsreader.common.base.view.ToastUtils
import app.callback2.FragmentIntentHelper
import app.touch.TextWidthUtils
import app.util.res.dpToPxRounded
import app.res.ColorRes2
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds as StringRes2
import app.res.ViewIds
import app.res.expandTouchArea
import app.databinding.ActionListBinding
import app.databinding.ItemVoteOptionBinding

class VoteCreateFragment : BaseVDBFragment<ActionListBinding>() {

    companion object {

        /**
         * With a null voteInfo the bundle stays empty, and setupViews treats that as a new vote
         * and focuses the title.
         */
        fun buildIntent(context: Context, voteInfo: VoteInfo?): Intent {
            return FragmentIntentHelper.createIntent(
                context,
                VoteCreateFragment::class.java.name,
                VoteCreateFragment::class.java.name,
                Bundle().apply {
                    voteInfo?.let { putSerializable("arg_vote_info", it) }
                }
            ).also { FragmentIntentHelper.applyTransitionType1(it) }
        }

        /**
         * Returns null when the result has no data or the extra is not a VoteInfo. That happens
         * when the screen closes through handleClose, because only submitVote attaches a result
         * intent.
         */
        fun parseVoteInfo(activityResult: ActivityResult): VoteInfo? {
            return activityResult.data?.getSerializableExtra("result_vote_info") as? VoteInfo
        }
    }

    private lateinit var optionAdapter: OptionAdapter

    /**
     * The vote received in the arguments, or null when a new one is being created. handleClose
     * compares the current edits against it.
     */
    private var voteInfo: VoteInfo? = null
    private var voteType: String = "single"
    /**
     * This same list instance is given to OptionAdapter, so edits typed into rows and the
     * fragment's adds and removals both change it. An empty string is an unfilled row.
     */
    private val options: MutableList<String> = ArrayList()

    override fun getLayoutId3() = LayoutRes2.biz_publish_vote_create_layout

    /**
     * setupViews must run before loadArguments, because loadArguments uses the lateinit
     * optionAdapter that setupViews creates; the other order throws.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        finishSingleActivity()
        setupViews()
        loadArguments()
        registerBackCallback()
    }

    private fun setupViews() {
        binding.voteTitleEditText.setLimitNumber(15)
        binding.voteTitleEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            // The counter shows the getCeilTextWidth value against 15 and is visible only while
            // the title is focused and non-empty.
            override fun afterTextChanged(s: Editable?) {
                val width = TextWidthUtils.getCeilTextWidth(s)
                binding.voteTitleCount.text = "$width/15"
                binding.voteTitleCount.visibility =
                    if (binding.voteTitleEditText.hasFocus() && width > 0) View.VISIBLE else View.GONE
                updateSubmitState()
            }
        })
        binding.voteTitleEditText.setOnFocusChangeListener { _, hasFocus ->
            val width = TextWidthUtils.getCeilTextWidth(binding.voteTitleEditText.text)
            binding.voteTitleCount.visibility = if (hasFocus && width > 0) View.VISIBLE else View.GONE
        }

        binding.voteTitleEditText.setLimitListener {
            ToastUtils.showToast(context, "标题最多${it}字")
        }

        // Typing in any row rechecks the confirm button; a delete tap goes to removeOptionAt with
        // the row's position.
        optionAdapter = OptionAdapter(options, {
            updateSubmitState()
        }, { position -> removeOptionAt(position) })

        binding.voteOptionRecyclerView.layoutManager = LinearLayoutManager(binding.voteOptionRecyclerView.context)
        binding.voteOptionRecyclerView.adapter = optionAdapter

        updateTypeSelection()

        binding.voteTypeSingle.setOnClickListener {
            voteType = "single"
            updateTypeSelection()
            updateSubmitState()
        }
        binding.voteTypeMultiple.setOnClickListener {
            voteType = "multiple"
            updateTypeSelection()
            updateSubmitState()
        }
        binding.voteAddOption.setOnClickListener {
            // Hard cap of five rows; updateAddOptionButton also disables the button at this size.
            if (options.size >= 5) return@setOnClickListener
            // Index of the option row that currently has focus, searching only rows with an
            // attached view holder. It is null when focus is elsewhere, for example in the title.
            val targetPosition = (0 until options.size).firstOrNull { position ->
                binding.voteOptionRecyclerView.findViewHolderForAdapterPosition(position)
                    ?.itemView?.findViewById<EditText?>(ViewIds.voteOptionEditText)?.isFocused == true
            }
            options.add("")
            val newIndex = options.size - 1
            optionAdapter.notifyItemInserted(newIndex)
            // The full refresh follows the insert because delete-button visibility depends on the
            // row count. Going from 2 to 3 rows must show the button on every existing row too.
            refreshOptionAdapter()
            updateAddOptionButton()
            updateSubmitState()

            // Focus the first empty option from the focused one on, else the first empty one
            val nextPosition = targetPosition?.let { current ->
                (current..options.lastIndex).firstOrNull { options[it].isEmpty() }
                    ?: newIndex
            } ?: options.indices.firstOrNull { options[it].isEmpty() } ?: 0

            // Posted so the RecyclerView lays out the new row before the lookup. If that holder is
            // still not attached, nothing gets focus. Example: rows ["a","","b"] with row 2
            // focused become ["a","","b",""], and focus goes to index 3.
            binding.voteOptionRecyclerView.post {
                binding.voteOptionRecyclerView.findViewHolderForAdapterPosition(nextPosition)
                    ?.itemView?.findViewById<EditText?>(ViewIds.voteOptionEditText)?.requestFocus()
            }
        }
        binding.voteCloseBtn.setOnClickListener { handleClose() }
        binding.voteConfirmBtn.setOnClickListener { submitVote() }

        updateSubmitState()
        refreshOptionAdapter()

        // Only a new vote auto-focuses the title and opens the keyboard; it is posted until the
        // view is laid out.
        if (arguments?.getSerializable("arg_vote_info") == null) {
            binding.voteTitleEditText.post {
                if (binding.voteTitleEditText.requestFocus()) KeyBoardUtils.showSoftInput(binding.voteTitleEditText)
            }
        }
    }

    private fun loadArguments() {
        // Null fields of an existing vote become the same defaults handleClose compares against:
        // type "single", title "" and item name "".
        val info = arguments?.getSerializable("arg_vote_info") as? VoteInfo
        if (info != null) {
            voteInfo = info
            voteType = info.voteType ?: "single"
            binding.voteTitleEditText.setText(info.voteName ?: "")
            options.addAll(info.voteItems?.map { item -> item.itemName ?: "" } ?: emptyList())
        } else {
            // A new vote starts with two empty rows, the minimum the rest of the screen keeps.
            options.add("")
            options.add("")
        }
        optionAdapter.notifyDataSetChanged()
        refreshOptionAdapter()
        updateAddOptionButton()
        updateTypeSelection()
    }

    private fun updateTypeSelection() {
        val isSingle = voteType == "single"
        binding.voteTypeSingle.isSelected = isSingle
        binding.voteTypeMultiple.isSelected = !isSingle
    }

    /**
     * Example: title "Lunch" with options ["Rice", " ", ""] gives one valid option, so the button
     * stays disabled.
     */
    private fun updateSubmitState() {
        val title = binding.voteTitleEditText.text.toString().trim()
        val validOptions = options.count { it.trim().isNotEmpty() }
        val available = title.isNotEmpty() && validOptions >= 2
        binding.voteConfirmBtn.isEnabled = available
    }

    private fun updateAddOptionButton() {
        val disable = options.size >= 5
        binding.voteAddOption.isEnabled = !disable
        binding.voteAddOptionIcon.visibility = if (disable) View.GONE else View.VISIBLE
        binding.voteAddOptionText.text =
            if (disable) "最多添加5个选项" else getString(StringRes2.biz_publish_vote_add_option)
        binding.voteAddOptionText.setThemeTextColorResId(if (disable) ColorRes2.bee_BlackB4 else ColorRes2.bee_Yellow)
    }

    private fun refreshOptionAdapter() {
        // Delete buttons appear only above two rows, so the user cannot go below the two-row
        // minimum that removeOptionAt also enforces.
        optionAdapter.showDeleteButton = options.size > 2
        optionAdapter.notifyDataSetChanged()
    }

    /**
     * An invalid index, such as NO_POSITION (-1) from a row being changed, is ignored, as is any
     * delete at two rows.
     */
    private fun removeOptionAt(position: Int) {
        if (position !in options.indices) return
        if (options.size <= 2) return
        // Read before removal, because the holder for this position no longer shows this row
        // afterwards.
        val shouldFocusNext = binding.voteOptionRecyclerView.findViewHolderForAdapterPosition(position)
            ?.itemView?.findViewById<EditText?>(ViewIds.voteOptionEditText)?.isFocused == true

        options.removeAt(position)
        optionAdapter.notifyItemRemoved(position)
        // Rebinds the rows after the removed one so their hints are renumbered; removing index 1
        // of four makes the old third row read "选项2".
        optionAdapter.notifyItemRangeChanged(position, options.size)
        refreshOptionAdapter()
        updateAddOptionButton()
        updateSubmitState()
        if (shouldFocusNext) {
            // Focus moves to the row above the deleted one, or to row 0 if the first row was
            // deleted.
            val targetPosition = (position - 1).coerceAtLeast(0)
            binding.voteOptionRecyclerView.post {
                binding.voteOptionRecyclerView.findViewHolderForAdapterPosition(targetPosition)
                    ?.itemView?.findViewById<EditText?>(ViewIds.voteOptionEditText)?.requestFocus()
            }
        }
    }

    private fun submitVote() {
        // Reported before validation, so taps that fail the checks below are counted as well.
        GalaxyReporter.reportEntrance("发起投票_确定")
        val voteTitle = binding.voteTitleEditText.text.toString().trim()
        if (voteTitle.isEmpty()) {
            ToastUtils.showToastFromRes(
                context,
                StringRes2.biz_publish_vote_name_empty_tip
            )
            return
        }
        // Blank rows are dropped instead of rejected, and text is trimmed: ["A", " ", "B "]
        // becomes ["A", "B"].
        val cleanOptions = options.mapNotNull { item ->
            val text = item.trim()
            text.takeIf { it.isNotEmpty() }
        }
        // Duplicates are found by exact, case-sensitive equality after trimming, so "Yes" and "Yes
        // " collide.
        if (cleanOptions.size != cleanOptions.toSet().size) {
            ToastUtils.showToast(context, "选项不能重复")
            return
        }
        val voteItems = cleanOptions.map {
            // New items carry only the option text; the other two constructor arguments are null.
            VoteItem(null, it, null)
        }
        val voteInfo = VoteInfo(
            voteName = voteTitle,
            voteType = voteType,
            voteItems = voteItems
        )
        // The result must be set before finishWithResult ends the activity, or the caller would
        // not receive it.
        requireActivity().let {
            val resultIntent = Intent().apply {
                putExtra("result_vote_info", voteInfo)
            }
            it.setResult(Activity.RESULT_OK, resultIntent)
        }
        finishWithResult()
    }

    private fun handleClose() {
        val title = binding.voteTitleEditText.text.toString()
        // For a new vote, any typed character counts as a change, including spaces, since nothing
        // is trimmed here. For an existing vote, title, type and option names are compared in
        // order against the original, with nulls mapped to loadArguments' defaults, so opening and
        // closing without edits skips the dialog. Deleting a row or retyping the same text gives
        // the same result as before.
        val hasChanged = if (voteInfo == null) {
            title.isNotEmpty() || options.any { it.isNotEmpty() }
        } else {
            val current = VoteInfo(
                voteName = title,
                voteType = voteType,
                voteItems = options.map { VoteItem(itemName = it) }
            )
            current.voteName != (voteInfo!!.voteName ?: "") ||
                    current.voteType != (voteInfo!!.voteType ?: "single") ||
                    current.voteItems?.map { it.itemName } !=
                    (voteInfo!!.voteItems?.map { it.itemName ?: "" } ?: emptyList<String>())
        }
        if (!hasChanged) {
            finishWithResult()
            return
        }
        // The positive button discards the edits and closes without a result.
        DialogUtils.showConfirmDialog(
            requireActivity(),
            getString(StringRes2.biz_publish_vote_exit_title),
            posText = getString(StringRes2.biz_publish_vote_exit_confirm),
            negText = getString(StringRes2.app_cancel),
            posFunc = {
                finishWithResult()
                false
            },
            negFunc = {
                false
            }
        )
    }

    /**
     * Sets no result itself; unless submitVote set RESULT_OK first, the caller gets Android's
     * default RESULT_CANCELED with no data.
     */
    private fun finishWithResult() {
        PublishHelper.hideKeyboard(requireActivity())
        requireActivity().finish()
    }

    private fun registerBackCallback() {
        // Tied to viewLifecycleOwner, so the callback is removed with the view. It is always
        // enabled, so every system back press goes to handleClose.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    handleClose()
                }
            }
        )
    }

    /**
     * An inner class, so it can use the fragment's context for toasts. data is the fragment's
     * options list, not a copy.
     */
    inner class OptionAdapter(
        private val data: MutableList<String>,
        private val onTextChanged: () -> Unit,
        private val onDeleteClick: (position: Int) -> Unit,
    ) : RecyclerView.Adapter<OptionAdapter.OptionViewHolder>() {
        /**
         * Read only in bind, so changing it needs a rebind; refreshOptionAdapter does that rebind.
         */
        var showDeleteButton: Boolean = false

        override fun onCreateViewHolder(
            parent: ViewGroup, viewType: Int
        ): OptionViewHolder {
            val binding = ItemVoteOptionBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return OptionViewHolder(binding)
        }

        override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
            holder.bind(position)
        }

        override fun getItemCount() = data.size

        inner class OptionViewHolder(
            private val binding: ItemVoteOptionBinding
        ) : RecyclerView.ViewHolder(binding.root) {
            private var textWatcher: TextWatcher? = null

            fun bind(position: Int) {
                // Detach the previous watcher so rebinding does not write into another position
                textWatcher?.let { binding.voteOptionEditText.removeTextChangedListener(it) }
                binding.voteOptionEditText.setLimitNumber(15)
                // The old watcher is already removed and the new one not yet added, so filling the
                // field neither writes back into data nor triggers onTextChanged.
                binding.voteOptionEditText.setText(data[position])
                binding.voteOptionEditText.setSelection(data[position].length)
                binding.voteOptionEditText.setLimitListener {
                    ToastUtils.showToast(context, "选项最多${it}字")
                }
                // Hints number rows from 1 and follow the position at bind time.
                binding.voteOptionEditText.hint = "选项${position + 1} 不超过15字"

                binding.voteOptionDeleteBtn.visibility = if (showDeleteButton) View.VISIBLE else View.GONE
                binding.voteOptionDeleteBtn.setOnClickListener {
                    // The position is read at tap time rather than captured at bind, so it follows
                    // later shifts. It can be NO_POSITION, which removeOptionAt ignores.
                    onDeleteClick(bindingAdapterPosition)
                }
                binding.voteOptionDeleteBtn.expandTouchArea(12.dpToPxRounded())
                val textWidth = TextWidthUtils.getCeilTextWidth(data[position])
                val hasText = textWidth > 0

                binding.voteOptionCount.visibility =
                    if (binding.voteOptionEditText.isFocused && hasText) View.VISIBLE else View.GONE
                binding.voteOptionCount.text = "$textWidth/15"
                // Replaced on every bind, so a recycled holder never keeps a listener from an
                // earlier row.
                binding.voteOptionEditText.setOnFocusChangeListener { _, hasFocus ->
                    val width = TextWidthUtils.getCeilTextWidth(binding.voteOptionEditText.text)
                    binding.voteOptionCount.visibility = if (hasFocus && width > 0) View.VISIBLE else View.GONE
                }

                textWatcher = object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?, start: Int, count: Int, after: Int
                    ) = Unit

                    override fun onTextChanged(
                        s: CharSequence?, start: Int, before: Int, count: Int
                    ) = Unit

                    override fun afterTextChanged(s: Editable?) {
                        // Writes into the shared list at the row's current position; the edit is
                        // dropped when the holder is detached from the adapter.
                        val currentPosition = bindingAdapterPosition
                        if (currentPosition != RecyclerView.NO_POSITION) {
                            data[currentPosition] = s?.toString().orEmpty()
                        }
                        val textWidth = TextWidthUtils.getCeilTextWidth(s)
                        binding.voteOptionCount.text = "$textWidth/15"
                        binding.voteOptionCount.visibility =
                            if (binding.voteOptionEditText.hasFocus() && textWidth > 0) View.VISIBLE else View.GONE
                        // This is the constructor callback, not TextWatcher's, and it makes the
                        // fragment recheck the confirm button.
                        onTextChanged()
                    }
                }
                binding.voteOptionEditText.addTextChangedListener(textWatcher)
            }
        }
    }
}
