/*
 * Context wrapping a classDescriptor value whose type comes from calling o() on it. Two instances
 * are equal exactly when their descriptors are equal, and the hash uses the descriptor alone so
 * hashing agrees with equality.
 */
package scope

import kotlin.reflect.jvm.internal.impl.descriptors.d
import kotlin.reflect.jvm.internal.impl.types.e1_2

open class ClassTypeInfo(
        private val classDescriptor: d,
        outer: ClassTypeInfo?,
) : Context, ClassDescriptorOwner {
    // 没有外部上下文则表明自身是parent
    private val root: ClassTypeInfo = outer ?: this
    private val descriptor: d = classDescriptor
    override fun getType(): e1_2 {
        return classDescriptor.o()
    }

    override fun equals(other: Any?): Boolean {
        val classTypeInfo = other as? ClassTypeInfo
        // A null or non-ClassTypeInfo argument gives a null descriptor here, which never equals
        // the non-null field, so the result is false.
        return classDescriptor == classTypeInfo?.classDescriptor
    }

    override fun hashCode(): Int {
        return classDescriptor.hashCode()
    }

    final override fun getClassDescriptor(): d {
        return classDescriptor
    }

    override fun toString(): String {
        return "Class{${type}}"
    }
}
