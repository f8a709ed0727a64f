/*
 * A lookup contract over class descriptors: find one by id, list the classes in a package, or test
 * whether a named function exists under a qualified name.
 */
package classfilter

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.name.b_2
import kotlin.reflect.jvm.internal.impl.name.c_2

interface ClassFinder {
    /**
     * The result is null when no class matches.
     */
    fun findClass(classId: b_2): ClassDescriptor?

    fun getClassesInPackage(fqName: c_2): Collection<ClassDescriptor>

    fun hasFunctionNamed(fqName: c_2, name: Name): Boolean

}
