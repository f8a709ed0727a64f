/*
 * Models the JSON messages sent over the signaling WebSocket as a sealed hierarchy. Each subtype
 * fixes its own type string, which the service matches on when it receives a message.
 */
package com.netease.rtc.service

import java.io.Serializable

sealed class RtcSocketData(val type: String?) : Serializable {
  companion object {
    const val TYPE_ANSWER = "answer"
    const val TYPE_OFFER = "offer"
    const val TYPE_ICE_CANDIDATE = "ice_candidate"
    const val TYPE_BYE = "bye"
    const val TYPE_ERROR = "error"
    const val TYPE_AUTH = "auth"
  }

  data class Answer(val sdp: String?) : RtcSocketData(TYPE_ANSWER)
  data class Offer(val sdp: String?) : RtcSocketData(TYPE_OFFER)
  data class IceCandidate(val candidate: String?) : RtcSocketData(TYPE_ICE_CANDIDATE)
  /**
   * Bye has no payload, so a single shared instance serves every bye.
   */
  object Bye : RtcSocketData(TYPE_BYE)
  data class Error(val message: String?) : RtcSocketData(TYPE_ERROR)
  data class Auth(val token: String?, val voice: String?) : RtcSocketData(TYPE_AUTH)
  /**
   * Uses the same auth type as Auth and only adds the two passport fields, so the type string
   * alone can't tell the two apart.
   */
  data class AuthForDev(val token: String?, val user_passport: String?, val bot_passport: String?, val voice:String?) : RtcSocketData(TYPE_AUTH)
}
