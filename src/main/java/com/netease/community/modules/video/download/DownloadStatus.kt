/*
 * Lists the states a download task can be in.
 */
package com.netease.community.modules.video.download

enum class DownloadStatus {
    Queuing, Downloading, Finish, Failed, Canceled
}
