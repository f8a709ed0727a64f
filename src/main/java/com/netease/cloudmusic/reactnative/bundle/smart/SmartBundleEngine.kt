/*
 * Builds the in-memory tables that map page spm and scm values to React Native modules to preload
 * and to route actions. start posts initSmartConfig to the task runner, which reuses the saved
 * smart config if it was saved today, or else rebuilds it from the user and global configs and
 * saves it, then adds the manual config. parseSmartConfig folds the merged lists into
 * smartConfigs, and parseRouteConfigs fills routeTable from the per-module intelligentConfig
 * arrays stored by SmartConfigPreferences.
 */
package com.netease.cloudmusic.reactnative.bundle.smart

import androidx.collection.LruCache
import bridge.ConfigProvider
import bridge.ServiceRegistry
import com.netease.cloudmusic.reactnative.ReactNativeManager
import app.delegate.DelegateHub
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONArray
import app.preload.IntelligentAction
import app.preload.PreloadConfigStore
import app.preload.SmartBundleInfo
import app.util.JsonUtils

class SmartBundleEngine {

    private val configStore = PreloadConfigStore()
    private val taskRunner = SmartBundleThread()
    private val configCallback = SmartEngineTaskListener(this)
    private val routeCallback = SmartEngineEventListener(this)
    private val manualLoader = ManualDirectLoader(taskRunner, configStore)
    private val pendingModules = mutableListOf<String>()

    private val configCache = LruCache<String, String>(200)
    /**
     * Keyed by spm, then scm, then module name; one SmartBundleInfo per triple, with duplicates
     * folded together by parseSmartConfig.
     */
    private val smartConfigs = HashMap<String, HashMap<String, HashMap<String, SmartBundleInfo>>>()

    /**
     * Set true at the end of each parseRoutes call, so one module's routes are enough to set it.
     */
    @Volatile
    private var configParsed = false

    /**
     * Keyed by spm, then scm, then action key, then action type; each leaf lists
     * IntelligentActions in the order they were read.
     */
    private val routeTable = HashMap<String, HashMap<String, HashMap<String, HashMap<String, ArrayList<IntelligentAction>>>>>()

    companion object {
        // Lives in the companion, so it is shared by all engine instances; only start sets it, and
        // nothing here clears it.
        private var enabled = false

        // True only when the React Native config turns smart preload on and the stored switch
        // value is exactly true; a missing provider gives false.
        fun isSmartConfigEnabled(): Boolean {
            return ReactNativeManager.getConfig()?.isSmartPreload == true
                    && ServiceRegistry.getService(ConfigProvider::class.java)?.getStoredValue(true, "reactNative#enableIntelligentConfig") == true
        }

        fun isActive(): Boolean {
            return isSmartConfigEnabled() && enabled
        }
    }

    /**
     * Manual entries are marked as not needing an update and tagged with strategy manual, so later
     * merges keep track of where each came from.
     */
    private fun loadCustomConfig(): HashMap<String, ArrayList<SmartBundleInfo>> {
        val bundleInfos = parseConfigJson(configStore.getManualConfig())
        val strategy = arrayOf("manual")
        for ((moduleName, infos) in bundleInfos) {
            infos.forEach {
                it.needUpdate = false
                it.strategy = strategy
                it.moduleName = moduleName
            }
        }
        SmartBundleLogger.i("get smart config from custom config, size: ${bundleInfos.size}")
        return bundleInfos
    }

    private fun loadLocalConfig(): HashMap<String, ArrayList<SmartBundleInfo>> {
        val text = configStore.getSmartConfig()
        val bundleInfos = parseConfigJson(text)
        SmartBundleLogger.i("get smart config from local, size: ${bundleInfos.size}")
        return bundleInfos
    }

    private fun toJsonString(bundleInfos: HashMap<String, ArrayList<SmartBundleInfo>>): String {
        return JsonUtils.toJsonStringOrNull(bundleInfos) ?: "{}"
    }

    /**
     * Day string compared with the saved update date, so the remote path is taken again once the
     * calendar day changes.
     */
    private fun getCurrentDate(): String {
        val formatter = SimpleDateFormat("yyyy/MM/dd", Locale.CHINA)
        return formatter.format(Date(System.currentTimeMillis()))
    }

    private fun scheduleInit() {
        taskRunner.post {
            initSmartConfig()
        }
    }

    private fun initSmartConfig() {
        SmartBundleLogger.i("start get smart config")
        // If the stored update date equals today's string, the saved merged config is reused; any
        // other value takes the remote path.
        val bundleInfos = if (configStore.getUpdateDate() == getCurrentDate()) {
            loadLocalConfig()
        } else {
            loadRemoteConfig()
        }
        // Manual entries are merged in after the daily config is saved, so they never enter the
        // saved smart config.
        mergeConfig(bundleInfos, loadCustomConfig())
        SmartBundleLogger.i("merge smart config, size: ${bundleInfos.size}")
        parseSmartConfig(bundleInfos)
        parseRouteConfigs()
    }

    /**
     * Appends source lists into target in place, so a module found in both keeps every entry;
     * parseSmartConfig later folds entries that share spm, scm and module.
     */
    private fun mergeConfig(
        target: HashMap<String, ArrayList<SmartBundleInfo>>,
        source: HashMap<String, ArrayList<SmartBundleInfo>>
    ) {
        source.forEach { (moduleName, infos) ->
            if (target.containsKey(moduleName)) {
                target[moduleName]?.addAll(infos)
            } else {
                target[moduleName] = infos
            }
        }
    }

