/*
 * Renders a two-option vote as a pair of side-by-side frames that switch between three layouts: a
 * voting layout, a static result layout, and an animated transition from the first to the second.
 * bindData gets a NoteVoteVM from the hosting context's ViewModelStore and subscribes to its
 * LiveData. Each emission of vote info, clicked item or expanded flag re-runs renderVoteInfo on
 * the latest vote info, which picks one of three render methods and then equalizes the two frame
 * heights. Taps on the frames or on the bottom action text call into the view model or the
 * write-reason listener, and the resulting state returns through the same observers. The
 * pendingVote flag and the running AnimatorSet carry state between taps, renders and detach.
 */
package com.netease.community.modules.vote.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.LinearInterpolator
import android.view.animation.PathInterpolator
import android.widget.LinearLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import analytics.GalaxyReporter
import app.databinding.NotePkViewBinding
import app.res.ColorRes2
import app.res.DrawableIds
import app.res.ResourceIds
import app.text2.StringUtils
import app.vote.VoteSuccessTips
import com.netease.cm.core.log.NTLog
import com.netease.community.modules.vote.bean.VoteInfo
import com.netease.community.modules.vote.bean.VoteItem
import com.netease.community.modules.vote.vm.NoteVoteVM
import com.netease.newsreader.chat.util.emptyToNull

/**
 * 笔记结尾投票视图（PK 模式）。
 *
 * - 未展示结果：两侧显示选项名称，可点击投票。
 * - 展示结果：显示百分比、进度条和支持态 icon。
 * - 刚投票成功：以动画过渡到结果。
 */
