/*
 * Downloads modules named in the direct preload config that have no stored bundle yet, on a
 * repeating timer. start queues checkAndSchedule on the shared SmartBundleThread, which works out
 * the first delay from the saved direct date and frequencyInterval, given in seconds. Each
 * downloadList run saves a new date, queues one download task per chosen module, and schedules the
 * next run one interval later.
 */
package com.netease.cloudmusic.reactnative.bundle.smart

import com.netease.cloudmusic.module.reactnative.bundle.storage.RNBundleDao
import com.netease.cloudmusic.reactnative.bundle.BundleUpdateCache
import com.netease.cloudmusic.reactnative.bundle.api.BundleUpdateConfig
import kotlinx.coroutines.runBlocking
import app.preload.DirectPreloadInfo
import app.preload.PreloadConfigStore
import app.util.JsonUtils

class ManualDirectLoader(
    private val smartBundleTask: SmartBundleThread,
    private val smartBundleStore: PreloadConfigStore
) {
    fun start() {
        smartBundleTask.post {
            checkAndSchedule()
        }
    }

    private fun parseConfig(value: String): DirectPreloadInfo? {
        return JsonUtils.parseJson(DirectPreloadInfo::class.java, value)
    }

    /**
     * The config is read once here and the same info object is reused by every later scheduled
     * run.
     */
    private fun checkAndSchedule() {
        val info = parseConfig(smartBundleStore.getDirectPreloadConfig()) ?: return
        val date = smartBundleStore.getDirectDateMillis()
        val interval = System.currentTimeMillis() - date
        // A zero date means no earlier run, so the date is saved now and the first download waits
        // a full interval.
        if (date == 0L) {
            smartBundleStore.saveDirectDate()
            info.frequencyInterval ?: return
            smartBundleTask.postDelayed({ downloadList(info) }, info.frequencyInterval!! * 1000)
        } else {
            info.frequencyInterval ?: return
            // With an interval of 3600 seconds and a date saved 1000 seconds ago, the run is
            // posted after 3600000 - 1000000 = 2600000 ms; a date older than the interval runs at
            // once.
            if (interval > info.frequencyInterval!! * 1000) {
                downloadList(info)
            } else {
                smartBundleTask.postDelayed(
                    { downloadList(info) },
                    info.frequencyInterval!! * 1000 - interval
                )
            }
        }
    }

    private fun downloadList(info: DirectPreloadInfo) {
        // Up to frequencyCount modules without a stored bundle are queued, and stored ones don't
        // count toward it: with count 2 and list a, b, c where a is stored, b and c are
        // downloaded.
        val count = info.frequencyCount ?: return
        if (count == 0) {
            return
        }
        val moduleList = info.moduleList
        if (moduleList == null || moduleList.isEmpty()) {
            return
        }

        // The date is saved before downloads start, so a restart measures the interval from this
        // run.
        smartBundleStore.saveDirectDate()

        var index = 0
        for (module in moduleList) {
            if (index >= count) {
                break
            }
            if (RNBundleDao.getBundle(module) == null) {
                SmartBundleThread.post {
                    downloadBundle(module)
                }
                index++
            }
        }

        info.frequencyInterval ?: return
        smartBundleTask.postDelayed(
            { downloadList(info) },
            info.frequencyInterval!! * 1000
        )
    }

    /**
     * Blocks the calling thread until the silent update finishes; the version is null because
     * callers pick only modules with no stored bundle.
     */
    private fun downloadBundle(moduleName: String) {
        runBlocking {
            val updateConfig = BundleUpdateConfig(moduleName, null, isSilentUpdateTask = true)
            BundleUpdateCache.getTaskManager().updateBundle(updateConfig)
        }
    }

    companion object
}
