/*
 * Context for a class scope that keeps the classDescriptor value and an optional name. It forwards
 * the receiver type and parent to BaseContext and prints its type followed by the descriptor.
 */
package scope

import kotlin.reflect.jvm.internal.impl.descriptors.d
import kotlin.reflect.jvm.internal.impl.name.f_2
import kotlin.reflect.jvm.internal.impl.types.t0_2

/**
 * 用以描述类型上下文
 */
class ClassContext constructor(
        private val classDescriptor: d,
        receiverType: t0_2,
        private val name: f_2?,
        parent: Context?

) : BaseContext(
        receiverType, parent
), NamedContext {
    override fun toString(): String {
        return "${this.type}: Ctx { ${classDescriptor} }"
    }

    override fun getName(): f_2? {
        return name
    }
}
