/*
 * Two user-list kinds, FOLLOW and FANS.
 */
package com.netease.community.user

enum class TabType {
    FOLLOW, FANS
}
