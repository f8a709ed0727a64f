/*
 * Builds top bar definitions through a nested builder DSL. getCloseBar returns a bar with a left
 * close image button, which calls NavigationHelper.navigate on the fragment, and a middle title.
 * getDownloadManageBar declares two states with the same title: one with a back button and an Edit
 * text button, one with a Cancel text button. These report the edit mode to
 * DownloadManageCallback.
 */
package com.netease.newsreader.common.base.view.topbar.define

import androidx.fragment.app.Fragment
import app.R
import com.netease.newsreader.common.base.view.topbar.define.element.TopBarBar
import com.netease.newsreader.common.base.view.topbar.define.element.backButton
import lk.NavigationHelper

/**
 * 带关闭按钮和标题的TopBar
 */
fun getCloseBar(fragment: Fragment, title: String?): TopBarBar {
     return defaultBar(fragment) {
        left {
            imageBtn {
                iconRes(R.drawable.base_actionbar_close)
                onClick {
                    NavigationHelper.navigate(fragment, 5, null)
                }
            }
        }

        middle {
            title {
                // The title is assigned as given, so a null title reaches the title element
                // unchanged.
                text = title
            }
        }
    }
}

/**
 * 下载管理TopBar，右侧按钮在编辑与取消编辑之间切换
 */
fun getDownloadManageBar(fragment: Fragment?, callback: DownloadManageCallback) = fragment.bar {
    defaultState {
        left {
            backButton(fragment)
        }
        middle {
            title {
                textRes(R.string.news_download_manage_title)
            }
        }
        right {
            textBtn {
                textRes(R.string.biz_fav_action_edit)
                onClick(TopBarClickListener(1, 1) {
                    // Edit passes true to the callback.
                    callback.setEditMode(true)
                })
            }
        }
    }
    // This state declares no left element, so it has no back button.
    defaultState {
        middle {
            title {
                textRes(R.string.news_download_manage_title)
            }
        }
        right {
            textBtn {
                textRes(R.string.biz_fav_action_cancel)
                onClick(TopBarClickListener(1, 0) {
                    // Cancel passes false, the opposite of Edit.
                    callback.setEditMode(false)
                })
            }
        }
    }
}
