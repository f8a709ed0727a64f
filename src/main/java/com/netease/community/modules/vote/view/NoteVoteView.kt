/*
 * Renders a poll as a custom LinearLayout: header texts, one inflated row per vote item, a submit
 * button, and result bars that can animate in after a vote. bindData gets a NoteVoteVM from the
 * hosting context, hands it the VoteInfo and subscribes once per lifecycle owner. Most LiveData
 * changes funnel into bindVoteInfo, which sets header, footer and button state and then rebuilds
 * every row through renderVoteItems. The flags votePending, hasVotedBefore and voteClickable carry
 * state between binds and clicks; votePending is set by clicks and consumed by the bind that shows
 * results, which decides whether bars animate. Started animator sets are tracked so a rebuild
 * cancels them and detaching ends them.
 */
package com.netease.community.modules.vote.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import analytics.GalaxyReporter
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.netease.cm.core.log.NTLog
import com.netease.community.modules.vote.bean.VoteInfo
import com.netease.community.modules.vote.bean.VoteItem
import com.netease.community.modules.vote.vm.NoteVoteVM
import com.netease.newsreader.chat.util.emptyToNull
import com.netease.newsreader.common.base.view.ThemeView
import app.databinding.NoteVoteItemBinding
import app.databinding.NoteVoteViewBinding
import app.res.ColorRes2
import app.res.DimenIds
import app.res.DrawableIds
import app.res.ResourceIds as StringIds
import app.text2.StringUtils
import app.vote.VoteSuccessTips

/**
 * The lateinit viewModel is assigned only in bindData, so bindData must succeed before any
 * observer, click or bind path runs; otherwise an UninitializedPropertyAccessException is thrown.
 */
