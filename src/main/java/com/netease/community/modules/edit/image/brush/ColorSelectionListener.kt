/*
 * Forwards every selection change to the widget, whether or not the user made it.
 */
package com.netease.community.modules.edit.image.brush

import app.recycler.SelectableAdapter

class ColorSelectionListener(private val widget: BrushWidget) : SelectableAdapter.SelectionListener {

    override fun onSelectionChanged(select: Int, oldSelect: Int, fromUser: Boolean) {
        widget.selectColor(select)
    }

}
