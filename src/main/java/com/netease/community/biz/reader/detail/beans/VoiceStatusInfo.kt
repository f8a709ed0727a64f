/*
 * Gson-parsed transcription status text and icons that VoiceInfo checks when choosing layouts.
 */
package com.netease.community.biz.reader.detail.beans

import com.netease.newsreader.support.IdInterface.IGsonBean

data class VoiceStatusInfo(
    var status: String? = "",
    var icon: String? = "",
    var nightIcon: String? = ""
) : IGsonBean
