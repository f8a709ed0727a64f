/*
 * Cover image data: a url plus a width and height, all stored as nullable strings.
 */
package com.netease.community.modules.welrevio.bean

import com.netease.newsreader.common.base.list.IListBean

class Cover : IListBean {

    var width: String? = null
    var height: String? = null
    var  url: String? = null
}
