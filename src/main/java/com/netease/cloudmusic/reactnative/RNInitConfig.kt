/*
 * Holds the React Native SDK's immutable feature switches, built only through the nested Builder
 * because the constructor is private. Builder collects values through chainable setters, several
 * of which toggle groups of related flags together, and build validates the API CDN delegate
 * requirement before creating the config. The public is... getters expose most flags. Other files
 * read these switches, for example DownloadBundleTask reads isXz and RNHostRegistry reads
 * isPreInitHostUpdate from the config returned by ReactNativeManager.getConfig().
 */
package com.netease.cloudmusic.reactnative

import app.util.DebugModeChecker

/**
 * enableRnStartupMonitor, enableCheckEmptyScreen, enableUploadScreenShot and enableRpcThread have
 * no public getter in this class, so outside code cannot read them through it.
 */
class RNInitConfig private constructor(
    val appKey: String?,

    private val isPretestDomain: Boolean,

    private val enableAutoSplit: Boolean,

    val autoSplitInterceptor: AutoSplitInterceptor?,

    private val enableRnApiCdnDelegate: Boolean,

    private val enableRnStartupMonitor: Boolean,

    private val enableCheckEmptyScreen: Boolean,

    private val enableUploadScreenShot: Boolean,

    private val enableTaskUpdater: Boolean,

    private val enableUpdateOnForeground: Boolean,

    private val enableUserPvUpdate: Boolean,

    private val enablePreInitHostUpdate: Boolean,

    private val enableRnLcp: Boolean,

    private val enableXz: Boolean,

    private val enableSmartBundle: Boolean,
    private val enableRpcThread: Boolean,
    private val enableSmartPreload: Boolean,
) {
    /**
     * Each getter returns its constructor flag unchanged; the values cannot change after build.
     */
    val isPretestDomainEnabled get() = isPretestDomain
    val isAutoSplit get() = enableAutoSplit
    val isRnApiCdnDelegate get() = enableRnApiCdnDelegate
    val isTaskUpdater get() = enableTaskUpdater
    val isSmartPreload get() = enableSmartPreload
    val isUserPvUpdate get() = enableUserPvUpdate
    val isUpdateOnForeground get() = enableUpdateOnForeground
    val isRnLcp get() = enableRnLcp
    val isPreInitHostUpdate get() = enablePreInitHostUpdate
    val isXz get() = enableXz
    val isSmartBundle get() = enableSmartBundle

    /**
     * The string includes appKey as given.
     */
    override fun toString(): String {
        return "RNInitConfig(appKey=$appKey, isPretestDomain=$isPretestDomain, enableAutoSplit=$enableAutoSplit, autoSplitInterceptor=$autoSplitInterceptor, enableRnApiCdnDelegate=$enableRnApiCdnDelegate, enableRnStartupMonitor=$enableRnStartupMonitor, enableUploadScreenShot=$enableUploadScreenShot, enableTaskUpdater=$enableTaskUpdater, enableUpdateOnForeground=$enableUpdateOnForeground, enableUserPvUpdate=$enableUserPvUpdate, enablePreInitHostUpdate=$enablePreInitHostUpdate, enableRnLcp=$enableRnLcp, enableXz=$enableXz, enableSmartBundle=$enableSmartBundle)"
    }

    /**
     * Every flag defaults to false except enableRpcThread and enableSmartPreload, which default to
     * true and have no setter, so build always passes true for both.
     */
    class Builder {
        private var isPretestDomain = false
        private var enableAutoSplit = false
        private var enableRnApiCdnDelegate = false
        private var enableRnStartupMonitor = false
        private var enableUploadScreenShot = false
        private var enableTaskUpdater = false
        private var enableUpdateOnForeground = false
        private var enableUserPvUpdate = false
        private var appKey: String? = null
        private var autoSplitInterceptor: AutoSplitInterceptor? = null
        private var enablePreInitHostUpdate = false
        private var enableRnLcp = false
        private var enableXz = false
        private var enableSmartBundle = false
        private var enableRpcThread = true
        private var enableSmartPreload = true

        /**
         * 是否开启自动拆分，true 为开启
         */
        fun setAutoSplit(enable: Boolean): Builder {
            enableAutoSplit = enable
            return this
        }

        fun setAppKey(appKey: String?): Builder {
            this.appKey = appKey
            return this
        }

        fun setAutoSplitInterceptor(interceptor: AutoSplitInterceptor?): Builder {
            autoSplitInterceptor = interceptor
            return this
        }

        /**
         * Setters can be called in any order before build; a later call to a setter overwrites the
         * value from an earlier one.
         */
        fun build(): RNInitConfig {
            val useApiCdnDelegate = enableRnApiCdnDelegate
            // The appKey check runs only in debug mode: with the CDN delegate enabled and a null
            // or empty appKey, a debug build throws while a release build still returns a config.
            if (useApiCdnDelegate && (appKey == null || appKey!!.isEmpty()) && DebugModeChecker.isDebugMode()) {
                throw IllegalArgumentException("使用Rn api cdn功能必须传appKey")
            }
            return RNInitConfig(
                appKey,
                isPretestDomain,
                enableAutoSplit,
                autoSplitInterceptor,
                enableRnApiCdnDelegate,
                enableRnStartupMonitor,
                true, // enableCheckEmptyScreen 始终开启
                enableUploadScreenShot,
                enableTaskUpdater,
                enableUpdateOnForeground,
                enableUserPvUpdate,
                enablePreInitHostUpdate,
                enableRnLcp,
                enableXz,
                enableSmartBundle,
                enableRpcThread,
                enableSmartPreload,
            )
        }

        /**
         * 是否开启智能拆分，true 为开启
         */
        fun setSmartBundle(enable: Boolean): Builder {
            enableSmartBundle = enable
            return this
        }


        /**
         * 是否使用预发域名，true 为开启
         */
        fun setPretestDomain(isPretest: Boolean): Builder {
            this.isPretestDomain = isPretest
            return this
        }

        /**
         * 是否在 bundle 更新时通知预初始化的 Host，true 为开启
         */
        fun setPreInitHostUpdate(enable: Boolean): Builder {
            enablePreInitHostUpdate = enable
            return this
        }


        /**
         * 是否开启截图上报
         */
        fun setUploadScreenShot(enable: Boolean): Builder {
            enableUploadScreenShot = enable
            return this
        }

        /**
         * 是否开启 Rn api cdn 功能
         */
        fun setApiCdnDelegate(enable: Boolean): Builder {
            enableRnApiCdnDelegate = enable
            return this
        }

        /**
         * 是否开启rn 启动阶段打点和 RN 页面 LCP 上报
         */
        fun setRnMonitoring(enable: Boolean): Builder {
            // Startup monitoring and LCP reporting are switched on or off together.
            enableRnStartupMonitor = enable
            enableRnLcp = enable
            return this
        }

        /**
         * 是否开启自动更新，包括任务调度、切到前台和页面 pv 触发的更新
         */
        fun setUpdaters(enable: Boolean): Builder {
            // All three updaters share one switch and cannot be set separately through the
            // builder.
            enableTaskUpdater = enable
            enableUpdateOnForeground = enable
            enableUserPvUpdate = enable
            return this
        }

        /**
         * DownloadBundleTask uses this flag to decide whether to try the xz full package before
         * the zip one.
         */
        fun setXz(enable: Boolean): Builder {
            enableXz = enable
            return this
        }
    }
}
