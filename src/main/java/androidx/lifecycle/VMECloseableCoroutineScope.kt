/*
 * A closeable coroutine scope over a given context; closing it cancels that context's job, which
 * stops every child coroutine.
 */
package androidx.lifecycle

import java.io.Closeable
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

internal class VMECloseableCoroutineScope(context: CoroutineContext) :
    Closeable, CoroutineScope {
    override val coroutineContext: CoroutineContext = context

    override fun close() {
        coroutineContext.cancel()
    }
}
