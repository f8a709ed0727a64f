/*
 * Builds the TopBar objects for community screens, one top-level function per screen, from a
 * Fragment that may be null, using the topbar DSL. Most functions call the defaultBar extension
 * with an integer and a block. The block fills the left, middle and right slots and may set a
 * background color and theme. One function uses bar with addComponent, and two delegate to
 * titleBar. Caller-supplied listeners and titles go straight into the slot builders, no state is
 * shared between functions, and none needs calls in a set order.
 */
package com.netease.community.view.topbar.define

import android.view.View
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.netease.cm.core.Core
import app.R
import com.netease.newsreader.common.base.view.topbar.define.EditableTabCallback
import com.netease.newsreader.common.base.view.topbar.define.bar
import com.netease.newsreader.common.base.view.topbar.define.defaultBar
import com.netease.newsreader.common.base.view.topbar.define.titleBar
import com.netease.newsreader.common.base.view.topbar.define.element.TopBar
import com.netease.newsreader.common.base.view.topbar.define.element.backButton

/**
 * The back button receives the fragment itself rather than a listener, and the title takes its
 * text and color from resources inside the title block.
 */
fun getAvatarDecorationSettingFragmentBar(fragment: Fragment?): TopBar {
    return fragment.defaultBar(17) {
        left {
            backButton(fragment)
        }
        middle {
            title {
                textRes(R.string.biz_profile_setting_avatar_decoration_title)
                textColor(R.color.milk_black33)
            }
        }
        backgroundColor(0)
    }
}

/**
 * The close action comes from the caller's listener, and the nullable title is passed unchanged to
 * titleText.
 */
fun getCloseTopBar(fragment: Fragment?, title: String?, closeClickListener: View.OnClickListener): TopBar {
    return fragment.defaultBar(0) {
        left {
            closeIcon(closeClickListener)
        }
        middle {
            titleText(title)
        }

        backgroundColor(R.color.milk_transparent)
    }
}

/**
 * Passes an empty block, so no slot, color or theme is set here, and the result is whatever
 * defaultBar(16) builds by itself.
 */
fun getCommunityTabBar(fragment: Fragment?): TopBar {
    return fragment.defaultBar(16) {}
}

/**
 * The string is resolved through Core.context() rather than through the fragment, which is
 * nullable here, before titleBar is called.
 */
fun getTitleResTopBar(fragment: Fragment?, @StringRes titleRes: Int): TopBar {
    return fragment.titleBar(Core.context().getString(titleRes))
}

fun getTitleTopBar(fragment: Fragment?, title: String?): TopBar {
    return fragment.titleBar(title, null)
}

/**
 * Built with bar instead of defaultBar, so no integer preset is given. Both added components share
 * the same callback, and only editBack also receives the fragment.
 */
fun getEditableTabBar(fragment: Fragment?, callback: EditableTabCallback): TopBar {
    return fragment.bar {
        addComponent {
            editBack(fragment, callback)
        }
        addComponent {
            editDone(callback)
        }
    }
}

fun getFileDetailBar(fragment: Fragment?, backClick: View.OnClickListener, commentClick: View.OnClickListener): TopBar {
    return fragment.defaultBar(0) {
        left {
            backIcon(backClick)
        }
        middle {}
        right {
            commentIcon(commentClick)
        }

        theme(11)
        backgroundColor(0)
    }
}

/**
 * closeRes and rightRes are resource ids handed to the icon builders, and the nullable listeners
 * are forwarded unchanged.
 */
fun getGroupChatCloseTopBar(
    fragment: Fragment?,
    closeRes: Int,
    title: String,
    rightRes: Int,
    closeClickListener: View.OnClickListener?,
    rightClickListener: View.OnClickListener?
): TopBar {
    return fragment.defaultBar(0) {
        left {
            customCloseIcon(closeRes, closeClickListener)
        }
        middle {
            titleText(title)
        }

        // The right slot is only created when rightRes is non-zero. With rightRes = 0 this block
        // is skipped and rightClickListener is never used.
        if (rightRes != 0) {
            right {
                iconButton(rightRes, rightClickListener)
            }
        }
    }
}

