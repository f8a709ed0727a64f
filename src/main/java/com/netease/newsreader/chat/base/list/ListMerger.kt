/*
 * Combines a freshly loaded page with the current list according to the load type. Duplicate ids
 * within the new page are dropped first, then overlaps with the old list are resolved. With a null
 * idGetter there is no deduplication, only replacement or concatenation.
 */
package com.netease.newsreader.chat.base.list

object ListMerger {

    /**
     * Returns list without items whose id appears in excluded. The id lookup is a list scan, so
     * cost grows as the product of the two sizes.
     */
    private fun <T> excludeById(
        excluded: List<T>,
        list: List<T>,
        idGetter: (T.() -> String)?
    ): List<T> {
        return if (idGetter != null) {
            val ids = excluded.map { idGetter(it) }
            list.filter {  idGetter(it) !in ids }
        } else {
            list
        }
    }

    private fun <T> distinctById(
        list: List<T>,
        idGetter: (T.() -> String)?
    ): List<T> {
        val result = mutableListOf<T>()
        val ids = mutableSetOf<String>()
        list.forEach {
            // Null elements are dropped even when idGetter is null.
            if (it != null) {
                if (idGetter == null) {
                    result.add(it)
                } else {
                    val id = idGetter(it)
                    // Set.add returns false for an id already seen, so the first occurrence wins.
                    if (ids.add(id)) {
                        result.add(it)
                    }
                }
            }
        }
        return result
    }

    fun <T> merge(
        loadType: LoadType,
        oldList: List<T>,
        newList: List<T>,
        idGetter: (T.() -> String)?
    ): List<T> {
        val result = mutableListOf<T>()
        val distinctNewList = distinctById(newList, idGetter)
        when (loadType) {
            // Reset loads discard the old list entirely.
            LoadType.Refresh, LoadType.Init ->
                result.addAll(distinctNewList)
            LoadType.LoadMore -> {
                result.addAll(oldList)
                // Old items keep their place, and new items whose id is already present are
                // dropped. For example, old [a,b] and new [b,c] give [a,b,c].
                result.addAll(excludeById(oldList, distinctNewList, idGetter))
            }
            is LoadType.Prepend -> {
                result.addAll(distinctNewList)
                // New items go first, and old items with the same ids are removed, so the new
                // version wins. For example, old [a,b] and new [b,c] give [b,c,a].
                result.addAll(excludeById(distinctNewList, oldList, idGetter))
            }
        }

        return result
    }
}
