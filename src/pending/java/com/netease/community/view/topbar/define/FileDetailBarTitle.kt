/*
 * A stateless singleton that takes no input and sets the file detail title from a string resource
 * with a fixed text color.
 */
package com.netease.community.view.topbar.define

import app.R
import com.netease.newsreader.common.base.view.topbar.define.element.TopBarElement

/**
 * Description: 文件详情-标题
 *
 */
internal object FileDetailBarTitle : (TopBarElement.Title) -> Unit {
    override fun invoke(title: TopBarElement.Title) {
        with(title) {
            textRes(R.string.biz_file_preview)
            textColor(R.color.bee_Black33)
        }
    }
}
