/*
 * Wraps a shared note with the caller's name, package and session id.
 */
package com.netease.community.sharersp

import com.netease.newsreader.support.IdInterface.IGsonBean

data class BeeShareData constructor(
    val callerName: String,
    val callerPackage: String,
    val sessionId: String,
    val data: BeeNote
) : IGsonBean
