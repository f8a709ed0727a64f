/*
 * Adapts a one-argument Kotlin function into a LiveData Observer and forwards each changed value
 * to that function.
 */
package com.netease.community.biz.pc

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserver(private val function: Function1<Any?, Unit>) : Observer<Any>,
    FunctionAdapter {
    public override fun onChanged(value: Any) {
        return function.invoke(value)
    }

    /**
     * Two wrappers are equal when both are Observer and FunctionAdapter and wrap equal functions,
     * so a new wrapper around the same function matches an earlier one.
     */
    public override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter &&
                getFunctionDelegate() == (other as FunctionAdapter).getFunctionDelegate()
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    /**
     * Hashes the wrapped function so that the hash agrees with equals.
     */
    public override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