    private fun parseSmartConfig(configInner: HashMap<String, ArrayList<SmartBundleInfo>>) {
        configInner.forEach { (moduleName, list) ->
            list.forEach {
                it.moduleName = moduleName

                var moduleConfig = smartConfigs[it.spm]
                if (moduleConfig == null) {
                    moduleConfig = HashMap()
                    smartConfigs[it.spm] = moduleConfig
                }

                var scmConfig = moduleConfig[it.scm]
                if (scmConfig == null) {
                    scmConfig = HashMap()
                    moduleConfig[it.scm] = scmConfig
                }

                val smartBundleInfo = scmConfig[moduleName]
                if (smartBundleInfo == null) {
                    scmConfig[moduleName] = it
                } else {
                    // A global entry (strategy global, needUpdate true) met by a manual one for
                    // the same spm, scm and module ends with strategies global and manual and
                    // needUpdate true; array order follows the HashSet.
                    val strategy1 = it.strategy ?: emptyArray()
                    val strategy2 = smartBundleInfo.strategy ?: emptyArray()
                    val result = HashSet<String>().apply {
                        addAll(strategy1)
                        addAll(strategy2)
                    }.toTypedArray()
                    smartBundleInfo.strategy = result
                    smartBundleInfo.needUpdate = smartBundleInfo.needUpdate or it.needUpdate
                }
            }
        }
        SmartBundleLogger.i("parse smart config, size: ${smartConfigs.size}")
    }

    /**
     * With the switch off, routeTable stays empty. A module whose stored value fails to parse is
     * logged and skipped, and routes added before the failure stay in the table.
     */
    private fun parseRouteConfigs() {
        if (!isSmartConfigEnabled()) {
            return
        }
        for (entry in SmartConfigPreferences.getAllConfigs()) {
            try {
                val moduleName = entry.key
                val jsonArray = JSONArray(entry.value.toString())
                parseRoutes(moduleName, jsonArray)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Each element needs refer.spm, refer.scm and an actions object whose arrays hold objects with
     * actionTypes, action and params; a missing key throws back to parseRouteConfigs.
     */
    private fun parseRoutes(moduleName: String, jsonArray: JSONArray) {
        for (index in 0..<jsonArray.length()) {
            val json = jsonArray.getJSONObject(index)
            val referJson = json.getJSONObject("refer")
            val spm = referJson.getString("spm")
            val scm = referJson.getString("scm")

            var spmConfig = routeTable[spm]
            if (spmConfig == null) {
                spmConfig = HashMap()
                routeTable[spm] = spmConfig
            }

            var scmConfig = spmConfig[scm]
            if (scmConfig == null) {
                scmConfig = HashMap()
                spmConfig[scm] = scmConfig
            }

            val actionsJson = json.getJSONObject("actions")
            val actionKeys = actionsJson.keys()
            while (actionKeys.hasNext()) {
                val actionKey = actionKeys.next()

                val routeArray = actionsJson.getJSONArray(actionKey)

                var actionConfig = scmConfig[actionKey]
                if (actionConfig == null) {
                    actionConfig = HashMap()
                    scmConfig[actionKey] = actionConfig
                }

                for (i in 0..<routeArray.length()) {
                    val jsonObject = routeArray.getJSONObject(i)
                    val types = jsonObject.getJSONArray("actionTypes")
                    for (typeIndex in 0..<types.length()) {
                        val type = types.getString(typeIndex)

                        var typeConfig = actionConfig[type]
                        if (typeConfig == null) {
                            typeConfig = ArrayList()
                            actionConfig[type] = typeConfig
                        }

                        val action = jsonObject.getString("action")
                        val params = jsonObject.getJSONObject("params")
                        typeConfig.add(IntelligentAction(moduleName, action, params))
                    }
                }
            }
        }
        configParsed = true
    }

    /**
     * A null parse result becomes an empty map, so callers can merge and iterate without null
     * checks.
     */
    private fun parseConfigJson(data: String): HashMap<String, ArrayList<SmartBundleInfo>> {
        return JsonUtils.parseTypedJson(SmartConfigTypeReference(), data) ?: HashMap()
    }

    /**
     * User and global entries are both marked as needing an update and tagged with their source
     * strategy before user entries are appended into the global map.
     */
    private fun loadRemoteConfig(): HashMap<String, ArrayList<SmartBundleInfo>> {
        val userConfig = parseConfigJson(configStore.getUserConfig())
        val userStrategy = arrayOf("user")
        userConfig.forEach {
            val infos = it.value
            infos.forEach {
                it.needUpdate = true
                it.strategy = userStrategy
            }
        }
        val globalConfig = parseConfigJson(configStore.getGlobalConfig())
        val globalStrategy = arrayOf("global")
        globalConfig.forEach {
            val infos = it.value
            infos.forEach {
                it.needUpdate = true
                it.strategy = globalStrategy
            }
        }
        mergeConfig(globalConfig, userConfig)
        // An empty result is not saved, so the stored date stays old and the next init tries the
        // remote path again.
        if (globalConfig.size > 0) {
            configStore.saveSmartConfig(toJsonString(globalConfig), getCurrentDate())
        }
        SmartBundleLogger.i("get smart config from net, size: ${globalConfig.size}")
        return globalConfig
    }

    fun postDelayed(runnable: Runnable, duration: Long) {
        taskRunner.postDelayed(runnable, duration)
    }

    /**
     * Sets the shared enabled flag before init runs, so isActive turns true while the config is
     * still loading; the route listener is registered only if the switch is on right now.
     */
    fun start() {
        enabled = true
        scheduleInit()
        manualLoader.start()
        if (isSmartConfigEnabled()) {
            DelegateHub.getInstance().register(routeCallback)
        }
        DelegateHub.getInstance().dispatch(configCallback)
    }
}
