/*
 * Builds a three-part top bar for the given fragment. The left side holds a back image button
 * wired to cancelClick, the middle holds a title taken from titleRes, and the right side holds a
 * confirm text button wired to sendClick. The built SectionBuilder is returned to the caller.
 */
package app.publish.textimage

import android.view.View
import androidx.fragment.app.Fragment
import app.res.ColorRes2
import app.res.DrawableIds
import app.res.ResourceIds
import topbar.SectionBuilder
import barbuilder.createBar
import barbuilder.setBackgroundRes
import barbuilder.setClickListener
import barbuilder.setIcon
import barbuilder.setTextColor
import barbuilder.setTextRes
import barbuilder.setViewTag

fun createDefaultBar(fragment: Fragment?, titleRes: Int, cancelClick: View.OnClickListener, sendClick: View.OnClickListener): SectionBuilder {
    return createBar(fragment, 0) {
        addLeftComponent {
            addImageButton {
                // The back button is tagged so it can be looked up by tag later; the confirm
                // button gets its own tag below.
                setViewTag("top_bar_back")
                setIcon(DrawableIds.base_actionbar_back)
                setClickListener(cancelClick)
            }
        }
        addMiddleComponent {
            addTitle {
                setTextRes(titleRes)
            }
        }
        addRightComponent {
            // The confirm button uses a fixed string resource with black button text on the common
            // button background, whatever title is passed in.
            addTextButton {
                setTextRes(ResourceIds.confirm)
                setClickListener(sendClick)
                setTextColor(ColorRes2.base_common_button_text_color_black)
                setBackgroundRes(DrawableIds.base_common_button_bg)
                setViewTag("tag_text_image_preview")
            }
        }
    }
}
