/*
 * Index tag bean whose tag is the fixed string given at construction.
 */
package com.netease.newsreader.chat.session.group.select

import com.netease.community.verify.schoolselect.bean.BaseIndexTagBean

class PlaceholderTagData(val tag: String): BaseIndexTagBean() {
    override fun getBaseIndexTag(): String {
        return tag
    }
}
