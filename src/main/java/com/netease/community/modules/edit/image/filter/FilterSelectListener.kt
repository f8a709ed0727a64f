/*
 * Passes each new selected position from the adapter to FilterWidget.onItemSelected. oldSelect and
 * fromUser are ignored.
 */
package com.netease.community.modules.edit.image.filter

import app.recycler.SelectableAdapter

class FilterSelectListener(private val widget: FilterWidget) : SelectableAdapter.SelectionListener {
    override fun onSelectionChanged(select: Int, oldSelect: Int, fromUser: Boolean) {
        widget.onItemSelected(select)
    }
}
