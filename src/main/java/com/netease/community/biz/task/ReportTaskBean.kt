package com.netease.community.biz.task

import com.netease.newsreader.common.base.list.IListBean

/**
 * Des：上报返回
 * <p/>
 */

class ReportTaskBean : IListBean {

    //任务ID
    var taskId:String? = null

    //1为完成任务
    var status:Int? = null

}
