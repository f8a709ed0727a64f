/*
 * Builds ready-made top action bars for fragments. Each function returns the SectionBuilder made
 * by a barbuilder factory, passing it a lambda that fills the left, middle and right slots with
 * buttons or titles, wires the caller's click listeners and often sets barColor. createDetailBar
 * instead gives createStatefulBar two component sets: a browsing layout and an edit layout, whose
 * buttons report to an EditModeCallback. String resources are read through Core.context() while
 * the bar is built. The file holds no state of its own.
 */
@file:JvmName("TopBarKt")

package actionbar

import android.view.View
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import app.res.ColorRes2
import app.res.DrawableIds
import app.res.ResourceIds
import garvirex.CallbackClickListener
import garvirex.EditModeCallback
import barbuilder.createBackTitleBar
import barbuilder.createBar
import barbuilder.createDefaultBar
import barbuilder.createStatefulBar
import barbuilder.createTextTitleBar
import barbuilder.addBackButton
import barbuilder.setBackgroundRes
import barbuilder.setClickListener
import barbuilder.setContentDescription
import barbuilder.setIcon
import barbuilder.setText
import barbuilder.setTextColor
import barbuilder.setTextRes
import barbuilder.setViewTag
import com.netease.cm.core.Core
import topbar.SectionBuilder

/**
 * 顶部操作栏
 */

fun createCommitBar(fragment: Fragment?, title: String?,
                    closeClickListener: View.OnClickListener,
                    commitStr:String?,commit:View.OnClickListener): SectionBuilder {
    // Close icon on the left, title in the middle, commit text button on the right.
    return createBar(fragment, 0) {

        addLeftComponent {
            addImageButton {
                setIcon(DrawableIds.base_actionbar_close)
                setClickListener(closeClickListener)
            }
        }

        addMiddleComponent {
            addTitle {
                // A null title becomes "", so the title always gets a String; title = null gives
                // an empty title.
                text = if(title == null) "" else title
            }
        }

        addRightComponent {
            addTextButton {
                // Same null-to-empty rule as the title: commitStr = null gives a button with no
                // text.
                setText(if(commitStr == null) "" else commitStr)
                setClickListener(commit)
                setTextColor(ColorRes2.bee_Black33_nodark)
                setViewTag("tag_text_image_preview")
                setBackgroundRes(DrawableIds.base_common_button_bg)
            }
        }

        barColor = ColorRes2.milk_transparent
    }

}

/**
 * The title is read once with getString when the bar is built, so the bar holds a fixed String and
 * not the resource id.
 */
fun createTitleBar(fragment: Fragment?, @StringRes titleRes: Int) : SectionBuilder{

    return createBar(fragment, 17) {

        addLeftComponent{
            addBackButton(fragment, lightTheme = false)
        }

        addMiddleComponent{
            addTitle{
                setText(Core.context().getString(titleRes))
            }
        }

        barColor = ColorRes2.milk_transparent
    }
}

/**
 *   返回和分享的bar
 */
fun createShareBar(fragment: Fragment?, title:String,
                shareClick : View.OnClickListener
): SectionBuilder {
     // Uses createDefaultBar, so unlike the createBar callers here it passes no number and sets no
     // barColor.
     return createDefaultBar(fragment) {

         addLeftComponent{
             addBackButton(fragment)
         }

         addMiddleComponent{
             addTitle{
                 text = title
             }
         }

         addRightComponent{
             addShareButton {
                 setClickListener(shareClick)
             }
         }

     }
}

fun createTitleShareBar(fragment: Fragment?, title:String,
                   shareClick : View.OnClickListener
): SectionBuilder {
    // Uses gradient variants of back and share, and sets barColor to 0 rather than
    // ColorRes2.milk_transparent.
    return createBar(fragment, 1) {

        addLeftComponent{
            addGradientBack(fragment)
        }

        addMiddleComponent{
            addTitle{
                setText(title)
                textColor = ColorRes2.bee_Black33
            }
        }

        addRightComponent{
            addGradientShare(){
                // Sets the listener by property here; most other components in this file call
                // setClickListener.
                clickListener = shareClick
            }
        }

        barColor = 0
    }
}

/**
 * 顶部操作栏,带关闭按钮，标题、
 */
