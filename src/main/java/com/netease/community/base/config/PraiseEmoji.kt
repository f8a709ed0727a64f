/*
 * One praise icon: its picture address and the praise text.
 */
package com.netease.community.base.config

import com.netease.newsreader.common.base.list.IListBean

class PraiseEmoji : IListBean {

    /**
     * 赞赏图标
     */
    var picUrl: String? = null

    /**
     * 赞扬文字
     */
    var name: String? = null

}
