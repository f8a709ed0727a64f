/*
 * Builds ready-made top bars for chat, detail, history and close-style screens by passing lambda
 * blocks to the defaultBar, bar and actionBar builders. Each function is a factory: the caller
 * supplies the fragment, text and click listeners, and the block fills the left, middle and right
 * slots in the order written, then sets a background or title style where one is called. A
 * nullable title or button text is turned into an empty string before it reaches setText.
 */
package com.netease.community.view.topbar.define

import android.view.View
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.netease.cm.core.Core
import app.R
import com.netease.newsreader.common.base.view.topbar.define.DownloadManageCallback
import com.netease.newsreader.common.base.view.topbar.define.actionBar
import com.netease.newsreader.common.base.view.topbar.define.bar
import com.netease.newsreader.common.base.view.topbar.define.defaultBar

/**
 * whiteBackBtnBar and blackBackBtnBar differ only in the boolean passed to backButton. Both pass
 * 17 to defaultBar and set the same background.
 */
fun whiteBackBtnBar(fragment: Fragment?) = defaultBar(fragment, 17) {
    left {
        backButton(fragment, true)
    }
    background(R.color.milk_transparent)
}

fun blackBackBtnBar(fragment: Fragment?) = defaultBar(fragment, 17) {
    left {
        backButton(fragment, false)
    }
    background(R.color.milk_transparent)
}

/**
 * Both tab blocks get the same callback. Only the first tab gets a back button.
 */
fun viewHistoryTabBar(fragment: Fragment?, callback: DownloadManageCallback) = bar(fragment) {
    tab {
        backButton(fragment, false)
        setCallback(callback)
    }
    tab {
        setCallback(callback)
    }
}

/**
 * closeClickListener may be null and goes straight to setOnClick.
 */
fun transparentTopBar(fragment: Fragment?, closeRes: Int, title: String,
                      closeClickListener: View.OnClickListener?) = defaultBar(fragment, 1) {
    left {
        imageBtn {
            setImageRes(closeRes)
            setOnClick(closeClickListener)
        }
    }
    middle {
        title {
            setText(title)
        }
    }
    background(R.color.milk_transparent)
}

fun closeTopBar(fragment: Fragment?, title: String?, closeClickListener: View.OnClickListener) = defaultBar(fragment, 0) {
    left {
        imageBtn {
            setImageRes(R.drawable.base_actionbar_close)
            setOnClick(closeClickListener)
        }
    }
    middle {
        title {
            // A null title becomes "", so the title block is always filled with a string.
            setText(title?:"")
        }
    }

    background(R.color.milk_transparent)
}

/**
 * commitStr falls back to "", so the right text button is added even when no text is given.
 */
fun closeTopBarWithRightBtn(fragment: Fragment?, title: String?, closeClickListener: View.OnClickListener,
                            commitStr:String?,commit: View.OnClickListener) = defaultBar(fragment, 0){
    left {
        imageBtn {
            setImageRes(R.drawable.base_actionbar_close)
            setOnClick(closeClickListener)
        }
    }
    middle {
        title {
            setText(title?:"")
        }
    }
    right {
        textBtn {
            setText(commitStr?:"")
            setOnClick(commit)
        }
    }

    background(R.color.milk_transparent)
}

/**
 * Resolves the string resource through Core.context() first, then hands the text to actionBar. The
 * String overload below passes an explicit null as the third argument.
 */
fun titleBar(fragment: Fragment?, @StringRes titleRes: Int) = actionBar(fragment, Core.context().getString(titleRes))

fun titleBar(fragment: Fragment?, title: String?) = actionBar(fragment, title, null)

fun groupChatCloseTopBar(fragment: Fragment?,
                    closeRes: Int,
                    title: String,
                    rightRes: Int,
                    closeClickListener: View.OnClickListener?,
                    rightClickListener: View.OnClickListener?) = defaultBar(fragment, 0) {
    left {
        imageBtn {
            setImageRes(closeRes)
            setOnClick(closeClickListener)
        }
    }
    middle {
        title {
            setText(title)
        }
    }

    // A rightRes of 0 skips the right slot, so the bar has no right button. Any other value adds
    // an image button wired to rightClickListener. This bar never calls background.
    if (rightRes != 0) {
        right {
            imageBtn {
                setImageRes(rightRes)
                setOnClick(rightClickListener)
            }
        }
    }
}

fun groupChatMediaPreviewTopBar(fragment: Fragment?,
                    closeClickListener: View.OnClickListener) = defaultBar(fragment, 1) {
    left {
        imageBtn {
            setImageRes(R.drawable.base_actionbar_close)
            setOnClick(closeClickListener)
        }
    }
    background(R.color.milk_transparent)
}

fun groupChatTopBar(fragment: Fragment?, groupName: String, members: Int,isMute:Boolean, moreClickListener: View.OnClickListener) = defaultBar(fragment, 16) {
    left {
        backButton(fragment, false)
    }
    middle {
        title {
            // The member count is shown in brackets after the name. For example, "Team" with 5
            // members gives "Team(5)".
            setText("$groupName($members)")
            setMute(isMute)
        }
    }
    right {
        imageBtn {
            setOnClick(moreClickListener)
        }
    }
}

fun privateChatTopBar(fragment: Fragment?, chatName: String,isShield:Boolean,isMute:Boolean, moreClickListener: View.OnClickListener) = defaultBar(fragment, 16) {
    left {
        backButton(fragment, false)
    }
    middle {
        title {
            setText(chatName)
            setShield(isShield)
            setMute(isMute)
        }
    }
    right {
        imageBtn {
            setOnClick(moreClickListener)
        }
    }
}

/**
 * Omits defaultBar's second argument, unlike the other defaultBar factories here. The right image
 * button carries shareClick.
 */
fun honeycombExplanationBar(fragment: Fragment?, title: String, shareClick: View.OnClickListener) = defaultBar(fragment){
    left {
        backButton(fragment, false)
    }
    middle {
        title {
            setText(title)
        }
    }
    right {
        imageBtn {
            setOnClick(shareClick)
        }
    }
}

/**
 * The left slot uses a plain image button with backClick instead of backButton, so the caller
 * controls what back does. The middle title block is left empty.
 */
fun fileDetailBar(fragment: Fragment?, backClick: View.OnClickListener, commentClick: View.OnClickListener) = defaultBar(fragment, 0){
    left {
        imageBtn {
            setOnClick(backClick)
        }
    }
    middle {
        title { }
    }
    right {
        imageBtn {
            setOnClick(commentClick)
        }
    }

    titleStyle(11)
    background(0)
}

/**
 * The left slot holds the back button and then the profile image button, in that order. The right
 * block is empty.
 */
fun readerDetailBar(fragment: Fragment?, profileClick: View.OnClickListener) = defaultBar(fragment, 16){
    left {
        backButton(fragment, false)
        imageBtn {
            setOnClick(profileClick)
        }
    }
    right { }
}

/**
 * Same slots as honeycombExplanationBar, but it passes 1 as the second argument and sets
 * background(0).
 */
fun topicDetailBar(fragment: Fragment?, title: String, shareClick: View.OnClickListener) = defaultBar(fragment, 1){
    left {
        backButton(fragment, false)
    }
    middle {
        title {
            setText(title)
        }
    }
    right {
        imageBtn {
            setOnClick(shareClick)
        }
    }
    background(0)
}
