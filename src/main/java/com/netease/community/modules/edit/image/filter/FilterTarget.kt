/*
 * Receives the filter name to draw with. FilterRenderer implements it and FilterController drives
 * it.
 */
package com.netease.community.modules.edit.image.filter

interface FilterTarget {

    fun setFilterName(filter: String)
}
