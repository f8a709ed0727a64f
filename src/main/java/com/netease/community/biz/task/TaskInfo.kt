/*
 * Holds one user task's id and status, which the service caches and compares against
 * STATUS_UN_FINISH before reporting.
 */
package com.netease.community.biz.task

import com.netease.newsreader.common.base.list.IListBean

/**
 * Des：用户任务类
 * <p/>
 */

class TaskInfo : IListBean {

    /**
     * 任务id
     */
    var taskId:String? = null

    companion object {
        const val STATUS_UN_FINISH = 0
        const val STATUS_FINISH = 1
        const val STATUS_OFFLINE = 2
    }

    /**
     * 0 未完成 1已完成 2过期(下线)
     */
    var status:Int? = null


}