fun getGroupChatMediaPreviewTopBar(fragment: Fragment?, closeClickListener: View.OnClickListener): TopBar {
    return fragment.defaultBar(1) {
        left {
            closeIcon(closeClickListener)
        }
        backgroundColor(R.color.milk_transparent)
    }
}

/**
 * The middle comes from groupChatTitle, built from the name, member count and mute flag, and the
 * more icon uses the caller's listener.
 */
fun getGroupChatTopBar(fragment: Fragment?, groupName: String, members: Int, isMute: Boolean, moreClickListener: View.OnClickListener): TopBar {
    return fragment.defaultBar(16) {
        left {
            backButton(fragment)
        }
        middle {
            groupChatTitle(groupName, members, isMute)
        }
        right {
            moreIcon(moreClickListener)
        }
    }
}

/**
 * Takes four separate listeners, one each for the back icon, avatar, comment icon and more icon,
 * instead of wiring back to the fragment.
 */
fun getPicFragmentBar(fragment: Fragment?, backClick: View.OnClickListener, commentClick: View.OnClickListener, profileClick: View.OnClickListener, moreClick: View.OnClickListener): TopBar {
    return fragment.defaultBar(1) {
        left {
            backIcon(backClick)
            avatar(profileClick)
        }
        right {
            commentIcon(commentClick)
            moreIcon(moreClick)
        }

        backgroundColor(0)
        theme(11)
    }
}

fun getPicPreviewTopBar(fragment: Fragment?, title: String?, closeClick: View.OnClickListener): TopBar {
    return fragment.defaultBar(1) {
        left {
            closeIcon(closeClick)
        }
        middle {
            titleText(title)
        }
        backgroundColor(R.color.milk_transparent)
    }
}

/**
 * Same layout as getGroupChatTopBar, but privateChatTitle builds the middle from the name and the
 * shield and mute flags.
 */
fun getPrivateChatTopBar(fragment: Fragment?, chatName: String, isShield: Boolean, isMute: Boolean, moreClickListener: View.OnClickListener): TopBar {
    return fragment.defaultBar(16) {
        left {
            backButton(fragment)
        }
        middle {
            privateChatTitle(chatName, isShield, isMute)
        }
        right {
            moreIcon(moreClickListener)
        }
    }
}

/**
 * Calls defaultBar without the integer the other builders pass, so that value comes from the
 * function's own default.
 */
fun getReaderDetailBar(fragment: Fragment?, profileClick: View.OnClickListener): TopBar {
    return fragment.defaultBar {
        left {
            backButton(fragment)
            avatar(profileClick)
        }
        right {}
    }
}

fun getReaderThemeDetailBar(fragment: Fragment?): TopBar {
    return fragment.defaultBar(17) {
        left {
            backButton(fragment)
        }
        middle {}
        right {}
        backgroundColor(0)
    }
}

/**
 * The share icon is the only right-slot control, driven by shareClick.
 */
fun getTopicDetailBar(fragment: Fragment?, title: String, shareClick: View.OnClickListener): TopBar {
    return fragment.defaultBar(17) {
        left {
            backButton(fragment)
        }
        middle {
            titleText(title)
        }
        right {
            shareIcon(shareClick)
        }

        backgroundColor(0)
    }
}

/**
 * Matches the left and middle of getGroupChatCloseTopBar but never adds a right slot, and sets a
 * transparent color resource as background.
 */
fun getTransparentTopbar(fragment: Fragment?, closeRes: Int, title: String, closeClickListener: View.OnClickListener?): TopBar {
    return fragment.defaultBar(1) {
        left {
            customCloseIcon(closeRes, closeClickListener)
        }
        middle {
            titleText(title)
        }

        backgroundColor(R.color.milk_transparent)
    }
}

/**
 * Only the back button is set, over the transparent color resource.
 */
fun getWhiteBackBtnBar(fragment: Fragment?): TopBar {
    return fragment.defaultBar(17) {
        left {
            backButton(fragment)
        }
        backgroundColor(R.color.milk_transparent)
    }
}
