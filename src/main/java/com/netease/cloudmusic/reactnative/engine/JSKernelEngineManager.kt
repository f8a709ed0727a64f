/*
 * Starts the JSKernel React Native engine and coordinates the work that runs once its catalyst
 * instance is ready. startEngine builds the ReactInstanceManager and attaches two instance-event
 * listeners. One feeds catalystEventListener, which moves init work to a new thread that wakes
 * InitFinishedWaiter objects and drains queued IPC requests. The other sets the started flag and
 * fires callbacks. invokeCrossEngineIpc queues requests under the pendingIpcCalls lock until that
 * drain runs, and after it ipcFlushed makes later requests close their descriptor immediately.
 */
package com.netease.cloudmusic.reactnative.engine

import android.annotation.SuppressLint
import android.app.Application
import android.os.ParcelFileDescriptor
import android.os.Process
import android.util.Log
import android.widget.Toast
import com.facebook.react.CatalystEventListener
import com.facebook.react.ReactInstanceManager
import com.facebook.react.TurboReactPackage
import com.facebook.react.bridge.CatalystInstance
import com.facebook.react.shell.MainReactPackage
import com.netease.cloudmusic.meta.virtual.BundleMetaInfo
import com.netease.cloudmusic.module.reactnative.commonmodules.RNSettings
import com.netease.cloudmusic.module.reactnative.debug.RNDebugToolManager
import com.netease.cloudmusic.reactnative.ReactNativeMonitor
import com.netease.cloudmusic.reactnative.ReactNativeSdk
import app.util.DebugModeChecker

object JSKernelEngineManager {
    private val application: Application = ReactNativeSdk.application

    /**
     * One shared listener is handed out by getCatalystEventListener and also used by startEngine,
     * and its init callback only dispatches to onCatalystInstanceReady.
     */
    private val catalystEventListener = CatalystEventListener { instance ->
        onCatalystInstanceReady(instance)
    }

    fun getCatalystEventListener(): CatalystEventListener {
        return catalystEventListener
    }

    private fun onCatalystInstanceReady(instance: CatalystInstance?) {
        // A new thread per ready event keeps waiter notification and queue draining off the thread
        // that delivered the event.
        Thread { runInitTasks(instance) }.start()
    }

    private fun runInitTasks(instance: CatalystInstance?) {
        // The worker is raised to display priority first, and waiters are woken before any pending
        // IPC descriptor is closed.
        Process.setThreadPriority(Process.THREAD_PRIORITY_DISPLAY)
        notifyInitListeners(instance)
        flushPendingIpcCalls(instance)
    }

    private fun flushPendingIpcCalls(catalyst: CatalystInstance?) {
        val pendingIpcList = pendingIpcCalls
        synchronized(pendingIpcList) {
            pendingIpcList.forEach { request ->
                // The served React Native catalyst instance has no cross-engine IPC hook, so the
                // queued call is not delivered.
                // A close failure is only printed, so the rest
                // of the queue is still processed.
                runCatching {
                    request.fd.close()
                }.onFailure {
                    it.printStackTrace()
                }
            }
            // The list is cleared and ipcFlushed is set under the same lock that
            // invokeCrossEngineIpc checks, so each request is either in the drained list or closed
            // by its caller, never left queued.
            pendingIpcCalls.clear()
            ipcFlushed = true
        }
        // The queue is drained even for a null catalyst, and only this log records that the engine
        // was unavailable.
        if (catalyst == null) {
            Log.e(TAG, "Call crossEngineIPCInvoke failed, JSKernel engine not available")
        }
    }

    private fun notifyInitListeners(catalyst: CatalystInstance?) {
        val initListenerList: MutableList<InitFinishedWaiter> = initListeners
        // The list is iterated and cleared under its own lock, so each waiter gets onInitFinished
        // once per drain. An empty list makes this a no-op.
        synchronized(initListenerList) {
            this.initListeners.forEach { listener -> listener.onInitFinished(catalyst) }
            this.initListeners.clear()
        }
    }

    /**
     * Set by the second instance-event listener in startEngine and exposed to RnStatusRpcHandler
     * through isEngineStarted.
     */
    private var engineStarted = false
    /**
     * Invoked, when set, each time that listener fires.
     */
    private var readyCallback: (() -> Unit)? = null

    private const val TAG = "JSKernelEngineManager"
    private const val DEFAULT_MODULE_NAME = "js-kernel"

