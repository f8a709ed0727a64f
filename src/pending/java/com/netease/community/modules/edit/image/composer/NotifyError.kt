/*
 * Forwards an error message to the listener, or does nothing if none is set.
 */
package com.netease.community.modules.edit.image.composer

private fun MediaComposer.notifyError(errorMsg: String) {
    listener?.onError(errorMsg)
}
