/*
 * Sorts shadow nodes into FMP and non-FMP copy-on-write lists by the flag given to addNode, and
 * keeps a counter that only increment advances.
 */
package app.lcp

import java.util.concurrent.CopyOnWriteArrayList

class LcpNodeCollector {
    private var count: Int = 0
    val nonFmpNodes: CopyOnWriteArrayList<LcpShadowNode> = CopyOnWriteArrayList()
    val fmpNodes: CopyOnWriteArrayList<LcpShadowNode> = CopyOnWriteArrayList()

    fun addNode(node: LcpShadowNode, isFMP: Boolean) {
        if (isFMP) fmpNodes.add(node) else nonFmpNodes.add(node)
    }

    fun increment() {
        count++
    }

    fun getCount(): Int {
        return count
    }
}