class NoteVoteView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with attachToRoot true, so the layout's views become children of this LinearLayout
     * itself.
     */
    private val binding = NoteVoteViewBinding.inflate(LayoutInflater.from(context), this, true)
    private lateinit var viewModel: NoteVoteVM
    private var writeReasonListener: (() -> Unit)? = null
    /**
     * Set by a submit click or a single-choice item click, and cleared in bindVoteInfo once
     * results are showing; while true, the first bind that shows server votes animates the bars.
     */
    private var votePending = false
    /**
     * Snapshot taken in bindData only, so it stays false after a vote made in this session; this
     * is what lets showDivider tell a fresh vote from an old one.
     */
    private var hasVotedBefore = false
    /**
     * Most recently started set, kept separately so it can be cancelled or ended directly.
     */
    private var voteAnimator: AnimatorSet? = null
    /**
     * Read only while binding, so a change takes effect on the next bind, not immediately.
     */
    private var voteClickable = true
    /**
     * Holds started AnimatorSets so renderVoteItems can cancel them before rebuilding rows and
     * onDetachedFromWindow can end them.
     */
    private val pendingAnimators = mutableListOf<Animator>()

    /**
     * Called by bindData once per distinct lifecycle owner. Four streams only trigger a full
     * rebind using the current values of the others; the other two drive the button spinner and
     * the success tip.
     */
    private fun setupObservers(lifecycleOwner: LifecycleOwner) {
        viewModel.voteInfoLiveData.observe(lifecycleOwner) { voteInfo ->
            voteInfo ?: return@observe
            // Selection may not have been emitted yet, so an empty set stands in for no local
            // choice.
            bindVoteInfo(voteInfo, viewModel.selectedItemIdsLiveData.value ?: emptySet())
        }

        viewModel.selectedItemIdsLiveData.observe(lifecycleOwner) { selectedIds ->
            val voteInfo = viewModel.voteInfoLiveData.value ?: return@observe
            bindVoteInfo(voteInfo, selectedIds)
        }

        // The emitted value is ignored: bindVoteInfo reads expandedLiveData itself, so this
        // observer only forces a rebind.
        viewModel.expandedLiveData.observe(lifecycleOwner) {
            val voteInfo = viewModel.voteInfoLiveData.value ?: return@observe
            bindVoteInfo(voteInfo, viewModel.selectedItemIdsLiveData.value ?: emptySet())
        }

        // Rebinding here lets the row whose id matches the clicked id show its spinner and locks
        // every row in the unvoted layout.
        viewModel.clickedItemIdLiveData.observe(lifecycleOwner) {
            val voteInfo = viewModel.voteInfoLiveData.value ?: return@observe
            bindVoteInfo(voteInfo, viewModel.selectedItemIdsLiveData.value ?: emptySet())
        }

        viewModel.submitStateLiveData.observe(lifecycleOwner) { state ->
            NTLog.d("NoteVoteView", "submitState: $state")
            // The spinner is shown only for LOADING; every other listed state hides it, and the
            // else branch ignores any other value, including null.
            when (state) {
                NoteVoteVM.SubmitState.LOADING -> binding.voteButton.showLoading()
                NoteVoteVM.SubmitState.SUCCESS -> binding.voteButton.hideLoading()
                NoteVoteVM.SubmitState.ERROR -> binding.voteButton.hideLoading()
                NoteVoteVM.SubmitState.IDLE -> binding.voteButton.hideLoading()
                else -> Unit
            }
        }

        // The tip appears only while this view is visible. Tapping it reports an event with the
        // vote id, or "" when no info is loaded, then runs the same write-reason listener as the
        // footer text.
        viewModel.finishEvent.observe(lifecycleOwner) {
            if (visibility == View.VISIBLE) {
                VoteSuccessTips.showVoteSuccess(context) {
                    val voteId = viewModel.voteInfoLiveData.value?.voteId ?: ""
                    GalaxyReporter.reportEntranceWithId("投票成功去评论", voteId)
                    writeReasonListener?.invoke()
                }
            }
        }
    }


    /**
     * Derives the mode from server data: hasVoted comes from the server's votedItemIds, not from
     * local selection, and isExpanded needs initialization, no vote and the expanded flag.
     * Example: a multiple vote with no user votes and expanded true gives showVoteFlow true, so
     * rows show bars, the footer reads hide-result and the button is enabled only if something is
     * selected.
     */
    private fun bindVoteInfo(voteInfo: VoteInfo, selectedIds: Set<String>) {
        val isSingle = voteInfo.voteType == "single"
        val userVotedIds = voteInfo.userVoteStatus?.votedItemIds ?: emptyList()
        val hasVoted = userVotedIds.isNotEmpty()
        val isInitialized = viewModel.isInitialized()
        val isExpanded = isInitialized && !hasVoted && viewModel.expandedLiveData.value == true
        val showVoteFlow = hasVoted || isExpanded

        binding.tagText.text = voteInfo.voteName
        binding.statusText.text = if (isSingle) {
            context.getString(StringIds.vote_type_single)
        } else {
            context.getString(StringIds.vote_type_multiple)
        }

        // A null count formats as "0"; if emptyToNull yields null, the ?: falls back to "0".
        val participantText = context.getString(
            StringIds.vote_participant_format,
            StringUtils.formatCountFromString(voteInfo.voteCount?.toString() ?: "0").emptyToNull() ?: "0"
        )

        // The hint is only appended while results are not shown yet
        binding.titleText.text = if (!showVoteFlow) {
            participantText + context.getString(StringIds.vote_participant_hint)
        } else {
            participantText
        }

        // Visible only for a multiple vote cast after bindData. Example: bound with no votes, the
        // user picks two items and submits; the returned info has votedItemIds, so hasVoted is
        // true and hasVotedBefore is still false.
        val showDivider = !isSingle && hasVoted && !hasVotedBefore


        // Once voted, the footer becomes the write-reason entry with its icon and the submit
        // button is gone for good.
        if (hasVoted) {
            binding.descText.visibility = if (voteClickable) View.VISIBLE else GONE
            binding.descText.setImageVisible(true)
            binding.descText.setText(context.getString(StringIds.vote_write_reason))
            binding.descText.setOnClickListener { onWriteReasonTextClick(this) }

            binding.voteButton.visibility = GONE
            binding.countText.visibility = if (showDivider) View.VISIBLE else GONE
        } else {
            if (viewModel.isInitialized()) {
                binding.countText.visibility = GONE
                binding.descText.visibility = if (voteClickable) View.VISIBLE else GONE
                binding.descText.setImageVisible(false)
                // Expanded and collapsed states differ only in the footer label. Only multiple
                // votes get a submit button; single votes are cast through the item click, which
                // marks votePending.
                if (isExpanded) {
                    binding.descText.setText(context.getString(StringIds.vote_hide_result))
                    if (!isSingle && voteClickable) {
                        binding.voteButton.visibility = VISIBLE
                        binding.voteButton.isEnabled = selectedIds.isNotEmpty()
                    } else {
                        binding.voteButton.visibility = GONE
                    }
                } else {
                    binding.descText.setText(context.getString(StringIds.vote_view_result))
                    if (!isSingle && voteClickable) {
                        binding.voteButton.visibility = VISIBLE
                        binding.voteButton.isEnabled = selectedIds.isNotEmpty()
                    } else {
                        binding.voteButton.visibility = GONE
                    }
                }
                binding.descText.setOnClickListener { onViewResultClick(this) }
            } else {
                binding.countText.visibility = GONE
                binding.descText.visibility = GONE
                if (!isSingle && voteClickable) {
                    binding.voteButton.visibility = VISIBLE
                    binding.voteButton.isEnabled = selectedIds.isNotEmpty()
                } else {
                    binding.voteButton.visibility = GONE
                }
            }
        }

        // Re-set on every bind; it marks votePending before asking the view model to submit.
        binding.voteButton.setOnClickListener { onSubmitClick(this) }

        // isExpanded already needs !hasVoted, so whenever hasVoted is true this reduces to
        // votePending && hasVoted.
        val playDividerAnimation = votePending && hasVoted && !isExpanded
        // The flag is consumed when the animation is about to play or when results are already
        // open in expanded mode, where the bars appear without animating. Otherwise it stays set,
        // for example across a selection rebind that arrives before the server returns the vote.
        if (playDividerAnimation || (votePending && isExpanded)) {
            votePending = false
        }
        renderVoteItems(voteInfo, selectedIds, showVoteFlow, isSingle, playDividerAnimation)
    }

    /**
     * Tears down all rows and animations, then inflates a fresh row per item, so no per-row view
     * state survives a rebind; animateDivider alone decides whether this render animates.
     */
    private fun renderVoteItems(
        voteInfo: VoteInfo,
        selectedIds: Set<String>,
        showVoteFlow: Boolean,
        isSingle: Boolean,
        animateDivider: Boolean
    ) {
        val container = binding.voteContainer
        container.removeAllViews()
        voteAnimator?.cancel()
        voteAnimator = null
        pendingAnimators.forEach { it.cancel() }
        pendingAnimators.clear()

        // Clamped to at least 1 so progress never divides by zero. Example: voteCount 40 and
        // itemCount 10 give progress 0.25; voteCount 0 gives a divisor of 1 and each item's own
        // count as progress.
        val totalVotes = (voteInfo.voteCount ?: 0).coerceAtLeast(1)

        // Shadows the field of the same name. One list per render collects the animators from
        // every item's layout callback, and each callback posts only its own row's animators.
        val pendingAnimators = mutableListOf<Animator>()
        voteInfo.voteItems?.forEachIndexed { index, item ->
            val itemBinding =
                NoteVoteItemBinding.inflate(LayoutInflater.from(context), container, false)
            val order = index + 1
            itemBinding.subtitleText.text = "$order."
            itemBinding.countText.text = item.itemName

            // Once the server reports votes, its list decides which rows are highlighted and local
            // selection is ignored; before that, the local selectedIds decide.
            val hasUserVoteData = !voteInfo.userVoteStatus?.votedItemIds.isNullOrEmpty()
            val isSelected = if (hasUserVoteData) {
                voteInfo.userVoteStatus?.votedItemIds?.contains(item.itemId) == true
            } else {
                selectedIds.contains(item.itemId)
            }

            if (showVoteFlow) {
                val count = item.itemCount ?: 0
                val progress = count.toFloat() / totalVotes.toFloat()
                itemBinding.imageView.visibility = if (isSelected) View.VISIBLE else View.GONE

                if (isSelected) {
                    itemBinding.subtitleText.setThemeTextColorResId(ColorRes2.bee_Yellow)
                    itemBinding.countText.setThemeTextColorResId(ColorRes2.bee_Yellow)
                    itemBinding.titleText.setThemeTextColorResId(ColorRes2.bee_Yellow)
                } else {
                    itemBinding.subtitleText.setThemeTextColorResId(ColorRes2.bee_Black99)
                    itemBinding.countText.setThemeTextColorResId(ColorRes2.bee_Black99)
                    itemBinding.titleText.setThemeTextColorResId(ColorRes2.bee_Black99)
                }

                itemBinding.containerLayout.setBackgroundResource(
                    if (isSelected) {
                        DrawableIds.bg_vote_item_selected
                    } else {
                        DrawableIds.bg_vote_item_voted_unselected
                    }
                )

                val target = itemBinding.dividerView
                target.setBackgroundResource(
                    if (isSelected) {
                        DrawableIds.bg_vote_progress_selected
                    } else {
                        DrawableIds.bg_vote_progress_normal
                    }
                )
                target.visibility = View.VISIBLE

                // Selected rows grow their bar from the left edge and count up from zero;
                // unselected rows fade bar and count in.
                if (animateDivider) {
                    itemBinding.titleText.visibility = View.VISIBLE
                    if (isSelected) {
                        itemBinding.titleText.text = "0"
                        // Width is known only after layout, so the bar is sized in a layout
                        // callback that removes itself on its first call and so runs once per row.
                        itemBinding.containerLayout.viewTreeObserver.addOnGlobalLayoutListener(
                            object : ViewTreeObserver.OnGlobalLayoutListener {
                                override fun onGlobalLayout() {
                                    itemBinding.containerLayout.viewTreeObserver.removeOnGlobalLayoutListener(
                                        this
                                    )
                                    val containerWidth = itemBinding.containerLayout.width
                                    // Final width is the row width times progress, for example 800
                                    // px × 0.25 = 200 px; the scale animation then reveals it.
                                    val targetWidth = (containerWidth * progress).toInt()

                                    val layoutParams = target.layoutParams
                                    layoutParams.width = targetWidth
                                    target.layoutParams = layoutParams

                                    // Over 600 ms scaleX goes from 0 to 1 around the left pivot
                                    // while the width is already final, so the bar appears to
                                    // grow.
                                    val scaleAnimator = ValueAnimator.ofFloat(0f, 1f)
                                    scaleAnimator.duration = 600L
                                    scaleAnimator.interpolator = DecelerateInterpolator()
                                    scaleAnimator.addUpdateListener {
                                        updateBarScale(target, it)
                                    }
                                    pendingAnimators.add(scaleAnimator)

                                    // Counts from 0 to the item's count alongside the bar, with
                                    // the same duration and interpolator.
                                    val textAnimator = ValueAnimator.ofInt(0, count)
                                    textAnimator.duration = 600L
                                    textAnimator.interpolator = DecelerateInterpolator()
                                    textAnimator.addUpdateListener {
                                        updateTitleCount(itemBinding, it)
                                    }
                                    pendingAnimators.add(textAnimator)

                                    // Posting defers the start until after the current layout
                                    // callback returns, so the new width applies before playback.
                                    postAnimators(listOf(scaleAnimator, textAnimator))
                                }
                            })
                        // The bar starts collapsed at its left edge, so it does not flash at full
                        // size before the animation runs.
                        target.pivotX = 0f
                        target.scaleX = 0f
                    } else {
                        itemBinding.titleText.text = count.toString()
                        // Unselected rows show their final count at once but start both bar and
                        // count fully transparent, then fade them in over 300 ms.
                        target.alpha = 0f
                        itemBinding.titleText.alpha = 0f
                        itemBinding.containerLayout.viewTreeObserver.addOnGlobalLayoutListener(
                            object : ViewTreeObserver.OnGlobalLayoutListener {
                                override fun onGlobalLayout() {
                                    itemBinding.containerLayout.viewTreeObserver.removeOnGlobalLayoutListener(
                                        this
                                    )
                                    val containerWidth = itemBinding.containerLayout.width
                                    val targetWidth = (containerWidth * progress).toInt()

                                    val layoutParams = target.layoutParams
                                    layoutParams.width = targetWidth
                                    target.layoutParams = layoutParams

                                    val alphaAnimator =
                                        ObjectAnimator.ofFloat(target, View.ALPHA, 0f, 1f)
                                    alphaAnimator.duration = 300L
                                    alphaAnimator.interpolator = LinearInterpolator()
                                    pendingAnimators.add(alphaAnimator)

                                    val textAlphaAnimator = ObjectAnimator.ofFloat(
                                        itemBinding.titleText,
                                        View.ALPHA,
                                        0f,
                                        1f
                                    )
                                    textAlphaAnimator.duration = 300L
                                    textAlphaAnimator.interpolator = LinearInterpolator()
                                    pendingAnimators.add(textAlphaAnimator)

                                    postAnimators(listOf(alphaAnimator, textAlphaAnimator))
                                }
                            })
                    }
                } else {
                    // Without animation, final text, scale and alpha are set directly; only the
                    // width waits for layout.
                    itemBinding.titleText.visibility = View.VISIBLE
                    itemBinding.titleText.text = count.toString()
                    target.scaleX = 1f
                    target.alpha = 1f
                    itemBinding.containerLayout.viewTreeObserver.addOnGlobalLayoutListener(
                        object : ViewTreeObserver.OnGlobalLayoutListener {
                            override fun onGlobalLayout() {
                                itemBinding.containerLayout.viewTreeObserver.removeOnGlobalLayoutListener(
                                    this
                                )
                                val containerWidth = itemBinding.containerLayout.width
                                val targetWidth = (containerWidth * progress).toInt()
                                val layoutParams = target.layoutParams
                                layoutParams.width = targetWidth
                                target.layoutParams = layoutParams
                            }
                        })
                }

                // In result mode rows accept taps only in the expanded but unvoted state with
                // clicks enabled and the view model initialized; a tap toggles the selection.
                if (!voteInfo.userVoteStatus?.votedItemIds.isNullOrEmpty() || !viewModel.isInitialized() || !voteClickable) {
                    itemBinding.containerLayout.isClickable = false
                } else {
                    itemBinding.containerLayout.setOnClickListener {
                        onVoteItemClick(isSingle, item, it)
                    }
                }
            } else {
                // Unvoted layout has no bars or counts. The row matching clickedItemId shows a
                // spinner on the normal background, and this takes precedence over its selected
                // look.
                itemBinding.titleText.visibility = View.GONE
                itemBinding.dividerView.visibility = View.GONE
                itemBinding.imageView.visibility = View.GONE
                if (viewModel.clickedItemIdLiveData.value == item.itemId) {
                    itemBinding.containerLayout.setBackgroundResource(DrawableIds.bg_vote_item_normal)
                    itemBinding.progressBar.visibility = View.VISIBLE
                } else if (isSelected) {
                    itemBinding.containerLayout.setBackgroundResource(DrawableIds.bg_vote_item_selected)
                    itemBinding.progressBar.visibility = View.GONE
                    itemBinding.subtitleText.setThemeTextColorResId(ColorRes2.bee_Yellow)
                    itemBinding.countText.setThemeTextColorResId(ColorRes2.bee_Yellow)
                } else {
                    itemBinding.containerLayout.setBackgroundResource(DrawableIds.bg_vote_item_normal)
                    itemBinding.progressBar.visibility = View.GONE
                    itemBinding.subtitleText.setThemeTextColorResId(ColorRes2.bee_Black33)
                    itemBinding.countText.setThemeTextColorResId(ColorRes2.bee_Black33)
                }
                // While any item id is marked as clicked, every row is locked until the view model
                // clears it.
                if (!voteClickable || viewModel.clickedItemIdLiveData.value != null) {
                    itemBinding.containerLayout.isClickable = false
                } else {
                    itemBinding.containerLayout.setOnClickListener {
                        onUnvotedItemClick(isSingle, item, it)
                    }
                }
            }

            // Every row after the first gets a top margin. If the inflated params are not
            // LinearLayout params, new ones of full width and the item-height dimension replace
            // them.
            if (index > 0) {
                val layoutParams = itemBinding.containerLayout.layoutParams
                val marginLayoutParams = layoutParams as? LayoutParams
                    ?: LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        resources.getDimensionPixelSize(DimenIds.vote_item_height)
                    )
                marginLayoutParams.topMargin =
                    resources.getDimensionPixelSize(DimenIds.vote_item_margin_top)
                itemBinding.containerLayout.layoutParams = marginLayoutParams
            }
            container.addView(itemBinding.root)
        }
    }

    private fun onSubmitClick(view: NoteVoteView) {
        votePending = true
        viewModel.submitVote()
    }

    private fun onViewResultClick(view: NoteVoteView) {
        viewModel.toggleExpanded()
    }

    private fun onWriteReasonTextClick(view: NoteVoteView) {
        NTLog.d("NoteVoteView", "tvWriteReason clicked, onWriteReasonClick=${writeReasonListener != null}")
        writeReasonListener?.invoke()
    }

    /**
     * A single-choice pick is the vote itself, so it marks votePending; a multiple pick only
     * toggles selection until submit. A null itemId is passed as "".
     */
    private fun onVoteItemClick(isSingle: Boolean, item: VoteItem, view: View) {
        if (isSingle) {
            votePending = true
        }
        viewModel.toggleItem(item.itemId.orEmpty(), isSingle)
    }

    private fun onUnvotedItemClick(isSingle: Boolean, item: VoteItem, view: View) {
        if (isSingle) {
            votePending = true
        }
        viewModel.toggleItem(item.itemId.orEmpty(), isSingle)
    }

    /**
     * Runs the group in a later message on this view's queue, not inside the layout callback that
     * built it.
     */
    private fun postAnimators(animators: List<Animator>) {
        post { playAnimatorSet(animators) }
    }

    private fun playAnimatorSet(animators: List<Animator>) {
        // An empty list starts nothing and records nothing.
        if (animators.isEmpty()) return
        val set = AnimatorSet()
        set.playTogether(animators)
        set.start()
        // Every started set is kept, so all are stopped on rebind or detach.
        voteAnimator = set
        pendingAnimators.add(set)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Ends the animation at its final values so it does not keep updating views that are off
        // screen and the rows show the full result when shown again.
        voteAnimator?.end()
        voteAnimator = null
        pendingAnimators.forEach { it.end() }
        pendingAnimators.clear()
    }

    /**
     * Replaces any earlier listener. Both the voted footer and the success tip call it; until it
     * is set, both do nothing.
     */
    fun setOnWriteReasonClick(listener: () -> Unit) {
        writeReasonListener = listener
    }

    /**
     * Compared by identity, so rebinding with the same owner does not register the observers a
     * second time.
     */
    private var observedOwner: LifecycleOwner? = null

    /**
     * Does nothing but log when the context is not a ViewModelStoreOwner, leaving viewModel unset.
     * ViewModelProvider returns one NoteVoteVM per store, so views under the same owner share the
     * same view model.
     */
    fun bindData(voteInfo: VoteInfo, lifecycleOwner: LifecycleOwner) {
        val viewModelStoreOwner = context as? ViewModelStoreOwner
        if (viewModelStoreOwner == null) {
            NTLog.w(TAG, "bindData: context is not ViewModelStoreOwner, skip")
            return
        }
        viewModel = ViewModelProvider(viewModelStoreOwner)[NoteVoteVM::class.java]
        viewModel.setVoteInfo(voteInfo)
        // Snapshot of whether votes existed at bind time; see showDivider.
        hasVotedBefore = !voteInfo.userVoteStatus?.votedItemIds.isNullOrEmpty()
        if (observedOwner !== lifecycleOwner) {
            observedOwner = lifecycleOwner
            setupObservers(lifecycleOwner)
        }
    }

    /**
     * Not applied until the next bind, so set it before bindData or before the next emission.
     */
    fun setVoteClickable(clickable: Boolean) {
        voteClickable = clickable
    }

    companion object {
        private const val TAG = "NoteVoteView"

        /**
         * The pivot is reapplied on every frame so the bar always scales from its left edge.
         */
        private fun updateBarScale(barView: ThemeView, animator: ValueAnimator) {
            barView.pivotX = 0f
            barView.scaleX = animator.animatedValue as Float
        }

        /**
         * Writes the animated integer as the row's count text on each frame.
         */
        private fun updateTitleCount(itemBinding: NoteVoteItemBinding, animator: ValueAnimator) {
            itemBinding.titleText.text = (animator.animatedValue as Int).toString()
        }

    }
}
