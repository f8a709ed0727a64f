/*
 * Models each state of a grouping load: idle, loading, failed with a message, empty, or a list of
 * groups with a flag for whether more remain.
 */
package photogroup

sealed class GroupResult {
    object Idle : GroupResult()
    object Loading : GroupResult()
    data class Error(val message: String) : GroupResult()
    object Empty : GroupResult()
    data class Success(
        val groups: List<PhotoGroupResult>,
        val hasMore: Boolean
    ) : GroupResult()
}
