/*
 * Carries an author's statement for a post: a numeric statement type, a capture date and place,
 * and an AIGC flag. The display text is looked up by type in the shared statement data source.
 */
package com.netease.community.modules.publish.api.bean

import com.netease.newsreader.common.base.list.IListBean

/**
 * 作者声明
 *
 */
data class AuthorStatement(
        // 声明ID
        var statementType: Int? = null,
        // 拍摄时间
        var ownDate: String? = null,
        // 拍摄地点
        var ownLocation: String? = null,
        // 是否AIGC  0:否 1:是
        var aigc: Int = AIGC_TYPE_NO
): IListBean {
        /**
         * 获取展示文案
         */
        fun getDisplayText():String?{
                // Null if no type is set, or if no entry's type string parses to this number.
                return statementType?.let { AuthorStatementDataSource.findTextByType(it) }
        }

        /**
         * 是否为AIGC
         */
        fun isAIGC(): Boolean = aigc == AIGC_TYPE_AI

        companion object{
                const val STATEMENT_TYPE_NO: Int = 0//无
                const val STATEMENT_TYPE_AI: Int = 1//AIGC
                const val STATEMENT_TYPE_OWN_PHOTO: Int = 4//自己拍摄

                const val AIGC_TYPE_NO: Int = 0
                const val AIGC_TYPE_AI: Int = 1
        }
}
