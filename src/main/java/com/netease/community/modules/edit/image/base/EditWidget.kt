/*
 * Contract for edit panels: they take an event bus and handle back presses.
 */
package com.netease.community.modules.edit.image.base

import app.events.EventBus

interface EditWidget {

    fun setEventManager(manager: EventBus)

    fun onBackPressed(): Boolean
}
