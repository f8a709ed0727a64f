/*
 * Holds one page of user items, together with a flag for whether more pages exist and flags for
 * hidden or filtered lists.
 */
package com.netease.community.user

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean
import java.util.ArrayList

class UserItemListBean : IPatchBean, IGsonBean {
    var more: Boolean? = null
    var listHide:Boolean? = false
    var items: ArrayList<UserItemBean>? = null
    var userFiltered:Boolean? = false
    var riskUserFiltered:Boolean? = false
}
