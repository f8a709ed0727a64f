/*
 * Adapts a one-argument Kotlin function into an androidx Observer that passes each changed value
 * straight to that function.
 */
package com.netease.newsreader.common.album.app.albumnew

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserver(private val function: Function1<Any?, Unit>) : Observer<Any?>, FunctionAdapter {


    override fun onChanged(t: Any?) {
        function.invoke(t)
    }

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Equality and hashCode both go by the wrapped function, so two wrappers built around the same
     * function compare equal and hash alike.
     */
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter
                && getFunctionDelegate() == other.getFunctionDelegate()
    }


    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
