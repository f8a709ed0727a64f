/*
 * Receives a task report's outcome; onSuccess gets the server's status.
 */
package com.netease.community.biz.task

/**
 * Des：上报回调
 * <p/>
 */

interface ReportTaskCallback {

    fun onSuccess(status: Int?)

    fun onFailure()
}
