/*
 * Priority filter that lets through immediate tasks, names in the pre-download config, and silent,
 * user-triggered or PV-limited tasks. Otherwise only low-priority UpdateBundlePriorityTask
 * instances pass.
 */
package com.netease.cloudmusic.reactnative.bundle

import bundle.task.BundleTask
import bundle.task.PriorityFilter
import com.netease.cloudmusic.meta.virtual.BundleMetaInfo

class UpdateTaskFilter : PriorityFilter<BundleMetaInfo> {
    override fun accept(priorityTask: BundleTask<BundleMetaInfo>): Boolean {
        val config = priorityTask.config
        if (config.immediate) {
            return true
        }
        // Comparing with == true treats a missing pre-download config as not listed.
        if (BundleUpdateCache.getPreDownloadConfig()?.contains(config.name) == true) {
            return true
        }
        return when {
            config.isSilentUpdateTask || config.userTriggered -> true
            RNBundleTaskManager.isUserPvLimited(config.name) -> true
            priorityTask is UpdateBundlePriorityTask -> priorityTask.isLowPriority()
            else -> false
        }
    }
}
