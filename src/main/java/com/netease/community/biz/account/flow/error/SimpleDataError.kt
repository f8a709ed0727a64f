/*
 * Base for errors that carry one value of type T. errorMsg combines the runtime class name with
 * that value. Handler matches one target error class: on a match it copies the value into its
 * public data field and returns true. Otherwise it returns false, so other handlers can run.
 */
package com.netease.community.biz.account.flow.error

import com.netease.community.biz.account.flow.AccountFlowError
import com.netease.community.biz.account.flow.AccountFlowErrorHandler

sealed class SimpleDataError<T> constructor(
        private val data: T
) : AccountFlowError {

    override val errorMsg: String get() {
        // For SimpleMsgError("x") this yields
        // "com.netease.community.biz.account.flow.error.SimpleMsgError : x", and a null value
        // prints as null.
        return this.javaClass.name + " : " + data
    }

    open class Handler<T>(private val targetErrorClazz: Class<out SimpleDataError<T>>) : AccountFlowErrorHandler<Boolean> {

        /**
         * Holds the value from the last matching error. It starts as null and is not cleared when
         * a later error does not match.
         */
        public var data: T? = null

        override fun handleError(error: AccountFlowError): Boolean {
            // isInstance also accepts subclasses of the target class.
            return if (targetErrorClazz.isInstance(error)) {
                // The cast is unchecked for T; the type bound on targetErrorClazz is what ties the
                // matched class to T.
                data = (error as SimpleDataError<T>).data
                true
            } else {
                false
            }
        }
    }
}
