/*
 * Declares a callback that receives an RNPreAiResult, which may be null.
 */
package bridge

interface PreAiCallback {
    fun onResult(result: RNPreAiResult?)
}
