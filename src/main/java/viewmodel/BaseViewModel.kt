/*
 * Base ViewModel whose launch helpers start coroutines in viewModelScope, so they are cancelled
 * when the ViewModel is cleared, on IO, Main or Main.immediate dispatchers that the constructor
 * lets callers replace. Each instance logs its creation and clearing under its tag.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.netease.cm.core.log.NTLog
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 提供默认的协程作用域（viewModelScope）和常用调度器（IO/Main），统一生命周期和取消逻辑。
 */
abstract class BaseViewModel(
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main,
    private val mainImmediateDispatcher: CoroutineDispatcher = Dispatchers.Main.immediate
) : ViewModel() {

    /**
     * Declared before the init block so the tag, the runtime subclass's simple name, is already
     * set when init logs it.
     */
    val tag = this.javaClass.simpleName

    init {
        NTLog.d(tag, "init")
    }

    /**
     * 在 IO 线程上执行协程任务，适合网络请求或文件 IO。
     */
    fun launchIo(block: suspend CoroutineScope.() -> Unit): Job =
        viewModelScope.launch(ioDispatcher, block = block)

    /**
     * 在主线程上执行协程任务，适合普通 UI 更新。
     */
    fun launchMain(block: suspend CoroutineScope.() -> Unit): Job =
        viewModelScope.launch(mainDispatcher, block = block)

    /**
     * 在主线程立即执行协程任务，适合必须立即响应 UI 的场景。
     */
    fun launchMainImmediate(block: suspend CoroutineScope.() -> Unit): Job =
        viewModelScope.launch(mainImmediateDispatcher, block = block)

    override fun onCleared() {
        NTLog.d(tag, "onCleared")
        super.onCleared()
    }
}
