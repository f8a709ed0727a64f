/*
 * Groups a nullable list of CategoryInfo items with title, subtitle and contact URL strings, and
 * every field starts as null.
 */
package com.netease.community.biz.customerservice.bean

import com.netease.newsreader.support.IdInterface.IGsonBean

class CustomerServiceConfigResponse : IGsonBean {

    var items: List<CategoryInfo>? = null
    var title: String? = null
    var subtitle: String? = null
    var contactUrl: String? = null
}
