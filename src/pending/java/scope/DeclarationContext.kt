/*
 * Context for a declaration scope that holds the declarationDescriptor and an optional name. It
 * forwards the receiver type and parent to BaseContext, exposes both values through getters and
 * prints the descriptor in toString.
 */
package scope

import kotlin.reflect.jvm.internal.impl.descriptors.a_2
import kotlin.reflect.jvm.internal.impl.name.f_2
import kotlin.reflect.jvm.internal.impl.types.t0_2

class DeclarationContext constructor(
        private val declarationDescriptor: a_2,
        receiverType: t0_2,
        private val name: f_2?,
        parent: Context?,
):BaseContext (
        receiverType,parent
),NamedContext {
    override fun getName(): f_2? {
        return name
    }

    fun getDeclarationDescriptor(): a_2 {
        return declarationDescriptor
    }

    override fun toString(): String {
        return "Cxt { ${this.declarationDescriptor} }"
    }
}
