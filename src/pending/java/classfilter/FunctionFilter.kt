/*
 * A predicate that decides whether a class's function is accepted. ExcludeAnnotated negates a
 * check of the function's annotations against annotationId, while AcceptAll passes every function.
 */
package classfilter

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.b1_2

interface FunctionFilter {
    fun accept(classDescriptor: ClassDescriptor, functionDescriptor: b1_2): Boolean

    object ExcludeAnnotated : FunctionFilter {
        override fun accept(classDescriptor: ClassDescriptor, functionDescriptor: b1_2): Boolean {
            // The class descriptor is never consulted here, and only the function's annotations
            // decide the result.
            return !functionDescriptor.annotations.t0(annotationId)
        }
    }

    object AcceptAll : FunctionFilter {
        override fun accept(classDescriptor: ClassDescriptor, functionDescriptor: b1_2): Boolean {
            return true
        }
    }
}