class NotePkView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with attachToParent true, so the layout's views become children of this
     * LinearLayout as soon as the view is constructed.
     */
    private val binding: NotePkViewBinding =
        NotePkViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Assigned only in bindData, after the ViewModelStoreOwner check. Every reader is reached
     * through an observer or click listener registered after that assignment, so a view whose
     * bindData returned early never reads it.
     */
    private lateinit var vm: NoteVoteVM

    private var writeReasonListener: (() -> Unit)? = null
    /**
     * Set by voteLeftItem and voteRightItem just before the vote request. The next render that
     * shows a recorded vote consumes it and plays the transition instead of the static result
     * layout.
     */
    private var pendingVote = false
    /**
     * Holds the running transition from renderUnvotedState. Later renders cancel it and detach
     * ends it, so no leftover animation keeps writing to the views.
     */
    private var currentAnimator: AnimatorSet? = null

    /** 是否允许投票交互（禁用时不可点击投票，也不显示底部按钮） */
    private var voteClickable: Boolean = true

    /**
     * Compared by identity in bindData, so observers are added again only when a different owner
     * is passed.
     */
    private var observedOwner: LifecycleOwner? = null

    companion object {
        // cubic-bezier(0.16, 1, 0.3, 1)
        private val emphasizedInterpolator = PathInterpolator(0.16f, 1f, 0.3f, 1f)

        // cubic-bezier(0.25, 0.1, 0.25, 1)
        private val easeInterpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1f)
    }

    /** 绑定数据和 LifecycleOwner，启动 LiveData 订阅 */
    fun bindData(voteInfo: VoteInfo, lifecycleOwner: LifecycleOwner) {
        // Requires the view's own context to be the store owner, such as an activity; any other
        // context type fails the cast and leaves the view unbound.
        val owner = context as? ViewModelStoreOwner
        if (owner == null) {
            NTLog.w("NotePkView", "bindData: context is not ViewModelStoreOwner, skip")
            return
        }
        // ViewModelProvider returns the same instance for the same store and class, so every
        // NotePkView bound under one owner shares this view model.
        vm = ViewModelProvider(owner)[NoteVoteVM::class.java]
        // Runs before the owner check, so a rebind with the same owner still hands the new vote
        // info to the view model even though no observers are added.
        vm.setVoteInfo(voteInfo)
        // Observers are registered once per lifecycle owner, so a rebind does not add them again.
        if (observedOwner === lifecycleOwner) return
        observedOwner = lifecycleOwner

        vm.voteInfoLiveData.observe(lifecycleOwner, Observer { info ->
            info ?: return@Observer
            renderVoteInfo(info)
        })

        // The emitted value is not used here or in the expanded observer; both re-render from the
        // current vote info, and renderVoteInfo reads clickedItemIdLiveData and expandedLiveData
        // directly.
        vm.clickedItemIdLiveData.observe(lifecycleOwner, Observer { loadingId ->
            val voteInfo = vm.voteInfoLiveData.value ?: return@Observer
            renderVoteInfo(voteInfo)
        })

        vm.expandedLiveData.observe(lifecycleOwner, Observer { canVote ->
            val voteInfo = vm.voteInfoLiveData.value ?: return@Observer
            renderVoteInfo(voteInfo)
        })

        vm.submitStateLiveData.observe(lifecycleOwner, Observer { state ->
            NTLog.d("NotePkView", "submitState: $state")
        })

        // The success tip is shown only while this view is VISIBLE. The tip's callback then runs
        // notifyVoteSuccess, which reports and opens the write-reason flow.
        vm.finishEvent.observe(lifecycleOwner, Observer {
            if (visibility == View.VISIBLE) {
                VoteSuccessTips.showVoteSuccess(context) {
                    notifyVoteSuccess()
                }
            }
        })
    }

    /** 设置"写理由"按钮点击回调 */
    fun setOnWriteReasonClick(listener: () -> Unit) {
        this.writeReasonListener = listener
    }

    fun setVoteClickable(clickable: Boolean) {
        voteClickable = clickable
    }

    /**
     * Chooses the layout from two facts: whether a vote is recorded, and whether the user expanded
     * results. Unvoted and not expanded gives the voting layout. Voted right after a tap gives the
     * animated transition. Any other voted or expanded case gives the static results.
     */
    private fun renderVoteInfo(voteInfo: VoteInfo) {
        val items = voteInfo.voteItems ?: return
        // With fewer than two items nothing is rendered and the views keep their previous state;
        // items beyond the second are ignored.
        if (items.size < 2) return
        val leftItem = items[0]
        val rightItem = items[1]
        val userVoteStatus = voteInfo.userVoteStatus
        val votedIds = userVoteStatus?.votedItemIds ?: emptyList()

        val isUnvoted = votedIds.isEmpty()
        // A non-null id means a vote request is in flight; renderVotingState then disables both
        // frames.
        val loadingItemId = vm.clickedItemIdLiveData.value

        // 渲染文案（始终显示两侧选项名称）
        binding.text8.text = voteInfo.voteName
        binding.text1.text = leftItem.itemName
        binding.text5.text = rightItem.itemName
        binding.text2.text = leftItem.itemName
        binding.text6.text = rightItem.itemName

        // 底部提示：显示参与人数，未展示结果时追加提示文案
        val isInitialized = vm.isInitialized()
        // Expanded only counts while no vote is recorded, so once a vote appears the view leaves
        // the expanded results automatically.
        val userExpanded = isInitialized && isUnvoted && vm.expandedLiveData.value == true
        // False only when there is no vote and results are not expanded, which is the single case
        // that shows the voting layout.
        val shouldShowActionText = !isUnvoted || userExpanded
        // A null vote count or an empty formatted count both show "0". The hint is appended only
        // in the voting layout, where shouldShowActionText is false.
        binding.text4.text = context.getString(
            ResourceIds.vote_participant_format,
            StringUtils.formatCountFromString((voteInfo.voteCount?.toString() ?: "0")).emptyToNull() ?: "0",
        ) + if (shouldShowActionText) "" else context.getString(ResourceIds.vote_participant_hint)

        if (shouldShowActionText) {
            // Within this branch a vote is recorded whenever userExpanded is false. So the
            // transition plays only for a render that first shows a vote after this view's own tap
            // or a SUCCESS submit state.
            if ((pendingVote || vm.submitStateLiveData.value == NoteVoteVM.SubmitState.SUCCESS) && !userExpanded) {
                // 刚投票成功：以动画过渡到结果态
                pendingVote = false
                // Both flags are cleared before rendering, so the next LiveData emission draws the
                // static result layout instead of replaying the transition.
                vm.submitStateLiveData.value = NoteVoteVM.SubmitState.IDLE
                renderUnvotedState(voteInfo, leftItem, rightItem, votedIds)
            } else {
                // Either flag can still be set here only when results are expanded and no vote is
                // recorded. Clearing them keeps a later render from playing the transition.
                if (pendingVote) {
                    pendingVote = false
                }
                if (vm.submitStateLiveData.value == NoteVoteVM.SubmitState.SUCCESS) {
                    vm.submitStateLiveData.value = NoteVoteVM.SubmitState.IDLE
                }
                renderVotedState(voteInfo, leftItem, rightItem, votedIds)
            }
        } else {
            renderVotingState(leftItem, rightItem, loadingItemId)
        }

        // 两侧边框高度需一致，由最高的一侧决定
        // LiveData 同步触发时 frame 可能尚未 measure，延迟到下一帧绘制前测量
        syncHeights()

        // ===== 底部操作区 =====
        if (!shouldShowActionText) {
            // 未投票且未展开 → 显示"查看结果"按钮
            if (vm.isInitialized() && voteClickable) {
                // This runs after renderVotingState has hidden actionText, so the button is shown
                // again only when the view model is initialized and voting is allowed.
                binding.actionText.visibility = View.VISIBLE
                binding.actionText.setImageVisible(false)
                val resultText = context.getString(ResourceIds.vote_view_result)
                binding.actionText.setText(resultText)
                binding.actionText.setOnClickListener { onViewResultClick() }
            } else {
                binding.actionText.visibility = View.GONE
            }
        }
    }

    /** 两侧边框高度取较高者，两侧保持一致 */
    private fun syncHeights() {
        // Both frames go back to WRAP_CONTENT before measuring. Without this, a fixed height set
        // by an earlier render would stick, and a frame whose content shrank could never get
        // smaller.
        binding.frameStart.layoutParams = binding.frameStart.layoutParams.apply { height = ViewGroup.LayoutParams.WRAP_CONTENT }
        binding.frameEnd.layoutParams = binding.frameEnd.layoutParams.apply { height = ViewGroup.LayoutParams.WRAP_CONTENT }
        // The listener removes itself on its first call, so each render measures once, on the next
        // pre-draw after its own layout changes.
        binding.row1.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                binding.row1.viewTreeObserver.removeOnPreDrawListener(this)
                val leftHeight = binding.frameStart.height
                val rightHeight = binding.frameEnd.height
                // Equal heights need no change, which avoids another layout pass. Once they
                // differ, both frames get an exact pixel height until the next render sets them
                // back to wrapping.
                if (leftHeight == rightHeight) return true
                // Example: left 120px and right 150px give both frames 150px. The new layout
                // params request a fresh layout before the frame is drawn.
                val bestHeight = maxOf(leftHeight, rightHeight)
                val leftParams = binding.frameStart.layoutParams
                val rightParams = binding.frameEnd.layoutParams
                leftParams.height = bestHeight
                rightParams.height = bestHeight
                binding.frameStart.layoutParams = leftParams
                binding.frameEnd.layoutParams = rightParams
                return true
            }
        })
    }

    // ===== 未展示结果（可投票 / 加载中） =====

    private fun renderVotingState(
        leftItem: VoteItem,
        rightItem: VoteItem,
        loadingItemId: String?,
    ) {
        // While a click is loading, both frames stay unclickable until the view model clears the
        // clicked id and triggers a new render.
        val isLoading = loadingItemId != null
        val isClickedLeft = loadingItemId == leftItem.itemId
        val isClickedRight = loadingItemId == rightItem.itemId

        // 取消可能在进行中的动画
        currentAnimator?.cancel()
        // Cancelling above runs the end listeners of the hide animators that already started, and
        // those set text2, text6, icon3 and icon5 to GONE. The visibility resets below must come
        // after the cancel so those views end up visible.
        currentAnimator = null

        // 恢复原始背景
        binding.frameStart.setBackgroundResource(DrawableIds.icon_pk_red_bg)
        binding.frameEnd.setBackgroundResource(DrawableIds.icon_pk_blue_bg)

        // 标题名称：始终显示
        binding.text2.visibility = View.VISIBLE
        binding.text6.visibility = View.VISIBLE
        binding.text2.alpha = 1f
        binding.text6.alpha = 1f
        // 清理结果态残留的内间距
        binding.row3.visibility = View.INVISIBLE
        // INVISIBLE rather than GONE keeps the rows' space in the layout, so the frames do not
        // collapse while only the names are shown.
        binding.row7.visibility = View.INVISIBLE
        // 12dp converted with truncation, for example density 2.75 gives 33px. Every side gets the
        // same padding again, undoing the uneven result-layout padding.
        val basePadding = (12 * resources.displayMetrics.density).toInt()
        binding.row3.setPadding(basePadding, basePadding, basePadding, basePadding)
        binding.row7.setPadding(basePadding, basePadding, basePadding, basePadding)
        binding.actionText.visibility = View.GONE

        binding.icon3.visibility = View.VISIBLE
        binding.icon5.visibility = View.VISIBLE
        // 重置被动画修改过的属性
        binding.icon3.alpha = 1f
        binding.icon5.alpha = 1f
        binding.text1.alpha = 1f
        binding.text5.alpha = 1f
        binding.text3.alpha = 1f
        binding.text7.alpha = 1f
        binding.dividerBottom.alpha = 1f
        binding.dividerRight.alpha = 1f
        binding.icon2.alpha = 1f
        binding.icon4.alpha = 1f
        binding.icon2.scaleX = 1f
        binding.icon2.scaleY = 1f
        binding.icon4.scaleX = 1f
        binding.icon4.scaleY = 1f
        binding.progressBar1.visibility = View.GONE
        binding.progressBar2.visibility = View.GONE

        // 根据状态设置交互
        if (voteClickable && !isLoading) {
            // Setting a click listener also makes each frame clickable again, undoing the
            // isClickable false set by the other layouts.
            binding.frameStart.setOnClickListener { voteLeftItem(leftItem) }
            binding.frameEnd.setOnClickListener { voteRightItem(rightItem) }
        } else {
            // 加载中或不可投票：禁用点击
            binding.frameStart.isClickable = false
            binding.frameEnd.isClickable = false
        }
    }

    // ===== 投票成功后：动画过渡到结果态 =====

    private fun renderUnvotedState(
        voteInfo: VoteInfo,
        leftItem: VoteItem,
        rightItem: VoteItem,
        votedIds: List<String>,
    ) {
        // Used only for the transition right after a vote. Final colors, padding, icons and click
        // state are applied at once. Then names, percentages, bars and the voted icon start from
        // zero, and the AnimatorSet below brings them to their final values.
        val isLeftVoted = votedIds.contains(leftItem.itemId)
        val isRightVoted = votedIds.contains(rightItem.itemId)

        // The count is raised to at least 1 to avoid dividing by zero, and integer division
        // truncates. Example: 7 votes with 3 on the left give 300 / 7 = 42 and 58. A null count
        // gives 0 and 100.
        val totalCount = (voteInfo.voteCount ?: 0).coerceAtLeast(1)
        val leftPercent = (leftItem.itemCount ?: 0) * 100 / totalCount
        val rightPercent = 100 - leftPercent

        // The old set is cancelled but not cleared here; currentAnimator is replaced when the new
        // set starts at the end.
        currentAnimator?.cancel()

        // ── 恢复背景为原始状态 ──
        binding.row3.visibility = View.VISIBLE
        binding.row7.visibility = View.VISIBLE
        binding.frameStart.setBackgroundResource(DrawableIds.icon_pk_red_bg)
        binding.frameEnd.setBackgroundResource(DrawableIds.icon_pk_blue_bg)

        // ── 立即应用最终态 ──
        // 左右内间距不同以留出 icon 空间
        val basePadding = (12 * resources.displayMetrics.density).toInt()
        // The wider 26dp padding goes on row3's right side and on row7's left side.
        val iconPadding = (26 * resources.displayMetrics.density).toInt()
        binding.row3.setPadding(basePadding, basePadding, iconPadding, basePadding)
        binding.row7.setPadding(iconPadding, basePadding, basePadding, basePadding)

        // If the left item is not voted, the right name is styled as the chosen one, with no
        // separate case for neither side being voted.
        if (isLeftVoted) {
            binding.text1.setThemeTextColorResId(ColorRes2.bee_Black33)
            binding.text1.setTypeface(binding.text1.typeface, Typeface.BOLD)
            binding.text5.setThemeTextColorResId(ColorRes2.bee_Black66)
            binding.text5.setTypeface(binding.text5.typeface, Typeface.NORMAL)
        } else {
            binding.text5.setThemeTextColorResId(ColorRes2.bee_Black33)
            binding.text5.setTypeface(binding.text5.typeface, Typeface.BOLD)
            binding.text1.setThemeTextColorResId(ColorRes2.bee_Black66)
            binding.text1.setTypeface(binding.text1.typeface, Typeface.NORMAL)
        }
        binding.text3.setThemeTextColorResId(ColorRes2.bee_Red)
        binding.text7.setThemeTextColorResId(ColorRes2.bee_Blue)
        if (isLeftVoted) {
            binding.icon2.setImageResource(DrawableIds.icon_vote_pk_red)
            binding.icon2.visibility = View.VISIBLE
        } else {
            binding.icon2.visibility = View.GONE
        }
        if (isRightVoted) {
            binding.icon4.setImageResource(DrawableIds.icon_vote_pk_blue)
            binding.icon4.visibility = View.VISIBLE
        } else {
            binding.icon4.visibility = View.GONE
        }

        // ── 设置初始视觉状态 ──
        // 隐藏选项名称和百分比
        binding.text1.alpha = 0f
        binding.text5.alpha = 0f
        binding.text3.alpha = 0f
        binding.text7.alpha = 0f

        // 支持态icon从0开始
        val votedIcon = if (isLeftVoted) binding.icon2 else binding.icon4
        // Whenever the left item is not voted, icon4 is the one that grows in.
        votedIcon.alpha = 0f
        votedIcon.scaleX = 0f
        votedIcon.scaleY = 0f

        // 百分比区域可见
        binding.row2.visibility = View.VISIBLE
        binding.row6.visibility = View.VISIBLE
        binding.progressBar1.visibility = View.GONE
        binding.progressBar2.visibility = View.GONE
        binding.text3.visibility = View.VISIBLE
        binding.text7.visibility = View.VISIBLE
        // Both percentages start at 0 and are counted up by percentAnim.
        binding.text3.text = context.getString(ResourceIds.pk_percent_format, 0)
        binding.text7.text = context.getString(ResourceIds.pk_percent_format, 0)

        // 进度条可见
        binding.row4.visibility = View.VISIBLE
        binding.row5.visibility = View.VISIBLE
        binding.dividerBottom.setBackgroundResource(DrawableIds.bg_pk_progress_left_fg)
        binding.dividerRight.setBackgroundResource(DrawableIds.bg_pk_progress_left)
        // Zero percent on both sides gives dividerBottom and dividerRight weight 0 and their
        // partners weight 100, so both bars start empty.
        updateProgressWeights(0, 0)
        if (isLeftVoted) {
            binding.dividerBottom.alpha = 1f
            binding.dividerRight.alpha = 0.5f
        } else {
            binding.dividerBottom.alpha = 0.5f
            binding.dividerRight.alpha = 1f
        }

        // 底部：写理由
        binding.actionText.visibility = if (voteClickable) View.VISIBLE else View.GONE
        binding.actionText.setImageVisible(true)
        val writeReasonText = context.getString(ResourceIds.vote_write_reason)
        binding.actionText.setText(writeReasonText)
        binding.actionText.setOnClickListener { onWriteReasonClick() }

        // 已投票：frame 不可点击
        binding.frameStart.isClickable = false
        binding.frameEnd.isClickable = false

        // ── 启动动画编排 ──
        val animSet = mutableListOf<Animator>()

        // 阶段1（100ms linear）：选项标题渐隐后隐藏
        val hideUnselectedLeft = ObjectAnimator.ofFloat(binding.text2, View.ALPHA, 1f, 0f).apply {
            // The end listener hides the title completely once it is transparent; it also runs
            // when the set is cancelled or ended early.
            duration = 100
            interpolator = LinearInterpolator()
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    binding.text2.visibility = View.GONE
                }
            })
        }
        val hideUnselectedRight = ObjectAnimator.ofFloat(binding.text6, View.ALPHA, 1f, 0f).apply {
            duration = 100
            interpolator = LinearInterpolator()
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    binding.text6.visibility = View.GONE
                }
            })
        }
        animSet.add(hideUnselectedLeft)
        animSet.add(hideUnselectedRight)
        val hideIconLeft = ObjectAnimator.ofFloat(binding.icon3, View.ALPHA, 1f, 0f).apply {
            duration = 100
            interpolator = LinearInterpolator()
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    binding.icon3.visibility = View.GONE
                }
            })
        }
        val hideIconRight = ObjectAnimator.ofFloat(binding.icon5, View.ALPHA, 1f, 0f).apply {
            duration = 100
            interpolator = LinearInterpolator()
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    binding.icon5.visibility = View.GONE
                }
            })
        }
        animSet.add(hideIconLeft)
        animSet.add(hideIconRight)

        // 两侧选项名称alpha渐变到目标值，600ms
        val leftTextAlpha = if (isLeftVoted) 1f else 0.5f
        val rightTextAlpha = if (isRightVoted) 1f else 0.5f
        // Names fade in over the first 600ms. The voted side reaches full opacity and the other
        // side stops at 0.5.
        val leftTextFade = ObjectAnimator.ofFloat(binding.text1, View.ALPHA, 0f, leftTextAlpha).apply {
            duration = 600
            interpolator = easeInterpolator
        }
        val rightTextFade = ObjectAnimator.ofFloat(binding.text5, View.ALPHA, 0f, rightTextAlpha).apply {
            duration = 600
            interpolator = easeInterpolator
        }
        animSet.add(leftTextFade)
        animSet.add(rightTextFade)

        // 进度条从0增长到精确值，延迟300ms，1200ms
        val progressAnim = ValueAnimator.ofFloat(0f, 1f).apply {
            // Bars grow from 300ms to 1500ms after start, driven by one 0-to-1 fraction applied to
            // both final percentages.
            duration = 1200
            startDelay = 300
            interpolator = emphasizedInterpolator
            addUpdateListener {
                val p = (it.animatedValue as Float)
                // Truncated each frame. Example: left 42 at fraction 0.5 gives weight 21, and the
                // final frame at fraction 1 gives exactly 42.
                updateProgressWeights((leftPercent * p).toInt(), (rightPercent * p).toInt())
            }
        }
        animSet.add(progressAnim)

        // 百分比从0递增到精确值，延迟300ms，1200ms
        val percentAnim = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 1200
            startDelay = 300
            interpolator = emphasizedInterpolator
            addUpdateListener {
                val p = (it.animatedValue as Float)
                // Rounded rather than truncated, so the text can lead the bar width by one percent
                // mid-animation but lands on the same final numbers.
                binding.text3.text = context.getString(ResourceIds.pk_percent_format, Math.round(leftPercent * p))
                binding.text7.text = context.getString(ResourceIds.pk_percent_format, Math.round(rightPercent * p))
            }
        }
        animSet.add(percentAnim)

        // 百分比alpha渐变到目标值，延迟300ms，600ms
        val leftAlpha = if (isLeftVoted) 1f else 0.5f
        val rightAlpha = if (isRightVoted) 1f else 0.5f
        val text3Fade = ObjectAnimator.ofFloat(binding.text3, View.ALPHA, 0f, leftAlpha).apply {
            duration = 600
            startDelay = 300
            interpolator = easeInterpolator
        }
        val text7Fade = ObjectAnimator.ofFloat(binding.text7, View.ALPHA, 0f, rightAlpha).apply {
            duration = 600
            startDelay = 300
            interpolator = easeInterpolator
        }
        animSet.add(text3Fade)
        animSet.add(text7Fade)

        // 支持态icon scale+scale+alpha，延迟600ms，300ms
        val iconScaleX = ObjectAnimator.ofFloat(votedIcon, View.SCALE_X, 0f, 1f).apply {
            duration = 300
            // The voted icon scales and fades in from 600ms to 900ms, after the names have mostly
            // appeared.
            startDelay = 600
            interpolator = emphasizedInterpolator
        }
        val iconScaleY = ObjectAnimator.ofFloat(votedIcon, View.SCALE_Y, 0f, 1f).apply {
            duration = 300
            startDelay = 600
            interpolator = emphasizedInterpolator
        }
        val iconAlpha = ObjectAnimator.ofFloat(votedIcon, View.ALPHA, 0f, 1f).apply {
            duration = 300
            startDelay = 600
            interpolator = emphasizedInterpolator
        }
        animSet.add(iconAlpha)
        animSet.add(iconScaleX)
        animSet.add(iconScaleY)

        // 同时启动，先后由各动画的 startDelay 控制
        currentAnimator = AnimatorSet().apply {
            // The set ends with its longest child, at 1500ms, which is the bar and percentage
            // animation.
            playTogether(animSet)
            start()
        }
    }

    // ===== 结果态（无动画） =====

    private fun renderVotedState(
        voteInfo: VoteInfo,
        leftItem: VoteItem,
        rightItem: VoteItem,
        votedIds: List<String>,
    ) {
        // Draws the results without animation. Used for every render with results shown that is
        // not the just-voted transition, including the expanded view when no vote is recorded.
        val isLeftVoted = votedIds.contains(leftItem.itemId)
        val isRightVoted = votedIds.contains(rightItem.itemId)

        val totalCount = voteInfo.voteCount ?: 0
        val leftCount = leftItem.itemCount ?: 0
        // With a zero or missing total both sides show 0 instead of dividing. Otherwise the right
        // side is the complement, so 3 of 7 gives 42 and 58.
        val leftPercent = if (totalCount > 0) leftCount * 100 / totalCount else 0
        val rightPercent = if (totalCount > 0) 100 - leftPercent else 0

        // 隐藏选项标题
        binding.text2.visibility = View.GONE
        binding.text6.visibility = View.GONE

        // 选项名称显示
        binding.row3.visibility = View.VISIBLE
        binding.row7.visibility = View.VISIBLE

        binding.frameStart.setBackgroundResource(DrawableIds.icon_pk_red_bg)
        binding.frameEnd.setBackgroundResource(DrawableIds.icon_pk_blue_bg)
        binding.icon3.visibility = View.GONE
        binding.icon5.visibility = View.GONE
        // 左右内间距不同以留出 icon 空间
        val leftPadding = (12 * resources.displayMetrics.density).toInt()
        val rightPadding = (26 * resources.displayMetrics.density).toInt()
        binding.row3.setPadding(leftPadding, leftPadding, rightPadding, leftPadding)
        binding.row7.setPadding(rightPadding, leftPadding, leftPadding, leftPadding)

        // 重置被动画修改过的透明度
        binding.text1.alpha = 1f
        binding.text5.alpha = 1f
        binding.text3.alpha = 1f
        binding.text7.alpha = 1f
        binding.dividerBottom.alpha = 1f
        binding.dividerRight.alpha = 1f

        // 左侧：百分比 + 名称样式 + 支持态icon，未选中侧半透明
        binding.row2.visibility = View.VISIBLE
        binding.progressBar1.visibility = View.GONE
        binding.text3.visibility = View.VISIBLE
        binding.text3.text = context.getString(ResourceIds.pk_percent_format, leftPercent)
        if (isLeftVoted) {
            binding.text1.setThemeTextColorResId(ColorRes2.bee_Black33)
            binding.text1.setTypeface(binding.text1.typeface, Typeface.BOLD)
            binding.text3.setThemeTextColorResId(ColorRes2.bee_Red)
            binding.icon2.setImageResource(DrawableIds.icon_vote_pk_red)
            binding.icon2.visibility = View.VISIBLE
            // Scale and alpha are forced to 1 because a cancelled transition can leave the voted
            // icon partway through its grow-in.
            binding.icon2.alpha = 1f
            binding.icon2.scaleX = 1f
            binding.icon2.scaleY = 1f
        } else {
            binding.text1.setThemeTextColorResId(ColorRes2.bee_Black66)
            binding.text1.setTypeface(binding.text1.typeface, Typeface.NORMAL)
            binding.text1.alpha = 0.5f
            binding.text3.setThemeTextColorResId(ColorRes2.bee_Red)
            binding.text3.alpha = 0.5f
            binding.icon2.visibility = View.GONE
        }

        // 右侧：同上
        binding.row6.visibility = View.VISIBLE
        binding.progressBar2.visibility = View.GONE
        binding.text7.visibility = View.VISIBLE
        binding.text7.text = context.getString(ResourceIds.pk_percent_format, rightPercent)
        if (isRightVoted) {
            binding.text5.setThemeTextColorResId(ColorRes2.bee_Black33)
            binding.text5.setTypeface(binding.text5.typeface, Typeface.BOLD)
            binding.text7.setThemeTextColorResId(ColorRes2.bee_Blue)
            binding.icon4.setImageResource(DrawableIds.icon_vote_pk_blue)
            binding.icon4.visibility = View.VISIBLE
            binding.icon4.alpha = 1f
            binding.icon4.scaleX = 1f
            binding.icon4.scaleY = 1f
        } else {
            binding.text5.setThemeTextColorResId(ColorRes2.bee_Black66)
            binding.text5.setTypeface(binding.text5.typeface, Typeface.NORMAL)
            binding.text5.alpha = 0.5f
            binding.text7.setThemeTextColorResId(ColorRes2.bee_Blue)
            binding.text7.alpha = 0.5f
            binding.icon4.visibility = View.GONE
        }

        // 进度条可见
        binding.row4.visibility = View.VISIBLE
        binding.row5.visibility = View.VISIBLE

        // With no recorded vote and the results expanded, both bars use the real percentages but
        // neither side is marked as chosen.
        updateProgressWeights(leftPercent, rightPercent)
        NTLog.d("NotePkView", "renderVotedState: leftPercent=$leftPercent, rightPercent=$rightPercent")

        // 未选中侧进度条半透明
        if (isLeftVoted) {
            binding.dividerBottom.setBackgroundResource(DrawableIds.bg_pk_progress_left_fg)
            binding.dividerRight.setBackgroundResource(DrawableIds.bg_pk_progress_left)
            binding.dividerRight.alpha = 0.5f
        } else {
            binding.dividerBottom.setBackgroundResource(DrawableIds.bg_pk_progress_left_fg)
            binding.dividerBottom.alpha = 0.5f
            binding.dividerRight.setBackgroundResource(DrawableIds.bg_pk_progress_left)
        }

        // 底部：写理由/隐藏结果
        val isUnvoted = votedIds.isEmpty()
        // Voted shows the write-reason button. Unvoted but expanded shows the button that
        // collapses results again, and only when the view model is initialized.
        if (!isUnvoted) {
            binding.actionText.visibility = if (voteClickable) View.VISIBLE else View.GONE
            binding.actionText.setImageVisible(true)
            val writeReasonText = context.getString(ResourceIds.vote_write_reason)
            binding.actionText.setText(writeReasonText)
            binding.actionText.setOnClickListener { onWriteReasonTapped() }
        } else if (vm.isInitialized()) {
            binding.actionText.visibility = if (voteClickable) View.VISIBLE else View.GONE
            binding.actionText.setImageVisible(false)
            val hideResultText = context.getString(ResourceIds.vote_hide_result)
            binding.actionText.setText(hideResultText)
            binding.actionText.setOnClickListener { onHideResultClick() }
        } else {
            binding.actionText.visibility = View.GONE
        }

        // frame 点击：已投票禁用；未投票但已展开结果时仍允许投票
        if (!isUnvoted) {
            binding.frameStart.isClickable = false
            binding.frameEnd.isClickable = false
        } else if (vm.isInitialized() && voteClickable) {
            binding.frameStart.setOnClickListener { onLeftPkClick(leftItem) }
            binding.frameEnd.setOnClickListener { onRightPkClick(rightItem) }
        } else {
            binding.frameStart.isClickable = false
            binding.frameEnd.isClickable = false
        }
    }

    // ===== 进度条 =====

    /**
     * row4：dividerBottom 占 leftPercent，dividerTop 占剩余；
     * row5：dividerRight 占 rightPercent，dividerLeft 占剩余。
     * 百分比大于 0 时权重至少为 1。
     */
    private fun updateProgressWeights(leftPercent: Int, rightPercent: Int) {
        // row4: dividerBottom(leftPercent) + dividerTop(100-leftPercent)
        val bottomParams = binding.dividerBottom.layoutParams as LinearLayout.LayoutParams
        // Example: left 42 gives dividerBottom weight 42 and dividerTop 58. Left 0 gives weight 0
        // and 100, so the bar takes no width. The same rule applies to the right row.
        val topParams = binding.dividerTop.layoutParams as LinearLayout.LayoutParams
        bottomParams.weight = if (leftPercent > 0) leftPercent.toFloat().coerceAtLeast(1f) else 0f
        topParams.weight = (100 - leftPercent).toFloat().coerceAtLeast(0f)
        // The params are reassigned so the change requests a new layout. This runs on every
        // animation frame during the transition.
        binding.dividerBottom.layoutParams = bottomParams
        binding.dividerTop.layoutParams = topParams

        // row5: dividerRight(rightPercent) + dividerLeft(100-rightPercent)
        val rightParams = binding.dividerRight.layoutParams as LinearLayout.LayoutParams
        val leftParams = binding.dividerLeft.layoutParams as LinearLayout.LayoutParams
        rightParams.weight = if (rightPercent > 0) rightPercent.toFloat().coerceAtLeast(1f) else 0f
        leftParams.weight = (100 - rightPercent).toFloat().coerceAtLeast(0f)
        binding.dividerRight.layoutParams = rightParams
        binding.dividerLeft.layoutParams = leftParams
    }

    /**
     * Finishes the transition at its final values so its listeners no longer change these views
     * after detach.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        currentAnimator?.end()
        // Cleared so a later render does not cancel a set that has already ended.
        currentAnimator = null
    }

    // ===== 回调 =====

    private fun voteLeftItem(leftItem: VoteItem) {
        // The flag is set before the request so that whichever render first shows the recorded
        // vote plays the transition.
        pendingVote = true
        vm.toggleItem(leftItem.itemId ?: "", true)
    }

    private fun voteRightItem(rightItem: VoteItem) {
        pendingVote = true
        vm.toggleItem(rightItem.itemId ?: "", true)
    }

    private fun onViewResultClick() {
        // Shares one toggle with onHideResultClick; the expanded observer then re-renders in the
        // other layout.
        vm.toggleExpanded()
    }

    private fun onWriteReasonClick() {
        writeReasonListener?.invoke()
    }

    private fun onHideResultClick() {
        vm.toggleExpanded()
    }

    /** 展开结果后的左侧点击：投票 */
    private fun onLeftPkClick(voteItem: VoteItem) {
        // A missing item id is passed as an empty string; pendingVote is left unchanged here.
        vm.toggleItem(voteItem.itemId ?: "", true)
    }

    /** 展开结果后的右侧点击：投票 */
    private fun onRightPkClick(voteItem: VoteItem) {
        vm.toggleItem(voteItem.itemId ?: "", true)
    }

    /** 结果态下的"写理由"点击 */
    private fun onWriteReasonTapped() {
        writeReasonListener?.invoke()
    }

    private fun notifyVoteSuccess() {
        // Reads the latest vote id, passing an empty string when it is missing, then opens the
        // same write-reason flow as the bottom button.
        val voteId = vm.voteInfoLiveData.value?.voteId
        GalaxyReporter.reportEntranceWithId("投票成功去评论", voteId ?: "")
        writeReasonListener?.invoke()
    }
}
