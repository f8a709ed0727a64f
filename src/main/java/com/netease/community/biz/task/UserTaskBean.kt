/*
 * Holds the task list carried in the task list reply's data.
 */
package com.netease.community.biz.task

import com.netease.newsreader.common.base.list.IListBean

/**
 * Des：用户任务信息类
 *
 *
 */

class UserTaskBean : IListBean {

    var taskInfoList: List<TaskInfo>? = null

}
