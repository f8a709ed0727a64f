/*
 * Single-method callback that WorkAreaView fires after a selection changes.
 */
package com.netease.community.verify.view

interface ChangeListener {

    fun onChange()
}
