/*
 * Display content for a QuameNiaBean: icon, title, subtitle, button text and url, all optional and
 * null by default.
 */
package com.netease.newsreader.chat.notify

import com.netease.newsreader.support.IdInterface.IGsonBean

data class QuameNiaContentBean(
    val icon: String? = null,
    val title: String? = null,
    val subTitle: String? = null,
    val buttonText: String? = null,
    val url: String? = null,
) : IGsonBean
