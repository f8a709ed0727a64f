/*
 * Lets a manager pick a mute duration for one group member and submit it. newInstance stores the
 * group id and member in the arguments. onViewCreated binds the member, adds one row per
 * timeOptions entry and leaves confirm disabled. A row click moves the single check mark and sets
 * selectedIndex, which enables confirm. Confirm sends the mute request on the IO dispatcher, then
 * on the main thread either finishes the activity or restores the button.
 */
package com.netease.newsreader.chat.session.group.manager.mute.select

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import analytics.GalaxyReporter
import app.databinding.ChatMemberBinding2
import res.AppLayouts as LayoutRes
import app.res.ViewIds
import androidx.fragment.app.FragmentFactory
import com.netease.community.base.BaseVDBFragment
import com.netease.newsreader.chat.session.group.bean.ChatMember
import com.netease.newsreader.chat.session.group.manager.mute.MuteDuartion
import com.netease.newsreader.chat.session.group.manager.mute.MuteUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import request.helpers.ResponseCodeChecker

class SelectMuteTimeFragment : BaseVDBFragment<ChatMemberBinding2>() {

    /**
     * Display order matters: a row's position is also the index that picks the MuteDuartion
     * constant and the report label on confirm.
     */
    private val timeOptions = listOf<String>("10分钟", "1小时", "12小时", "1天", "7天", "30天")

    companion object {
        fun newInstance(
            context: Context,
            groupId: String,
            member: ChatMember
        ): SelectMuteTimeFragment {
            val bundle = Bundle()
            bundle.putString("params_group_id", groupId)
            bundle.putSerializable("params_member_info", member)
            val fragmentClass = FragmentFactory.loadFragmentClass(
                context.classLoader,
                SelectMuteTimeFragment::class.java.name
            )
            val fragment = fragmentClass.getConstructor().newInstance()
            // The bundle uses the fragment's class loader so the serialized ChatMember can be read
            // back from the arguments.
            bundle.classLoader = fragment.javaClass.classLoader
            fragment.arguments = bundle
            return fragment as SelectMuteTimeFragment
        }
    }

    /**
     * Read once on first access; null if the key is absent, which the request turns into an empty
     * string.
     */
    private val groupId by lazy { arguments?.getString("params_group_id") }

    override fun getLayoutId3() = LayoutRes.select_mute_time_layout

    /**
     * -1 means nothing is chosen yet, so confirm returns early until a row click sets it.
     */
    private var selectedIndex = -1
    private var checkedView: ImageView? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val data = arguments?.getSerializable("params_member_info")
        // The member is bound only when present and of the right type; otherwise member stays
        // unset and the user id falls back to an empty string.
        if (data != null && data is ChatMember) {
            dataBinding.member = data
            dataBinding.executePendingBindings()
        }
        dataBinding.root.setOnClickListener(::onRootClicked)
        dataBinding.icon.setOnClickListener(::onBackClicked)

        dataBinding.loadingButton.apply {
            isEnabled = false
            setOnClickListener(::onConfirmClicked)
        }

        timeOptions.forEachIndexed { index, s ->
            val item =
                LayoutInflater.from(view.context)
                    .inflate(LayoutRes.select_mute_time_item, null, false)
            item.findViewById<TextView>(ViewIds.itemText).text = s
            if (index == timeOptions.size - 1) {
                item.findViewById<View>(ViewIds.timeDivider).visibility = View.GONE
            }

            dataBinding.container.addView(item)
            // A choice made before the view is recreated shows its check mark again; on first
            // creation selectedIndex is -1, so no row is checked.
            if (selectedIndex == index) {
                checkedView = item.findViewById<ImageView>(ViewIds.checkedIcon)?.apply {
                    visibility = View.VISIBLE
                }
            }
            item.setOnClickListener {
                onTimeItemClicked(index, it)
            }
        }
    }

    private fun onRootClicked(view: View) {
    }

    private fun onBackClicked(view: View) {
        activity?.onBackPressed()
    }

    private fun onConfirmClicked(view: View) {
        if (selectedIndex < 0) {
            return
        }
        dataBinding.loadingButton.showLoading()
        // The container stays disabled while the request runs and is re-enabled on the main thread
        // whatever the result.
        dataBinding.container.isEnabled = false
        GlobalScope.launch(Dispatchers.IO) {
            val resultBean = MuteUtil.muteOption(
                groupId ?: "",
                dataBinding.member?.userInfo?.userId ?: "",
                MuteDuartion.values()[selectedIndex],
                true
            )
            withContext(Dispatchers.Main) {
                // On success the hosting activity closes; on failure the spinner is hidden so the
                // user can try again.
                if (ResponseCodeChecker.isSuccessNgCode(resultBean)) {
                    activity?.finish()
                } else {
                    dataBinding.loadingButton.hideLoading()
                }
                dataBinding.container.isEnabled = true
            }
        }
        // Reported at once, before the request's result is known; index 0 appends the first label,
        // "10分钟", to the fixed prefix.
        val tag = "群设置_" + "禁言管理_" + "群员禁言_" + timeOptions[selectedIndex]
        val value = groupId + "_" + dataBinding.member?.userInfo?.userId
        GalaxyReporter.reportEntranceWithId(tag, value)
    }

    private fun onTimeItemClicked(index: Int, view: View) {
        // The old mark is hidden before the new one is shown, so at most one row shows a check
        // mark.
        checkedView?.visibility = View.GONE
        checkedView = view.findViewById<ImageView?>(ViewIds.checkedIcon)
        checkedView?.visibility = View.VISIBLE
        selectedIndex = index
        dataBinding.loadingButton.isEnabled = true
    }
}
