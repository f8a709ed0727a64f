/*
 * A stateless singleton that fills the middle area of the file detail top bar with the shared
 * FileDetailBarTitle object.
 */
package com.netease.community.view.topbar.define

import com.netease.newsreader.common.base.view.topbar.define.element.TopBarComponentKt

/**
 * Description: 文件详情-中间区域
 *
 */
internal object FileDetailBarMiddle : (TopBarComponentKt) -> Unit {
    override fun invoke(middle: TopBarComponentKt) {
        with(middle) {
            title(FileDetailBarTitle)
        }
    }

}
