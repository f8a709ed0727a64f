/*
 * Shows a toast for each delete result while the fragment's view lifecycle is at least STARTED,
 * and stops along with the view.
 */
package com.netease.community.modules.record.list

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.netease.community.utils.repeatOnState
import com.netease.newsreader.common.base.view.ToastUtils
import app.R
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

fun Fragment.observeDeleteToast(deleteEvent: SharedFlow<RecordActionResult>) {
    viewLifecycleOwner.lifecycleScope.launch {
        viewLifecycleOwner.repeatOnState(Lifecycle.State.STARTED) {
            deleteEvent.collect { event ->
            when (event) {
                is RecordActionResult.Success -> {
                    // Global deletions get no toast. return@collect skips only this event and
                    // keeps collecting.
                    if (event.fromGlobal) return@collect
                    ToastUtils.makeToastWithText(requireContext(), "删除成功", 0).show()
                }
                is RecordActionResult.Failed -> {
                    // A failure whose message is null shows the network-error string instead.
                    val message = event.message ?: getString(R.string.net_err)
                    ToastUtils.makeToastWithText(requireContext(), message, 0).show()
                }
            }
            }
        }
    }
}
