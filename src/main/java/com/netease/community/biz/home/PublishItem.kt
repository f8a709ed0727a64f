/*
 * Models the states of a publish entry, each carrying an optional preview image: uploading with
 * progress, a finished card with click and share callbacks, and failure with error details and a
 * retry callback. The two failed states hold identical fields and differ only by type.
 */
package com.netease.community.biz.home

import android.net.Uri

sealed class PublishItem(val image: Uri?) {

    class UploadingState(
        val id: String?,
        val progress: Float,
        img: Uri?
    ) : PublishItem(img)

    class PublishCard(
        val id: String?,
        img: Uri? = null,
        val type: PublishType? = PublishType.NORMAL,
        val onItemClick: (() -> Unit)?,
        val onShareClick: ((id: String) -> Unit)?
    ) : PublishItem(img)

    class FirstFailedState(
        val id: String?,
        img: Uri?,
        val errCode: String?,
        val errMsg: String?,
        val onRetryClick: () -> Unit
    ) : PublishItem(img)

    class SecondFailedState(
        val id: String?,
        img: Uri?,
        val errCode: String?,
        val errMsg: String?,
        val onRetryClick: () -> Unit
    ) : PublishItem(img)

}
