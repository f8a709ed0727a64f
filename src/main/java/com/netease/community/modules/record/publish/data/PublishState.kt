/*
 * Four states of a publish: queued, publishing, succeeded or failed.
 */
package com.netease.community.modules.record.publish.data

enum class PublishState {
    QUEUED, PUBLISHING, SUCCESS, FAILED
}
