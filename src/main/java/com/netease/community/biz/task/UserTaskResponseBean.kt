/*
 * Reply type for the task list, whose data is UserTaskBean.
 */
package com.netease.community.biz.task

import com.netease.newsreader.support.request.bean.NGBaseDataBean

class UserTaskResponseBean : NGBaseDataBean<UserTaskBean>() {

}
