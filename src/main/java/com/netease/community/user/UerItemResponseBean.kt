/*
 * Response bean whose data payload is a UserItemListBean.
 */
package com.netease.community.user

import com.netease.newsreader.support.request.bean.NGBaseDataBean

class UerItemResponseBean : NGBaseDataBean<UserItemListBean>() {
}
