/*
 * Four page load states, each carrying a distinct integer code.
 */
package com.netease.community.base

enum class PageState(val value: Int)  {
    DEFAULT(0),
    LOADING(1),
    SUCCESS(2),
    ERROR(3)
}
