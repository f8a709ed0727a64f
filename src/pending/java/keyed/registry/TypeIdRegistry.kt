/*
 * Gives each key class an integer id, stored in a concurrent map under the class's qualified name.
 * Subclasses decide in computeId how a name without an id gets a number. bind wraps the id for a
 * class in a PreferenceStore.
 */
package keyed.registry

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlin.reflect.KClass

abstract class TypeIdRegistry<K, V> {

    private val typeIds = ConcurrentHashMap<String, Int>()
    private val nextId = AtomicInteger(0)

    /**
     * Returns the backing map typed as read-only, so it reflects later additions.
     */
    val keys: Map<String, Int>
        get() = typeIds

    fun <T : V, KK : K> bind(kClass: KClass<KK>): PreferenceStore<K, V, T> =
        PreferenceStore(idForClass(kClass))

    fun idForName(keyQualifiedName: String): Int {
        return computeId(typeIds, keyQualifiedName) {
            // This lambda ignores the name and returns 0, 1, 2 and so on, one value per call.
            nextId.getAndIncrement()
        }
    }

    fun <T : K> idForClass(kClass: KClass<T>): Int {
        // Local and anonymous classes have no qualified name, so this throws for them.
        val qualifiedName = kClass.qualifiedName!!
        return idForName(qualifiedName)
    }

    protected fun getIds(): Collection<Int> = typeIds.values

    /**
     * Returns the id for [keyQualifiedName] in [map]; [nextIdFor] hands out the next sequential id.
     */
    abstract fun computeId(
        map: ConcurrentHashMap<String, Int>,
        keyQualifiedName: String,
        nextIdFor: (String) -> Int
    ): Int


}
