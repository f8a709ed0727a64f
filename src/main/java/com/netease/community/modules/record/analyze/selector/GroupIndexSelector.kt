package com.netease.community.modules.record.analyze.selector

import photogroup.PhotoGroup

/**
 * 从一个分组中挑选条目索引的策略。
 */
interface GroupIndexSelector {
    /**
     * @param group 待挑选的分组
     * @return 选中条目的 index 列表
     */
    suspend fun selectIndices(group: PhotoGroup): List<Int>
}