    @SuppressLint("StaticFieldLeak")
    @Volatile
    private var reactInstanceManager: ReactInstanceManager? = null
    /**
     * Waiters to be woken with the catalyst instance when init finishes. The list object doubles
     * as its own lock.
     */
    private val initListeners: MutableList<InitFinishedWaiter> = ArrayList()
    /**
     * IPC requests that arrived before the catalyst instance existed. Each one still owns an open
     * descriptor.
     */
    private val pendingIpcCalls = ArrayList<CrossEngineIpcRequest>()
    /**
     * Once true, new requests are no longer queued.
     */
    private var ipcFlushed = false
    internal fun startEngine(
        bundleInfo: BundleMetaInfo?,
        turboPackage: TurboReactPackage,
        host: String? = null,
        openPage: (() -> Unit)? = null,
        startTime: Long
    ) {
        // In debug mode with bundle info, a per-module debug record overrides host as ip:port, so
        // ip X and port 8081 give "X:8081". Otherwise host is used unchanged and may be null.
        val debugServerHost = if (DebugModeChecker.isDebug()&&bundleInfo!=null) {
            RNDebugToolManager.recordBundleInfo(bundleInfo)
            val rnDebugRecord =
                RNSettings.getRNDebugRecord(bundleInfo.moduleName ?: "")
            if (rnDebugRecord != null) {
                "${rnDebugRecord.ip}:${rnDebugRecord.port}"
            } else host
        } else host
        // The manager is built with the stock package plus the supplied turbo package, and it is
        // stored before the listeners are attached.
        val manager = EngineStarter.createInstanceManager(
            application,
            bundleInfo,
            listOf(MainReactPackage(),turboPackage),
            1,
            debugServerHost
        )
        reactInstanceManager = manager
        manager.apply {
            // Passes the catalyst instance into the shared listener, which starts the init thread.
            addReactInstanceEventListener { catalystEventListener.onInitFinished(it.catalystInstance) }
            addReactInstanceEventListener { reactContext ->
                engineStarted = true
                readyCallback?.invoke()
                // The toast and openPage run only when a debug server host was resolved.
                if (!debugServerHost.isNullOrEmpty()) {
                    Toast.makeText(application,"Start JSKernel engine success", Toast.LENGTH_LONG).show()
                    openPage?.invoke()
                }
            }
        }
        // The elapsed time since startTime is passed twice, so startTime 1000 and now 1350 give
        // 350 in both places.
        val currentTime = System.currentTimeMillis()
        ReactNativeMonitor.reportEngineStart(bundleInfo?.moduleName ?: DEFAULT_MODULE_NAME, "", currentTime - startTime, 0L, currentTime - startTime)
    }

    @SuppressLint("VisibleForTests")
    fun invokeCrossEngineIpc(
        module: String,
        method: String,
        fd: ParcelFileDescriptor,
        size: Int,
        source: Int,
        target: Int,
        sourceProcess: String,
        targetProcess: String
    ) {
        // The volatile field is read once, so the null check and the catalyst lookup use the same
        // manager.
        val reactInstanceManagerSync = reactInstanceManager
        val catalystInstance = reactInstanceManagerSync?.currentReactContext?.catalystInstance
        // On this path the descriptor is closed right away; on the queued path
        // flushPendingIpcCalls closes it later.
        if (catalystInstance == null) {
            // Engine not ready yet: queue the call until the catalyst instance is initialized. Once
            // the queue has been flushed nothing reads it again, so the call is closed below.
            val ipcCalls = pendingIpcCalls
            synchronized(ipcCalls) {
                // Before the drain, the request keeps its open descriptor and the method returns.
                // After the drain, execution falls through to the close below.
                if (!ipcFlushed) {
                    ipcCalls.add(
                        CrossEngineIpcRequest(
                            module,
                            method,
                            fd,
                            size,
                            source,
                            target,
                            sourceProcess,
                            targetProcess
                        )
                    )
                    return
                }
            }
        }
        // The served React Native catalyst instance has no cross-engine IPC hook, so the call is
        // not delivered.
        runCatching {
            fd.close()
        }.onFailure {
            it.printStackTrace()
        }
    }
    /**
     * Stays false until the engine's instance-event listener fires, and nothing here resets it.
     */
    fun isEngineStarted(): Boolean {
        return engineStarted
    }
}
