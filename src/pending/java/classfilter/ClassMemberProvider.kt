/*
 * A contract for reading a class descriptor's constructors, supertypes, variables matching a name,
 * and nested class names. EmptyProvider answers every query with an empty list, so callers can
 * pass it where no member data exists and get nothing back rather than null.
 */
package classfilter

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.b1_2
import kotlin.reflect.jvm.internal.impl.descriptors.c_2
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.types.t0_2

interface ClassMemberProvider {
    fun getConstructors(classDescriptor: ClassDescriptor): Collection<c_2>

    fun getSupertypes(classDescriptor: ClassDescriptor): Collection<t0_2>

    /**
     * Results come only from variables matching the given name, and several may share that name.
     */
    fun getContributedVariables(name: Name, classDescriptor: ClassDescriptor): Collection<b1_2>

    fun getNestedClassNames(classDescriptor: ClassDescriptor): Collection<Name>

    /**
     * A stateless singleton in which every method ignores its arguments.
     */
    object EmptyProvider : ClassMemberProvider {
        override fun getConstructors(classDescriptor: ClassDescriptor): Collection<c_2> {
            return emptyList()
        }

        override fun getSupertypes(classDescriptor: ClassDescriptor): Collection<t0_2> {
            return emptyList()
        }

        override fun getContributedVariables(name: Name, classDescriptor: ClassDescriptor): Collection<b1_2> {
            return emptyList()
        }

        override fun getNestedClassNames(classDescriptor: ClassDescriptor): Collection<Name> {
            return emptyList()
        }
    }
}
