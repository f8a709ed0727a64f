/*
 * Holds a fixed list of s1_2 values given at construction.
 */
package app.translator

import kotlin.reflect.jvm.internal.impl.types.s1_2

class TranslatorHolder(
    val translators: List<s1_2>
)
