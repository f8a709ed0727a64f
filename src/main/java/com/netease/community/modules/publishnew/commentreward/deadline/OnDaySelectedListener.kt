/*
 * Callback that receives a chosen deadline day as epoch milliseconds.
 */
package com.netease.community.modules.publishnew.commentreward.deadline

interface OnDaySelectedListener {
    fun onDaySelected(day: Long)
}
