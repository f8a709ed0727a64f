/*
 * Two constants distinguishing a stream being added from one removed.
 */
package com.netease.rtc.listener

enum class StreamChangeType {
  ADD, REMOVE
}
