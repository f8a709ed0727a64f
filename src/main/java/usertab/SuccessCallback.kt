/*
 * A single no-argument callback signalling that an operation succeeded.
 */
package usertab

interface SuccessCallback {
    fun onSuccess()
}
