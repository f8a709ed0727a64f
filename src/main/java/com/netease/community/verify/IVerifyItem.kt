/*
 * List bean for verification choices, exposing an optional code and display name.
 */
package com.netease.community.verify

import com.netease.newsreader.common.base.list.IListBean

interface IVerifyItem: IListBean {
    val code:String?
    val name:String?
}
