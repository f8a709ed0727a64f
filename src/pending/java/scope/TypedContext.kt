/*
 * Context that always reports a non-null receiver type value.
 */
package scope

import kotlin.reflect.jvm.internal.impl.types.t0_2

interface TypedContext:Context {
    fun getReceiverType(): t0_2
}
