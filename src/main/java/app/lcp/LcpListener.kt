/*
 * Callback contract for LCP results and errors, identified by an integer tag.
 */
package app.lcp

interface LcpListener {
    fun getTag(): Int

    fun onError(errorCode: Int, errorMsg: String, state: Int)

    fun onLcpCalculated(lcpShadowNode: LcpShadowNode, state: Int): Boolean
}
