@file:JvmName("ReportTopBarDefineKtKt")

package com.netease.community.biz.feedback

import android.view.View
import androidx.fragment.app.Fragment
import barbuilder.createDefaultBar
import barbuilder.setClickListener
import barbuilder.setTextRes
import topbar.SectionBuilder

/**
 * Builds the report page top bar: cancel on the left, the given title in the middle, and a submit
 * button on the right tagged "top_bar_report_submit".
 */
fun getReportFragmentBar(
    fragment: Fragment?,
    titleRes: Int,
    cancelClick: View.OnClickListener,
    sendClick : View.OnClickListener

): SectionBuilder = createDefaultBar(fragment) {
    addLeftComponent {
        addTextButton {
            setTextRes(app.R.string.app_cancel)
            setClickListener(cancelClick)
        }
    }
    addMiddleComponent {
        addTitle {
            textRes = titleRes
        }
    }
    addRightComponent {
        addTextButton {
            setTextRes(app.R.string.app_commit)
            setClickListener(sendClick )
            tag = "top_bar_report_submit"
        }
    }
}
