/*
 * Base class for bundle update tasks that carry a config and an ordered extras map. Running one as
 * a Runnable just calls call() and discards its Result.
 */
package bundle.task

import com.netease.cloudmusic.reactnative.bundle.api.BundleUpdateConfig
import com.netease.cloudmusic.reactnative.bundle.model.Result
import java.util.concurrent.Callable

abstract class BundleTask<V : Any>(open val config: BundleUpdateConfig) : Callable<Result<V>>,
    Comparable<BundleTask<V>>, Runnable {

    open val extras: MutableMap<String, Any> = LinkedHashMap()

    override fun run() {
        call()
    }
}
