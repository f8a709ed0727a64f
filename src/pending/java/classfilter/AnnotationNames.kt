/*
 * Holds the one annotation name that FunctionFilter.ExcludeAnnotated checks against.
 */
@file:JvmName("AnnotationNames")

package classfilter

import kotlin.reflect.jvm.internal.impl.builtins.o_2
import kotlin.reflect.jvm.internal.impl.name.c_2

val annotationId: c_2 = o_2.a_2.T
