package callback

/**
 * A result callback: whether the action succeeded, and the data it left (null if none).
 */
fun interface Callback2<T> {
    fun onCallback(success: Boolean, data: T?)
}
