package com.netease.community.biz.gift

/**
 * One tab of the gift detail page: which list it shows, its title and the key that PARAM_TAB
 * selects it by.
 */
class GiftTabInfo(val type: TabType, val name: String, val key: String)
