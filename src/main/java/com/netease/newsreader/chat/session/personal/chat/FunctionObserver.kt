/*
 * Adapts a Kotlin function to a lifecycle Observer and passes each changed value straight to it.
 */
package com.netease.newsreader.chat.session.personal.chat

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserver<L>(private val function: (L) -> Unit) : Observer<L>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: L) {
        function.invoke(value)
    }

    /**
     * Two adapters are equal when they wrap the same function. The wrapper instance itself does
     * not matter.
     */
    override fun equals(other: Any?): Boolean =
        if (other is Observer<*> && other is FunctionAdapter) getFunctionDelegate() == other.getFunctionDelegate() else false

    /**
     * Hashing follows the delegate, which keeps it consistent with equals.
     */
    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
