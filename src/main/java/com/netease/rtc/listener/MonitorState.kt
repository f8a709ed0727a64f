/*
 * Defines four constants naming ICE, signaling and peer connection categories.
 */
package com.netease.rtc.listener

enum class MonitorState {
  IceConnection, Signaling, IceGathering, PeerConnection
}
