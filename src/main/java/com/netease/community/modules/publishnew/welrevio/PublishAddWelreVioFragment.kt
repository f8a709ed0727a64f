/*
 * Hosts a screen for editing a draw's prize list and end time, and returns both to the caller as a
 * WelreVioInfo. The caller opens it with createIntent and reads the reply with parseResult. Prizes
 * live in the view model's prizeItems list. A RecyclerView adapter, the item-editor launcher and
 * the delete dialog all read and change that list, and each change re-checks whether the confirm
 * control is enabled. The end time comes from a date-selector panel. The hasChanged flag decides
 * whether pressing back asks for confirmation first.
 */
package com.netease.community.modules.publishnew.welrevio

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import analytics.GalaxyReporter
import config.ConfigHelper
import app.databinding.WelreVioBinding2
import app.util.res.dpToPxRounded
import app.res.ColorRes2 as ColorRes
import res.AppLayouts as LayoutRes
import app.res.ResourceIds as StringRes
import app.callback2.FragmentIntentHelper
import app.storage.MemoryCache2 as MemoryCache
import app.text2.TimeUtils
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentFactory
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.cm.core.Core
import com.netease.community.base.BaseVDBFragment
import com.netease.community.base.config.CommentDrawInfo
import com.netease.community.biz.AppRouter
import com.netease.community.modules.welrevio.bean.WelreVioInfo
import com.netease.community.modules.welrevio.bean.PrizeItem
import com.netease.community.modules.publishnew.commentreward.deadline.EndTimeSelectorFragment
import com.netease.community.modules.publishnew.commentreward.deadline.OnDaySelectedListener
import com.netease.community.modules.publishnew.welrevio.view.PrizeItemView
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.dialog.CornerDialogHelper
import com.netease.newsreader.common.dialog.panel.PagePanelHelper
import comment.helper.LinkSpan
import comment.helper.PressableLinkMovement
import topbar.SectionBuilder

class PublishAddWelreVioFragment : BaseVDBFragment<WelreVioBinding2>() {

    companion object {

        /**
         * Puts the current reward, which may be null, under KEY_PARAMS_REWARD, and initArguments
         * reads it back from that key.
         */
        fun createIntent(context: Context, reward: WelreVioInfo?): Intent {
            return FragmentIntentHelper.createIntent(
                context, PublishAddWelreVioFragment::class.java.name, PublishAddWelreVioFragment::class.java.name, Bundle().apply {
                    putSerializable("KEY_PARAMS_REWARD", reward)
                }
            )
        }

        /**
         * Reads the same extra key that finishWithResult writes, and returns null when there is no
         * data intent or the extra is not a WelreVioInfo.
         */
        fun parseResult(activityResult: ActivityResult): WelreVioInfo? {
            return activityResult.data?.getSerializableExtra("RESULT_KEY_SELECT_DRAW_PRIZE") as? WelreVioInfo
        }
    }

    private val viewModel by viewModels<WelreVioListViewModel>()

    /**
     * Falls back to a default CommentDrawInfo when the global config has none. Its nullable limits
     * are then read with fallbacks of 7 days, 100 winners and 3 prizes.
     */
    private val commentDrawInfo = ConfigHelper.getInstance().getGlobalConfig()?.commentDrawInfo ?: CommentDrawInfo()

    /**
     * Set by every list or date change and cleared only in the back-press dialog's confirm
     * callback, so an untouched page closes on back without a prompt.
     */
    private var hasChanged = false

    private lateinit var launcherEditAddWelreVio: ActivityResultLauncher<Intent>

    private var adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>? = null
    /**
     * Index of the prize being edited, or -1 when the editor was opened to add a new prize.
     */
    private var editingIndex = -1

    override fun getLayoutId3(): Int {
        return LayoutRes.biz_publish_add_draw_prize_layout
    }

    override fun hasTopBar(): Boolean {
        return false
    }

    fun setHasChanged(hasChanged: Boolean) {
        this.hasChanged = hasChanged
    }

