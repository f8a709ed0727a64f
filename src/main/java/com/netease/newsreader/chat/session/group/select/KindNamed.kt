/*
 * Exposes a category label, which the select list uses as index-decoration tag text.
 */
package com.netease.newsreader.chat.session.group.select

/**
 * 带有分类显示名称的接口。
 */
interface KindNamed {
    val kindName: String
}
