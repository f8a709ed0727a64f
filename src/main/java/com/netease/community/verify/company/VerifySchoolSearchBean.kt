/*
 * List bean that carries the school search results; items stays null until it is set.
 */
package com.netease.community.verify.company

import com.netease.newsreader.common.base.list.IListBean

class VerifySchoolSearchBean: IListBean {
    var items: List<SchoolSearchBean>? = null
}
