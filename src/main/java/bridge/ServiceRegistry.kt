/*
 * Keeps one BaseService instance per class in a process-wide map. register stores an instance
 * directly, while getService returns the cached instance or, when none exists, asks a
 * ServiceFactory for that class and caches a non-null result. Every read and write of both maps
 * happens under the ServiceRegistry class lock.
 */
package bridge

import java.util.concurrent.ConcurrentHashMap

class ServiceRegistry private constructor() {
    companion object {
        private val providers: MutableMap<Class<out BaseService>, ServiceFactory> = ConcurrentHashMap()
        private val instances: MutableMap<Class<out BaseService>, BaseService> = ConcurrentHashMap()

        /**
         * Replaces any instance stored earlier for the same class, and never consults a factory.
         */
        fun register(clz: Class<out BaseService>, impl: BaseService) {
            synchronized(ServiceRegistry::class.java) {
                instances[clz] = impl
            }
        }

        fun <T : BaseService> getService(clazz: Class<T>): T? {
            var target: BaseService?
            synchronized(ServiceRegistry::class.java) {
                target = instances[clazz]
            }
            if (target == null) {
                /*
                * 对 providers 加锁
                * */
                synchronized(providers) {
                    val factory: ServiceFactory?
                    synchronized(ServiceRegistry::class.java) {
                        factory = providers[clazz]
                        // The instance is read again here because another thread may have cached
                        // one after the first check; the factory then runs only while target is
                        // still null.
                        target = instances[clazz]
                    }
                    if (factory != null && target == null) {
                        target = factory.createService(clazz)
                    }
                    // A null from the factory is not cached, so a later call asks the factory
                    // again.
                    if (target != null) {
                        synchronized(ServiceRegistry::class.java) {
                            instances[clazz] = target!!
                        }
                    }
                }
            }

            // This is a safe cast, so an instance that is not a T yields null rather than
            // throwing.
            return target as? T
        }
    }
}
