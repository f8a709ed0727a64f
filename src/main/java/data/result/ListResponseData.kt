/*
 * Groups a result list, a list of new items and optional extra data.
 */
package data.result

data class ListResponseData<T, EXTRA>(
    val resultList: List<T>,
    val newList: List<T>,
    val extra: EXTRA?
)
