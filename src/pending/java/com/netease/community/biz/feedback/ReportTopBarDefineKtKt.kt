@file:JvmName("ReportTopBarDefineKtKt")

package com.netease.community.biz.feedback

import android.view.View
import androidx.fragment.app.Fragment
import com.netease.newsreader.common.base.view.topbar.define.defaultBar

/**
 * Builds the report page top bar: cancel on the left, the given title in the middle, and a red
 * submit button on the right that is tracked as "top_bar_report_submit".
 */
fun getReportFragmentBar(
    fragment: Fragment?,
    titleRes: Int,
    cancelClick: View.OnClickListener,
    sendClick : View.OnClickListener

) = defaultBar(fragment) {
    left {
        textBtn {
            text(app.R.string.app_cancel)
            onClick(cancelClick)
        }
    }
    middle {
        title {
            text(titleRes)
        }
    }
    right {
        textBtn {
            text(app.R.string.biz_report_button_text)
            onClick(sendClick )
            textColor(app.R.color.base_top_bar_text_btn_text_color_red)
            trackName("top_bar_report_submit")
        }
    }
}
