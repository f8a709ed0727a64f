/*
 * A panel page that lets the user pick a visibility range and, for ranges 5 and 6, a list of
 * users. On view creation it binds the view model and asks the callback which ranges are enabled.
 * It then wires each area to handleRangeClick with a lambda that the callback runs to go ahead.
 * Ranges 1, 2 and 4 report straight back through selectRange and close the panel. Ranges 5 and 6
 * open a user picker, whose result comes back through onUserSelect. The caller should set
 * rangeType, selectedUsers and selectCallback before the view is created, and the panel is only
 * dismissed once onPanelShow has stored it.
 */
package com.netease.community.modules.publishnew.visiblerange

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.viewModels
import app.databinding.VisibleRangeBinding
import app.pager.PanelListener
import res.AppLayouts as LayoutRes
import com.netease.community.biz.account.data.UserInfo
import com.netease.newsreader.chat.base.BaseVDBFragment
import com.netease.newsreader.chat.session.group.select.UserSelectPageConfig
import com.netease.newsreader.chat.session.group.select.UserSelectPageLauncher
import com.netease.newsreader.common.base.list.IListBean
import com.netease.newsreader.common.bean.SimpleUserInfo
import com.netease.newsreader.common.dialog.panel.FragmentPagePanel

class VisibleRangeSelectorFragment :
        BaseVDBFragment<VisibleRangeBinding>(),
        PanelListener {

    /**
     * The range the caller already chose; it is compared with currentRange to decide whether to
     * preselect selectedUsers in the picker.
     */
    var rangeType: Int? = null
    var selectedUsers: List<SimpleUserInfo>? = null
    private var pagePanel: FragmentPagePanel? = null
    var selectCallback: VisibleRangeCallback? = null

    /**
     * The range whose picker was opened last, 5 or 6; it is set before launch so that onUserSelect
     * reports under that range.
     */
    private var currentRange: Int? = null

    override fun getLayoutId3(): Int = LayoutRes.biz_publish_visible_range_selector_layout

    private val viewModel: VisibleRangeViewModel by viewModels()

    /**
     * Turns picker results into SimpleUserInfo and drops any item that is not a UserInfo. An empty
     * result reports nothing and leaves the panel open.
     */
    private fun onUserSelect(userList: List<IListBean>) {
        val selectedList = mutableListOf<SimpleUserInfo>()
        userList.forEach {
            if (it is UserInfo) {
                val userInfo = SimpleUserInfo().apply {
                    userId = it.userId
                    nick = it.nick
                    head = it.head
                    nickRemark = it.nickRemark
                }
                selectedList.add(userInfo)
            }
        }
        if (selectedList.isNotEmpty()) {
            selectCallback?.selectRange(currentRange!!, selectedList)
            pagePanel?.goBackOrDismiss()
        }
    }

    // Shows the selected users' names on the label of the current range and syncs the selected range.
    fun updateSelectedNames() {
        val list = selectedUsers
        if (!list.isNullOrEmpty()) {
            // Joins names with 、, so A, B, C gives "A、B、C"; a null first name leaves text empty,
            // so the next name is treated as the first.
            var text = ""
            list.forEach {
                if (TextUtils.isEmpty(text)) {
                    text = it.nameText ?: ""
                } else {
                    text += "、${it.nameText}"
                }
            }

            // Range 5 names go on the right label and range 6 names on the left; any other type
            // clears both, but only when users exist.
            if (rangeType == 5) {
                binding.rightText.text = text
            } else if (rangeType == 6) {
                binding.leftText.text = text
            } else {
                binding.rightText.text = ""
                binding.leftText.text = ""
            }
        }

        // Runs even with no users, so the bound layout reflects rangeType whenever it is set.
        rangeType?.let {
            viewModel.rangeLiveData.value = it
        }
    }

    override fun onPanelShow(dialog: FragmentPagePanel?) {
        pagePanel = dialog
    }

    fun initViews() {
        binding.setVisibleRange(viewModel)
        // With no callback these become null rather than keeping the default true.
        viewModel.range4Enabled.value = selectCallback?.isRangeEnabled(4)
        viewModel.range2Enabled.value = selectCallback?.isRangeEnabled(2)
        viewModel.range5Enabled.value = selectCallback?.isRangeEnabled(5)
        viewModel.range6Enabled.value = selectCallback?.isRangeEnabled(6)

        // The callback decides whether to run the lambda; the lambda marks the range, reports it
        // with no users and closes the panel.
        binding.tailFrame.setOnClickListener {
            selectCallback?.handleRangeClick(1) {
                viewModel.rangeLiveData.value = 1
                selectCallback?.selectRange(1, null)
                pagePanel?.goBackOrDismiss()
            }
        }

        binding.bottomFrame.setOnClickListener {
            selectCallback?.handleRangeClick(2) {
                viewModel.rangeLiveData.value = 2
                selectCallback?.selectRange(2, null)
                pagePanel?.goBackOrDismiss()
            }
        }

        binding.topFrame.setOnClickListener {
            selectCallback?.handleRangeClick(4) {
                viewModel.rangeLiveData.value = 4
                selectCallback?.selectRange(4, null)
                pagePanel?.goBackOrDismiss()
            }
        }

        //只给xxx可见
        binding.rightLayout.setOnClickListener {
            selectCallback?.handleRangeClick(5) {
                currentRange = 5
                // Previous users are preselected only when the same range is reopened; going from
                // 6 to 5 starts the picker empty.
                val userList = if (rangeType == currentRange) {
                    selectedUsers
                } else {
                    null
                }
                UserSelectPageLauncher.launch(
                        context,
                        UserSelectPageConfig.VisibleOnlyTo(this::onUserSelect, userList)
                )
            }
        }

        //不给xxx可见
        binding.leftLayout.setOnClickListener {
            selectCallback?.handleRangeClick(6) {
                currentRange = 6
                val userList = if (rangeType == currentRange) {
                    selectedUsers
                } else {
                    null
                }
                UserSelectPageLauncher.launch(
                        context,
                        UserSelectPageConfig.VisibleNotTo(this::onUserSelect, userList)
                )
            }
        }

        binding.coverImage.setOnClickListener {
            pagePanel?.goBackOrDismiss()
        }

        updateSelectedNames()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Wiring waits for the binding, so the callback and range fields must already be set for
        // the enabled states and labels to be right.
        initViews()
    }
}
