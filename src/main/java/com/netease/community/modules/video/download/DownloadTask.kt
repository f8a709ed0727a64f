/*
 * Value record of one download; only its coroutine job can be reassigned.
 */
package com.netease.community.modules.video.download

import kotlinx.coroutines.Job

data class DownloadTask(
    val id: String, val url: String, val status: DownloadStatus, val progress: Int, var job: Job? = null
)
