/*
 * Declares a single-method callback that takes one value; because it is a fun interface, a Kotlin
 * lambda can be used.
 */
package chat.match

fun interface ValueConsumer<V> {
    fun accept(value: V)
}
