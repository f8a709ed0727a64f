/*
 * A serializable tab description with a type name, a category and a picture count that defaults to
 * 0.
 */
package com.netease.community.modules.edit.image.pintu

import java.io.Serializable

data class TabInfo(val typeName: String, val category: TabCategory, val picNums: Int = 0) : Serializable
