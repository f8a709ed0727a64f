/*
 * Attaches extensions lazily to a ViewModel. extension finds or creates the ViewModel's bag,
 * registers it through addCloseable so it closes with the ViewModel, then returns the cached
 * instance or builds one by reflection. clearExtension closes a single extension early.
 */
@file:JvmName("ViewModelExtensionKt")

package androidx.lifecycle

import java.util.WeakHashMap

private const val TAG = "ViewModelExtension"
private const val EXT_KEY = "com.netease.newsreader.ViewModelExtensionBag"

/**
 * Weak keys let the entry for an unreferenced ViewModel drop out, and every access locks this map.
 */
internal val vmBagMap = WeakHashMap<ViewModel, ViewModelExtensionBag>()
fun <V : ViewModel, T : ViewModelExtension<V>> V.extension(clazz: Class<T>): T? {
    val vmBag = synchronized(vmBagMap) {
        vmBagMap[this] ?: ViewModelExtensionBag().also {
            addCloseable(it)
            vmBagMap[this] = it
        }
    }
    return (vmBag.bagOfVMEs[clazz.name] as T?) ?: (try {
        // This needs a public no-argument constructor, and any exception returns null instead of
        // throwing.
        clazz.newInstance()
    } catch (e: Exception) {
        null
    })?.also {
        it.hostViewModel = this
        vmBag.bagOfVMEs[clazz.name] = it
    }
}

fun <V : ViewModel, T : ViewModelExtension<V>> V.clearExtension(clazz: Class<T>) {
    synchronized(vmBagMap) {
        vmBagMap[this]?.bagOfVMEs?.remove(clazz.name)?.close()
    }
}
