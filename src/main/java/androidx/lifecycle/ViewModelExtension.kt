/*
 * Base class for helpers attached to a host ViewModel. Each instance owns a main-thread coroutine
 * scope, and its close runs onClear before cancelling that scope.
 */
package androidx.lifecycle

import com.netease.cm.core.log.NTLog
import java.io.Closeable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

abstract class ViewModelExtension<T : ViewModel>:Closeable {
    init {
        NTLog.d("ViewModelExtension", "VME ${javaClass.name} init")
    }
    // 在extension方法中完成赋值
    @Suppress("PropertyName")
    internal lateinit var hostViewModel:T

    /**
     * SupervisorJob keeps one failing child from cancelling its siblings, and the immediate main
     * dispatcher skips redispatch when already on the main thread.
     */
    protected val vmeScope: CoroutineScope = VMECloseableCoroutineScope(SupervisorJob().plus(Dispatchers.Main.immediate))

    /**
     * Reading this before hostViewModel is assigned throws, because the property is lateinit.
     */
    protected val hostViewModelScope
        get() = hostViewModel.viewModelScope


    override fun close() {
        onClear()
        (vmeScope as VMECloseableCoroutineScope).close()
        NTLog.d("ViewModelExtension", "VME ${javaClass.name} cleared")
    }

    protected open fun onClear() {}
}
