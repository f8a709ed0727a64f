/*
 * Holds the text, image, button and link data for a create-group dialog, plus an optional group id
 * and name.
 */
package com.netease.newsreader.chat.session.group.chat.bean

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

/**
 * Only linkUrl is non-nullable, and groupId, text and groupName stay mutable.
 */
data class CreateGroupDialogInfoBean(
    var groupId: String?,
    val imageUrl: String?,
    val title: String?,
    val subtitle: String?,
    val buttonText: String?,
    var text : String? = null,
    val linkUrl : String,
    var groupName : String? = null
) : IGsonBean, IPatchBean
