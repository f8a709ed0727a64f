/*
 * Builds a text-image fragment's top bar with the defaultBar DSL: a back image button on the left,
 * the given title resource in the middle, and a confirm text button on the right. The caller
 * supplies both click handlers, and each button carries a string id.
 */
package com.netease.community.modules.publishnew.textimage

import android.view.View

import androidx.fragment.app.Fragment

import app.R
import com.netease.newsreader.common.base.view.topbar.define.defaultBar
import com.netease.newsreader.common.base.view.topbar.define.element.TopBarBar

fun Fragment?.getTextImageFragmentBar(
    titleRes: Int, cancelClick: View.OnClickListener, sendClick: View.OnClickListener,
): TopBarBar {
    return defaultBar {
        left {
            imageBtn {
                id = "top_bar_back"
                setImageRes(R.drawable.base_actionbar_back)
                onClick(cancelClick)
            }
        }
        middle {
            title { titleId = titleRes }
        }
        right {
            textBtn {
                titleId = R.string.confirm
                onClick(sendClick)

                textColorId = R.color.base_common_button_text_color_black
                btnId = R.drawable.base_common_button_bg

                id = "tag_text_image_preview"
            }
        }
    }
}
