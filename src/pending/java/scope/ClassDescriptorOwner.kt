/*
 * Context that can hand out the class descriptor value it holds.
 */
package scope

import kotlin.reflect.jvm.internal.impl.descriptors.d

interface ClassDescriptorOwner:Context {
    fun getClassDescriptor(): d
}
