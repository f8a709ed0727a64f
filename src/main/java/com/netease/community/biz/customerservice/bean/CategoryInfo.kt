/*
 * Holds a category's id, name and type as nullable strings, each null until assigned.
 */
package com.netease.community.biz.customerservice.bean

import com.netease.newsreader.support.IdInterface.IGsonBean

class CategoryInfo : IGsonBean {
    var id: String? = null
    var name: String? = null
    var type: String? = null
}
