package com.netease.community.biz.pc

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

/**
 * <pre>
 * 支持通过gson解析的如下格式数据：
 * {
 *  "value" : "1001",
 *  "field" : "ability_gain",
 *  "itemId" : "item_id"
 *  }
 * </pre>
 */
data class ClawFieldUpdate(val itemId: String, val field: String, val value: String): IGsonBean, IPatchBean
