/*
 * Holds one ViewModel's extensions keyed by class name. Closing it closes each extension, empties
 * the map and removes this bag from vmBagMap.
 */
package androidx.lifecycle

import java.io.Closeable

internal class ViewModelExtensionBag:Closeable {
    val bagOfVMEs = mutableMapOf<String, ViewModelExtension<out ViewModel>>()

    override fun close() {
        bagOfVMEs.forEach { entry -> entry.value.close() }
        bagOfVMEs.clear()
        synchronized(vmBagMap) {
            vmBagMap.entries.removeIf { it.value === this }
        }
    }
}
