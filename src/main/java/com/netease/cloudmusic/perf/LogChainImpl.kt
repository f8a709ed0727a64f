/*
 * Records a timeline as an ordered list of stages, each holding the modules logged while it was
 * the last stage. Starting a new stage finishes the previous one and moves the pending modules
 * into it. Modules that were still open are re-added under a "[split]" prefix so they carry on in
 * the new stage. Finishing checks the checker for a timeout, runs an optional action and uploads
 * totals, stages, modules, A/B data and extras unless the checker is invalid. The checker is then
 * invalidated, so later uploads are skipped.
 */
package com.netease.cloudmusic.perf

import android.util.Log
import com.alibaba.fastjson.JSONArray
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject
import app.util.LogUtils

class LogChainImpl(
    private var checker: DefaultChainChecker,
    private var realStartTime: Long = 0L
) : Cloneable {

    private val abTestList = mutableListOf<String>()
    private var stageCount = 0
    private var moduleSeq = 0
    private var stageList = mutableListOf<Stage>()

    private var moduleList = mutableListOf<Module>()
    private var foregroundStartTime = -1L
    var pageName = ""
    var pageType = ""
    /**
     * Taken once from the wall clock at construction and reported as coldBootSeq. reset does not
     * change it.
     */
    val coldBootTime = System.currentTimeMillis()
    private var extraData: ConcurrentHashMap<String, String> = ConcurrentHashMap()

    /**
     * The dataSource, dataType and dataBody values are used as map keys when uploading, so
     * changing them renames the uploaded fields.
     */
    var config: LogConfig = LogConfig(
        sampleName = "default",
        type = "PerfMonitor",
        dataSource = "dataSource",
        dataType = "dataType",
        dataBody = "data"
    )

    private fun withSplitPrefix(name: String): String {
        return "[split]$name"
    }

    /**
     * Drops modules that never ended, logging each one, then moves the rest to the last stage.
     * With no stage, the ended modules stay pending.
     */
    private fun attachModulesToStage() {
        with(moduleList.iterator()) {
            forEach {
                if (!it.isEnded) {
                    remove()
                    LogUtils.debug("LogChain", "module [${it.name}] is still not closed")
                }
            }
        }
        if (stageList.isNotEmpty()) {
            stageList.last().addModules(moduleList)
            moduleList.clear()
        }
    }

    /**
     * Total with one stage is its during. With several stages it is last end minus first start,
     * e.g. 4500 - 1000 = 3500. With none it is 0. Extras are written last, so they overwrite any
     * built-in key of the same name.
     */
    private fun fillLogMap(logMap: HashMap<String, Any>) {
        logMap.put("total", when {
            stageList.size == 1 -> stageList.last().during
            stageList.size > 1 -> stageList.last().endTime - stageList.first().startTime
            else -> 0L
        })
        logMap["stage_size"] = stageList.size
        logMap[config.dataSource] = pageName
        logMap[config.dataType] = pageType
        logMap["coldBootSeq"] = coldBootTime
        logMap[config.dataBody] = JSONArray(stageList as List<Any>?).toJSONString()
        logMap["moduleList"] = JSONArray(moduleList as List<Any>?).toJSONString()
        logMap["abTestData"] = synchronized(abTestList) {
            abTestList.joinToString(",")
        }

        extraData.forEach {
            logMap[it.key] = it.value
        }
    }

    // 结束最后一个Stage
    private fun finishStage(endTime: Long? = null) {
        if (stageList.isEmpty()) {
            return
        }
        // This is -1 until setForegroundStartTime is called, and it is passed to both the stage
        // and the module finishes.
        val time = foregroundStartTime
        stageList.last()?.let {
            it.finishStage(endTime, time)
        }
        val moduleNameList = mutableListOf<String>()
        // Each open module is closed with no explicit end time and stamped with the chain's
        // current elapsed time. Its name is remembered so it can be reopened.
        moduleList.forEach {
            if (!it.isEnded) {
                it.finishModule(null, time).also { _ ->
                    it.elapsedTime = getElapsedTime()
                }
                moduleNameList.add(it.name)
            }
        }
        stageList.last().addModules(moduleList)
        clearModules()

        // clearModules has just reset moduleSeq, so the "[split]" copies get sequence numbers from
        // 0 and wait in moduleList for the next stage. Blank names are skipped.
        moduleNameList.forEach {
            if (it.isNotBlank()) {
                addNotClosedModule(withSplitPrefix(it))
                LogUtils.debug("RNStartUpDelegateDefault", "LogChainImpl -- addNotClosedModule: last stage: ${stageList.last().name}")
            }
        }
    }

    /** 添加一些额外的log上报数据 */
    fun putExtra(key: String, value: String) {
        extraData[key] = value
    }

    /**
     * 清除所有的stage
     */
    fun clearStages() {
        stageList.clear()
        stageCount = 0
        clearModules()
    }

    /**
     * 移除指定的的stage
     */
    fun removeStage(name: String, type: String) {
        // The count drops by the number removed. For example, with 5 stages of which 2 match, it
        // becomes 3. The remaining stages keep their old seq values.
        val size = stageList.size
        try {
            stageList.removeAll { it.name == name && it.type == type }
        } catch (ignored: IllegalArgumentException) {
        }
        stageCount -= size - stageList.size
    }

    /**
     * Zeroes realDuring and sets the foreground start on every stage and its attached modules.
     * Modules still pending in moduleList are left as they are.
     */
    fun setForegroundStartTime(foregroundStartTime: Long) {
        if (stageList.isEmpty()) {
            return
        }
        stageList.forEach {
            it.realDuring = 0
            it.module.forEach { module ->
                module.realDuring = 0
                module.foregroundStartTime = foregroundStartTime
            }
            it.foregroundStartTime = foregroundStartTime
        }
        this.foregroundStartTime = foregroundStartTime
    }

    /**
     * 添加一个已结束的module
     * 开始时间取最后一个已结束module的结束时间，没有则取最后一个stage的开始时间
     */
    fun addModule(name: String, endTime: Long) {
        LogUtils.debug("RNStartUpDelegateDefault", "LogChainImpl -- addModule: $name, seq = $moduleSeq >>>")
        // If the last ended module finished at 1200, the new module spans 1200 to endTime. If no
        // module has ended, it starts at the last stage's start. With no stage either, it starts
        // at endTime, so during is 0.
        val startTime = moduleList.findLast { it.isEnded }?.endTime ?: stageList.lastOrNull()?.startTime
        ?: endTime
        moduleList.add(
            Module(
                name = name,
                seq = moduleSeq++,
                startTime = startTime,
                endTime = endTime,
                during = endTime - startTime
            )
        )
    }

    fun addModuleData(module: Module) {
        LogUtils.debug("RNStartUpDelegateDefault", "LogChainImpl -- addModule: ${module.name}, seq = $moduleSeq >>>")
        // Stores a copy that takes the next seq, so the caller's seq is ignored and the caller's
        // object is never kept.
        moduleList.add(Module(module.during, module.name, moduleSeq++, module.startTime, module.endTime, module.type, module.elapsedTime))
    }

    /**
     * 添加未结束的module
     */
    fun addNotClosedModule(name: String) {
        LogUtils.debug("RNStartUpDelegateDefault", "LogChainImpl -- addModule: $name, seq = ${moduleSeq} >>>")
        moduleList.add(Module(name = name, seq = moduleSeq++))
    }

    fun startModule(name: String, startTime: Long) {
        addModuleData(Module(name = name, startTime = startTime))
    }

    /**
     * 添加stage，并结束上一个stage
     */
    fun addStage(stage: Stage) {
        // The first stage is added without finishing anything. Each later stage first finishes the
        // previous one, so the pending modules go to that stage and not to the new one.
        stage.seq = stageCount
        if (stageList.isEmpty()) {
            stageList.add(stage)
            stageCount++
            return
        }
        finishStage()
        stageList.add(stage)
        stageCount++
    }

    /**
     * 开始一个stage
     * @param name stage名称
     * @param type stage类型
     */
    fun startStage(name: String, type: String, startTime: Long) {
        addStage(Stage(name = name, seq = stageCount, startTime = startTime, type = type))
    }

    /**
     * Leaves the checker, config, foregroundStartTime, realStartTime and coldBootTime unchanged.
     */
    fun reset() {
        stageCount = 0
        pageType = ""
        pageName = ""
        synchronized(abTestList) {
            abTestList?.clear()
        }
        stageList.clear()
        extraData.clear()
        clearModules()
    }

    fun clearModules() {
        moduleSeq = 0
        moduleList.clear()
    }

    fun upload() {
        // Skips upload when the checker is invalid or no stage exists. Any exception from building
        // the map or reporting is caught and logged, and the sample rate falls back to 1.0.
        if (!checker.isValid() || stageList.isEmpty()) {
            LogUtils.debug("RNStartUpDelegateDefault", "LogChainImpl -- [invalid] not upload")
            return
        }
        LogUtils.debug("RNStartUpDelegateDefault", "LogChainImpl -- upload stage = $stageList")
        val logMap = HashMap<String, Any>()
        try {
            fillLogMap(logMap)
            reportPerf(
                name = config.sampleName, mspm = config.mspm, dataMap = logMap, type = config.type,
                sampleRate = config.sampleRate ?: 1.0
            )
        } catch (e: Exception) {
            Log.w("coldBoot", "upload error >>> ${e.message}")
        }
    }

    /**
     * Every open module is ended, not just the first. An exact name match ends at the given
     * endTime. A name that merely contains it, such as "[split]load" for "load", ends without one.
     * If nothing matched, a non-null endTime appends a new ended module, while a null endTime
     * records nothing.
     */
    fun endModule(name: String, endTime: Long? = null) {
        var isFinish = false
        with(moduleList.iterator()) {
            forEach {
                if (it.isEnded) {
                    return@forEach
                }
                if (it.name == name) {
                    it.finishModule(endTime, foregroundStartTime).also { _ ->
                        it.elapsedTime = getElapsedTime()
                    }
                    isFinish = true
                } else if (it.name.contains(name)) {
                    it.finishModule(null, foregroundStartTime).also { _ ->
                        it.elapsedTime = getElapsedTime()
                    }
                    isFinish = true
                } else {
                    return@forEach
                }
                LogUtils.debug("RNStartUpDelegateDefault", "LogChainImpl -- endModule: ${it.name}, seq = ${it.seq}, duration: ${it.during}ms <<<")
            }
        }
        if (isFinish) {
            return
        }
        if (endTime != null) {
            addModule(name, endTime)
        }
    }

    fun endStage(endTime: Long? = null) {
        finishStage(endTime)
    }

    fun finish() {
        finishWithAction()
    }

    /**
     * Discards open modules instead of splitting them. If the last stage never ended (end before
     * start), its end becomes start plus the summed module durations, e.g. 1000 + 200 + 300 = 1500
     * with during 500.
     */
    fun finishAllWithAction(action: (() -> Unit)? = null) {
        attachModulesToStage()
        if (stageList.isNotEmpty()) {
            stageList.last().apply {
                if (endTime < startTime) {
                    endTime = startTime + module.sumOf { it.during }
                    during = (endTime - startTime)
                }
            }
        }
        // The timeout check runs before the action and the upload, so a chain that timed out is
        // not uploaded. The final invalidate then turns later uploads and toJsonString into
        // no-ops.
        getElapsedTime().also {
            val isInvalid = checker.invalidateIfTimedOut(it)
            if (isInvalid) {
                LogUtils.debug("RNStartUpDelegateDefault", "LogChainImpl -- judge invalid when finish >>> [timeout: $it]")
            }
        }
        action?.invoke()
        upload()
        checker.invalidate()
    }

    /** 最后会自己结束stage，所以结束了就结束了。  */
    fun finishWithAction(action: (() -> Unit)? = null) {
        // Closes the last stage and moves every pending module into it, including open ones,
        // without re-adding split copies.
        if (stageList.isNotEmpty()) {
            stageList.last().finishStage(null, foregroundStartTime)
            stageList.last().addModules(moduleList)
            moduleList.clear()
        }
        getElapsedTime().also {
            val isInvalid = checker.invalidateIfTimedOut(it)
            if (isInvalid) {
                LogUtils.debug("RNStartUpDelegateDefault", "LogChainImpl -- judge invalid when finish >>> [timeout: $it]")
            }
        }
        action?.invoke()
        upload()
        checker.invalidate()
    }

    /**
     * Measures from the first stage's start to the last stage's end, e.g. 1000 to 4000 gives 3000.
     * If the last stage's end is still before that start, the current wall clock is used instead.
     */
    fun getElapsedTime(): Long {
        if (stageList.isEmpty()) {
            return 0L
        }
        val min: Long = stageList.first().startTime
        val last = stageList.last()
        val max: Long = if (last.endTime < min) System.currentTimeMillis() else last.endTime
        return max - min
    }

    /**
     * Returns the text "null" when invalid or empty. Otherwise it builds the same map as upload,
     * but exceptions propagate here.
     */
    fun toJsonString(): String {
        if (!checker.isValid() || stageList.isEmpty()) {
            LogUtils.debug("RNStartUpDelegateDefault", "LogChainImpl -- [invalid] not upload")
            return "null"
        }
        val logMap = HashMap<String, Any>()
        fillLogMap(logMap)
        return JSONObject(logMap).toString()
    }

    /**
     * super.clone copies fields shallowly, so the lists and the extras map are copied to keep
     * additions separate from the original. The Stage and Module objects, abTestList and the
     * checker are still shared.
     */
    override fun clone(): Any {
        val cloned = super.clone()
        if (cloned is LogChainImpl) {
            cloned.moduleList = cloned.moduleList.toList().toMutableList()
            cloned.stageList = cloned.stageList.toList().toMutableList()
            cloned.extraData = ConcurrentHashMap(cloned.extraData)
        }
        return cloned
    }
}
