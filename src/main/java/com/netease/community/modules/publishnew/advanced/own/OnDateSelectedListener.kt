/*
 * Receives the two date values confirmed in the time selector.
 */
package com.netease.community.modules.publishnew.advanced.own

interface OnDateSelectedListener {
    fun onDateSelected(date: String, dataStr: String)
}
