/*
 * Declares an empty companion object and no members of its own.
 */
package com.netease.community.modules.publishnew.utils

class PublishNewUtils {
    companion object {
    }
}
