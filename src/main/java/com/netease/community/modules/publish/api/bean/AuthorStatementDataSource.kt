/*
 * Supplies the author statement options and caches them once loaded. The backend global config is
 * tried first, and local string-array resources are the fallback. Type lookups read the same
 * cached list. Clearing the cache makes the next read load again.
 */
package com.netease.community.modules.publish.api.bean

import com.netease.cm.core.Core
import com.netease.newsreader.common.base.list.IListBean
import app.res.ArrayIds
import config.ConfigHelper

/**
 * 作者声明配置数据源
 *
 */
object AuthorStatementDataSource {

    /** 单例缓存 */
    @Volatile
    private var statements: MutableList<AuthorStatementBean>? = null

    /**
     * 获取作者声明列表，优先从后端配置获取，兜底使用本地配置
     */
    @JvmStatic
    fun getStatements(): MutableList<AuthorStatementBean> {
        // This fast path takes no lock. The volatile field makes a list published by another
        // thread visible here.
        statements?.let {
            return it
        }
        return synchronized(this) {
            // 再次检查，避免重复初始化
            statements ?: run {
                // Checked again under the lock so only one thread loads. An empty config list
                // counts as absent.
                loadFromConfig() ?: loadFromResources()
            }.also { statements = it }
        }
    }

    /**
     * 根据类型获取文本
     */
    @JvmStatic
    fun findTextByType(type: Int): String? {
        // Type strings that are not numeric never match, and the first match wins.
        return getStatements().firstOrNull { it.type?.toIntOrNull() == type }?.text
    }

    /**
     * 清空缓存
     */
    @JvmStatic
    fun clearCache() {
        statements = null
    }

    /**
     * 从本地资源加载作者声明配置
     */
    private fun loadFromResources(): MutableList<AuthorStatementBean> {
        val types = Core.context().resources.getStringArray(ArrayIds.author_statement_type)
        val texts = Core.context().resources.getStringArray(ArrayIds.author_statement_text)
        val descs = Core.context().resources.getStringArray(ArrayIds.author_statement_desc)

        return ArrayList<AuthorStatementBean>().apply {
            // Stops at the shorter of types and texts, so 3 types and 2 texts give 2 entries. A
            // missing description stays null.
            for (i in 0 until minOf(types.size, texts.size)) {
                add(AuthorStatementBean().apply {
                    this.type = types[i]
                    this.text = texts[i]
                    this.desc = descs.getOrNull(i)
                })
            }
        }
    }

    /**
     * 从后端配置加载作者声明
     */
    private fun loadFromConfig(): MutableList<AuthorStatementBean>? {
        return ConfigHelper.getInstance().getGlobalConfig()?.authorStatementist?.takeIf { it.isNotEmpty() }?.toMutableList()
    }

    class AuthorStatementBean : IListBean {
        var type: String? = null
        var text: String? = null
        var desc: String? = null

    }
}
