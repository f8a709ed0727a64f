/*
 * Declares a generic factory that, given a class, returns an instance of it or null.
 */
package bridge

interface ServiceFactory {
    fun <T> createService(clazz: Class<T>): T?
}