    override fun onViewReady(view: View?) {
        super.onViewReady(view)
        binding.setWelreVio(viewModel)
        // The title text acts as the confirm control: it returns the result, and
        // updateConfirmButton toggles its enabled state.
        binding.titleText.setOnClickListener {
            finishWithResult()
        }
        binding.iconImage.setOnClickListener {
            finishPage()
        }
        // The span runs from the start of the appended bracketed title to the end of the builder,
        // so only that title is tappable and coloured.
        binding.emptyText.text = SpannableStringBuilder("笔记发布成功后，抽奖活动不可撤回。点击「确认」，即代表您同意该规则。详细规则查看").apply {
            append("《发实物抽奖规则》")
            setSpan(ColorClickableSpan(ColorRes.bee_text_Blue),
                indexOf("《发实物抽奖规则》"),
                length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        // A link movement method is needed for the ClickableSpan to receive taps.
        binding.emptyText.movementMethod = PressableLinkMovement.getSharedInstance()
        // initArguments must run before initPrizeList. It fills prizeItems first, so the adapter's
        // first count already includes any restored prizes.
        initArguments()
        initPrizeList()
    }

    override fun createTopBar(): SectionBuilder? {
        return null
    }

    override fun onBackPressed(): Boolean {
        // With unsaved changes, back is consumed and a dialog appears. Its confirm callback clears
        // the flag and then leaves the page.
        if (hasChanged) {
            CornerDialogHelper.showCornerDialog(
                activity,
                Core.context().getString(StringRes.biz_draw_prize_item_cancel_title),
                "",
                Core.context().getString(StringRes.app_sure),
                Core.context().getString(StringRes.app_cancel),
                {
                    hasChanged = false
                    finishPage()
                    true
                },
                null
            )
            return true
        }
        return super.onBackPressed()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate because activity-result launchers must be registered before the
        // fragment reaches STARTED.
        launcherEditAddWelreVio = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            val parseResult = PublishAddWelreVioItemFragment.parsePrizeItemResult(it)
            if (parseResult != null) {
                // An in-range editingIndex replaces that prize and refreshes one row. Otherwise
                // the result is appended and the whole list is refreshed, because the trailing add
                // row may move or disappear.
                if (editingIndex >= 0 && editingIndex < viewModel.prizeItems.size) {
                    viewModel.prizeItems[editingIndex] = parseResult
                    adapter?.notifyItemChanged(editingIndex)
                } else {
                    viewModel.prizeItems.add(parseResult)
                    adapter?.notifyDataSetChanged()
                }
                updateConfirmButton()
                hasChanged = true
            }
            // Reset after every result, including a cancelled one that yields null, so the next
            // add does not overwrite an old index.
            editingIndex = -1
        }
    }

    private fun updateEndTimeText(time: Long?) {
        // Without a positive time the text offers the selectable window. For example, a null
        // expireDuration gives a 7-day window. A chosen time replaces it with the formatted date.
        var countText = "可选${commentDrawInfo.expireDuration ?: 7}天内"
        if (time != null && time > 0) {
            countText = "${TimeUtils.formatTime(time, "yyyy/MM/dd")}-24点"
            binding.countText.setThemeTextColorResId(ColorRes.bee_Black33)
        }
        viewModel.title.value = countText
        updateConfirmButton()
    }

    private fun launchPrizeEditor(edit: PrizeItem?, maxCount: Int) {
        // A remaining quota of zero or less blocks the editor and shows a toast instead.
        if (maxCount <= 0) {
            ToastUtils.showToastFromRes(context, StringRes.biz_draw_prize_count_reached_online)
            return
        }
        launcherEditAddWelreVio.launch(PublishAddWelreVioItemFragment.createIntent(context, edit, maxCount))
    }

    private fun updateConfirmButton() {
        // Confirm is enabled only when there is at least one prize and an end time greater than
        // zero, with null treated as 0.
        binding.titleText.isEnabled = viewModel.prizeItems.isNotEmpty() && (viewModel.endTime ?: 0) > 0
    }

    private fun showDeleteConfirm(position: Int) {
        CornerDialogHelper.showCornerDialog(
            activity,
            getString(StringRes.biz_draw_prize_delete_confirm_title),
            "",
            getString(StringRes.app_sure),
            getString(StringRes.app_cancel),
            {
                // Removes the item at the position captured when the row was bound.
                viewModel.prizeItems.removeAt(position)
                adapter?.notifyDataSetChanged()
                hasChanged = true
                updateConfirmButton()
                false
            },
            { false }
        )
    }


    private fun finishPage() {
        sendEvent(1)
    }

    private fun finishWithResult() {
        GalaxyReporter.reportEntrance("实物抽奖设置页_确认发起抽奖")
        activity?.let {
            it.setResult(Activity.RESULT_OK, Intent().apply {
                putExtra("RESULT_KEY_SELECT_DRAW_PRIZE", WelreVioInfo().apply {
                    endTime = viewModel.endTime
                    // Passes the view model's own list as prizeList.
                    prizeList = viewModel.prizeItems
                })
            })
            it.finish()
        }
    }

    /**
     * Subtracts the sum of all prize counts from the winner cap, counting null as 0. When editing,
     * that item's own count is added back. Example: a cap of 100 and counts of 30 and 20 give 50
     * for a new prize, and 80 when editing the 30 item.
     */
    private fun calculateRemainingCount(ignoreCount: Int = 0): Int {
        val total = viewModel.prizeItems.sumOf { item -> item.count ?: 0 }
        return (commentDrawInfo.maxPrizeWinnerNum ?: 100) - total + ignoreCount
    }


    private class PrizeItemViewHolder(view: PrizeItemView) : RecyclerView.ViewHolder(view)

    private class AddItemViewHolder(view: View) : RecyclerView.ViewHolder(view)

    private fun initArguments() {
        binding.container.setOnClickListener { v ->
            v.postDelayed({
                val manager = activity?.supportFragmentManager
                // The selector is instantiated through the FragmentFactory with an empty argument bundle
                val selector = FragmentFactory.loadFragmentClass(Core.context().classLoader, EndTimeSelectorFragment::class.java.name)
                    .getConstructor().newInstance()
                // The bundle gets the selector's class loader so its contents can be unmarshalled
                // with the selector's classes.
                selector.arguments = Bundle().apply {
                    classLoader = selector.javaClass.classLoader
                }
                (selector as EndTimeSelectorFragment).setSelectCallback(object : OnDaySelectedListener {
                    override fun onDaySelected(day: Long) {
                        viewModel.endTime = day
                        updateEndTimeText(day)
                        setHasChanged(true)
                    }
                })
                PagePanelHelper.newPanelWithFixedHeight(
                    manager,
                    selector,
                    Bundle().apply {
                        // Passes the current end time (0 when unset), the day window and, when
                        // positive, the cached scheduled-release time as the start time.
                        putLong("PARAMS_DATE", viewModel.endTime ?: 0)
                        putInt("PARAMS_DAY_COUNT", commentDrawInfo.expireDuration ?: 7)
                        if (MemoryCache.getLong("KEY_PUBLISH_SCHEDULED_RELEASE") > 0) {
                            putLong("PARAMS_START_TIME", MemoryCache.getLong("KEY_PUBLISH_SCHEDULED_RELEASE"))
                        }
                    }
                )
            }, 100)
        }
        val rewardState = arguments?.getSerializable("KEY_PARAMS_REWARD") as? WelreVioInfo
        /**
         * Prizes and end time are restored only when a prize list was passed. If that end time is
         * exactly 0, the date selector opens at once through the container's click listener.
         */
        rewardState?.prizeList?.let {
            viewModel.prizeItems.addAll(it)
            viewModel.endTime = rewardState.endTime
            if (rewardState.endTime == 0L) {
                binding.container.callOnClick()
            }
        }
        /**
         * Runs even with no arguments, so the default window text and the button state are always
         * set.
         */
        updateEndTimeText(rewardState?.endTime)
    }

    private fun initPrizeList() {
        adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount(): Int {
                // One extra row for adding is shown while the prize count is below maxPrizeCount.
                // With the default of 3, two prizes give 3 rows, while three prizes give 3 rows
                // and no add row.
                return if (viewModel.prizeItems.size < (commentDrawInfo.maxPrizeCount ?: 3)) viewModel.prizeItems.size + 1 else viewModel.prizeItems.size
            }

            override fun getItemViewType(position: Int): Int {
                // View type 0 is a prize row and 1 is the trailing add row, which can only sit at
                // index prizeItems.size.
                return if (position < viewModel.prizeItems.size) 0 else 1
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                return if (viewType == 0) {
                    PrizeItemViewHolder(PrizeItemView(requireContext()).apply {
                        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    })
                } else {
                    AddItemViewHolder(LayoutInflater.from(parent.context).inflate(LayoutRes.biz_publish_add_prize_item_layout, parent, false))
                }
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val itemView = holder.itemView
                if (itemView is PrizeItemView) {
                    val item = viewModel.prizeItems[position]
                    itemView.bindItem(item)
                    // False only for the last adapter row, which is a prize row only when the add
                    // row is absent.
                    itemView.setThemeVisible(position != this.itemCount - 1)
                    itemView.getDataBinding().deleteButton.setOnClickListener {
                        showDeleteConfirm(position)
                    }
                    itemView.getDataBinding().editButton.setOnClickListener {
                        editingIndex = position
                        // Editing passes the item's own count back into the quota, so an edited
                        // prize may keep or change its share.
                        launchPrizeEditor(item, calculateRemainingCount(item.count ?: 0))
                    }
                } else {
                    // The add row is taller when it is the only row, at 95 dp with no prizes, and
                    // otherwise 58 dp.
                    if (position == 0) {
                        itemView.layoutParams.height = 95.dpToPxRounded()
                    } else {
                        itemView.layoutParams.height = 58.dpToPxRounded()
                    }
                    itemView.setOnClickListener {
                        launchPrizeEditor(null, calculateRemainingCount())
                    }
                }
            }
        }
        binding.prizeList.layoutManager = LinearLayoutManager(context)
        binding.prizeList.adapter = adapter
    }

    /**
     * Opens the draw rules page in the app router with a fixed title when tapped, and passes the
     * colour resource to LinkSpan.
     */
    class ColorClickableSpan(colorId: Int) : LinkSpan(colorId, false) {
        override fun onClick(widget: View) {
            AppRouter.openUrlWithTitle(
                widget.context,
                "https://pages.example/page/word/app/lottery_detail.html?__sf=d",
                "发笔记抽奖规则"
            )
        }

    }

}