fun createCloseBar(fragment: Fragment?, title: String?,
               closeClickListener: View.OnClickListener): SectionBuilder {

    // Same left and middle layout as createCommitBar, but with no right component.
    return createBar(fragment, 0) {

        addLeftComponent {
            addImageButton {
                setIcon(DrawableIds.base_actionbar_close)
                setClickListener(closeClickListener)
            }
        }

        addMiddleComponent {
            addTitle {
                text = if(title == null) "" else title
            }
        }

        barColor = ColorRes2.milk_transparent
    }
}

/**
 * 关闭图标按钮+标题
 */
fun createCloseTitleBar(fragment: Fragment?, closeRes: Int, title: String,
                        closeClickListener: View.OnClickListener?): SectionBuilder {
    // The caller supplies the close icon; closeClickListener may be null and is passed through
    // unchanged.
    return createBar(fragment, 1) {
        addLeftComponent{
            addImageButton{
                setIcon(closeRes)
                setClickListener(closeClickListener)

            }
        }
        
        addMiddleComponent{
            addTitle{
                setText(title)
            }
        }
        
        barColor = ColorRes2.milk_transparent
    }
    
}

/**
 * 关闭图标按钮+标题 + 图像右按钮
 */
fun createCloseRightBar(fragment: Fragment?, closeRes: Int, title: String,
                        rightRes: Int, closeClickListener: View.OnClickListener?,
                        rightClickListener: View.OnClickListener?): SectionBuilder {
    // No barColor is set, so the bar keeps whatever createBar gives it.
    return createBar(fragment, 0) {
        addLeftComponent{
            addImageButton{
                icon = closeRes
                setClickListener(closeClickListener)

            }
        }

        addMiddleComponent{
            addTitle{
                text = title
            }
        }

        // A rightRes of 0 means no right slot at all. For example, rightRes = 0 gives only the
        // close button and the title, and rightClickListener is then never used.
        if (rightRes != 0) {
            addRightComponent{
                addImageButton{
                    icon = rightRes
                    setClickListener(rightClickListener)
                }
            }
        }

    }

}

/**
 * Delegates with null as the third argument.
 */
fun createTitleOnlyBar(fragment: Fragment?, title: String?) : SectionBuilder =
        createTextTitleBar(fragment, title, null)

fun createSimpleTitleBar(fragment: Fragment?, @StringRes titleRes: Int): SectionBuilder {
   // Resolves the title string first, then hands it to createBackTitleBar.
   return createBackTitleBar(fragment, Core.context().getString(titleRes))
}

fun createBackBar(fragment: Fragment?):SectionBuilder {
    // Back button only, with lightTheme = false.
    return createBar(fragment, 17) {
        addLeftComponent {
            addBackButton(fragment, lightTheme = false)
        }
        barColor = ColorRes2.milk_transparent

    }
}

fun createEmptyBar(fragment: Fragment?) : SectionBuilder {
    // Same as createBackBar except lightTheme = true.
    return createBar(fragment, 17) {
        addLeftComponent {
            addBackButton(fragment, lightTheme = true)
        }

        barColor = ColorRes2.milk_transparent
    }
}

/**
 * 带评论和更多按钮的透明bar
 */
fun createCommentBar(fragment: Fragment?,
                backClick : View.OnClickListener,
                commentClick : View.OnClickListener) : SectionBuilder {
    return createBar(fragment, 0) {
        addLeftComponent{
            // Back is a plain image button wired to backClick, not addBackButton(fragment), so the
            // caller decides what back does.
            addImageButton {
                setViewTag("top_bar_back")
                icon = DrawableIds.base_actionbar_back
                setClickListener(backClick)
            }
        }

        addMiddleComponent {
            addTitle {
                setTextRes(ResourceIds.biz_file_preview)
                textColor = ColorRes2.bee_Black33
            }
        }


        addRightComponent{
            addComment {
                setClickListener(commentClick)
            }

            addImageButton {
                setViewTag("top_bar_more")
                setIcon(DrawableIds.news_comment_reply_more_icon)
                // Both the comment component and this more button receive commentClick. That one
                // listener handles both and can tell them apart by view, for example by the tag
                // top_bar_more.
                setClickListener(commentClick)
                setContentDescription(Core.context().getString(ResourceIds.app_more))
            }
        }


        // This is the only builder in the file that sets barHeight.
        barHeight = 11
        barColor = 0
    }
}



