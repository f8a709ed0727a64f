/*
 * Holds one choice for the theme tick list. Its integer visibleRange both identifies the choice
 * and is the value compared with the stored theme option.
 */
package com.netease.community.biz.setting.datamodel.list

import com.netease.newsreader.ui.setting.datamodel.operator.CheckboxTickModel

class ThemeOptionItem(visibleRage: Int, itemTitle: String, desscription: String) :
    CheckboxTickModel.TickItem {
    private val description: String
    private val title: String
    private val subtitle: String?
    val visibleRange: Int

    /**
     * The id is built from visibleRange, so 1 gives "InterfaceDisplayTheme1". Two options with
     * equal values would therefore share an id.
     */
    override fun getId(): String {
        return "InterfaceDisplayTheme$visibleRange"
    }

    override fun getTitle(): String {
        return title
    }

    init {
        title = itemTitle
        subtitle = ""
        description = desscription
        visibleRange = visibleRage
    }
}
