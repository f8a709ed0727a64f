/*
 * Context that can report its name, which may be null.
 */
package scope

import kotlin.reflect.jvm.internal.impl.name.f_2

interface NamedContext:Context {
    fun getName(): f_2?
}