/**
 * 编辑bar
 */
fun createDetailBar(fragment: Fragment?, callback : EditModeCallback) :SectionBuilder{
    // Registers two component sets in order: the browsing layout first, then the edit layout.
    // Neither button switches the bar itself; each only calls callback.setEditMode with true or
    // false.
    return createStatefulBar(fragment) {

        addComponent{
            addLeftComponent{
                addBackButton(fragment)
            }
            addMiddleComponent{
                addTitle{
                    setViewTag("top_bar_title")
                    setTextRes(ResourceIds.news_pc_history_title)
                }
            }
            addRightComponent{
                addTextButton{
                    setViewTag("top_bar_edit_bar_edit")
                    setTextRes(ResourceIds.news_pc_history_edit_text)
                    textColor = ColorRes2.bee_Black33
                    // Tapping Edit calls setEditMode(true).
                    setClickListener(CallbackClickListener(1, 1){
                        callback.setEditMode(true)
                    })
                }
            }
        }

        // Edit layout: it has no left component, so no back button shows while editing, and the
        // title reuses the edit text resource.
        addComponent{
            addMiddleComponent{
                addTitle{
                    setViewTag("top_bar_title")
                    setTextRes(ResourceIds.news_pc_history_edit_text)

                }
            }
            addRightComponent{
                addTextButton{
                    setViewTag("top_bar_edit_bar_cancel")
                    setTextRes(ResourceIds.news_pc_history_cancel_edit_text)
                    textColor = ColorRes2.dark_accent
                    // Tapping Cancel calls setEditMode(false).
                    setClickListener(CallbackClickListener(1, 0){
                        callback.setEditMode(false)
                    })
                }
            }
        }
    }
}

/**
 * 返回按钮和读者头像的bar
 */
fun createReaderProfileBar(fragment: Fragment?,
                           profileClick : View.OnClickListener) : SectionBuilder {
    // The left slot holds two components, the back button followed by the reader profile.
    return createBar(fragment, 16) {
        addLeftComponent{
            addBackButton(fragment)
            addReaderProfile {
                setClickListener(profileClick)
            }
       }

        // Adds an empty right component.
        addRightComponent {
        }
    }
}


fun createGroupChatBar(fragment: Fragment?, groupName: String, members: Int, isMute: Boolean,
                  moreClickListener: View.OnClickListener): SectionBuilder {

    return createBar(fragment, 16) {
        addLeftComponent {
            addBackButton(fragment)
        }
        addMiddleComponent {
            addGroupChatTitle{
                title = groupName
                count = members
                // Inside the lambda, a bare isMute means the function parameter, because locals
                // take precedence over the receiver's members. this.isMute is needed to assign to
                // the title component.
                this.isMute = isMute
            }
        }

        addRightComponent {
            addCountButton{
                setViewTag("component_with_dot_right")
                icon = DrawableIds.base_actionbar_overflow_menu
                setClickListener(moreClickListener)
                // The overflow button's dot uses red_4e here, while createPrivateChatBar uses
                // bee_Red.
                dotColor = ColorRes2.red_4e
            }
        }

    }
}

fun createPrivateChatBar(fragment: Fragment?, chatName: String, isShield: Boolean, isMute: Boolean,
                         moreClickListener: View.OnClickListener): SectionBuilder {

    // Same layout as createGroupChatBar, but with a private chat title carrying shield and mute
    // flags and no member count.
    return createBar(fragment, 16) {

        addLeftComponent {
            addBackButton(fragment)
        }

        addMiddleComponent {
            addPrivateChatTitle{
                text = chatName
                textSize = 0
                this.isShield = isShield
                // The this. prefix is needed for the same reason as in createGroupChatBar, since
                // isShield and isMute are also parameter names.
                this.isMute = isMute
            }
        }

        addRightComponent {
            addCountButton{
                setViewTag("component_with_dot_right")
                icon = DrawableIds.base_actionbar_overflow_menu
                setClickListener(moreClickListener)
                dotColor = ColorRes2.bee_Red
            }

        }
    }
}
