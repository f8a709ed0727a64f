/*
 * Wraps an OkHttp WebSocket used for signaling. connect opens the socket, and sendMessage
 * serializes a RtcSocketData to JSON and sends it. Incoming text frames are routed by their type
 * field into Answer, IceCandidate, Bye or Error and passed to the SignalingListener. OkHttp calls
 * its listener on its own threads, so every callback is reposted to the main looper. close clears
 * the listener first, so posts already queued find it null and do nothing. Received offer and auth
 * types fall through unhandled.
 */
package com.netease.rtc.service

import android.os.Handler
import android.os.Looper

import com.netease.cm.core.log.NTLog

import app.util3.JsonUtils

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

import okio.ByteString

import rtc.connection.SignalingListener

import org.json.JSONObject

internal class RtcSocketService(private val httpClient: OkHttpClient, private var eventListener: SignalingListener?) {
  companion object {
    private const val TAG = "RtcSocketService"
  }

  /**
   * This is null until connect runs and again after close. While it is null, sendMessage sends
   * nothing and logs sent=null.
   */
  private var webSocket: WebSocket? = null
  private val mainHandler = Handler(Looper.getMainLooper())

  private val socketListener = object : WebSocketListener() {
    override fun onOpen(webSocket: WebSocket, response: Response) {
      NTLog.d(TAG, "WebSocket onOpen response=$response")
    }

    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
      NTLog.d(TAG, "onClosing code=$code reason=$reason")
      // Answering the peer's close with normal closure code 1000 completes the close handshake.
      webSocket.close(1000, reason)
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
      NTLog.e(TAG, "onFailure!!")
      NTLog.e(TAG, t)
      mainHandler.post { eventListener?.onError(t) }
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
      NTLog.d(TAG, "onMessage <======== $text")

      // Text that isn't valid JSON leaves type null. It then reaches the else branch and is
      // dropped.
      val json = try {
        JSONObject(text)
      } catch (e: Exception) {
        NTLog.e(TAG, "onMessage parse json failed: ${e.message}")
        null
      }

      // optString returns an empty string when the key is missing, so such messages are dropped as
      // well.
      val type = json?.optString("type")
      NTLog.d(TAG, "onMessage type=$type")

      when (type) {
        RtcSocketData.TYPE_ANSWER -> {
          // If the payload can't be parsed into the class, the return leaves onMessage and nothing
          // is posted.
          val data = JsonUtils.fromJsonClass(text, RtcSocketData.Answer::class.java) ?: return
          NTLog.d(TAG, "onAnswer sdp=${data.sdp?.take(50)}...")
          mainHandler.post { eventListener?.onAnswer(data) }
        }

        RtcSocketData.TYPE_ICE_CANDIDATE -> {
          val data = JsonUtils.fromJsonClass(text, RtcSocketData.IceCandidate::class.java) ?: return
          NTLog.d(TAG, "onIceCandidate candidate=${data.candidate}")
          mainHandler.post { eventListener?.onIceCandidate(data) }
        }

        RtcSocketData.TYPE_BYE -> {
          NTLog.d(TAG, "onBye")
          // The body isn't parsed here; the shared Bye instance is forwarded.
          mainHandler.post { eventListener?.onBye(RtcSocketData.Bye) }
        }

        RtcSocketData.TYPE_ERROR -> {
          val data = JsonUtils.fromJsonClass(text, RtcSocketData.Error::class.java) ?: return
          NTLog.d(TAG, "onErrorMsg message=${data.message}")
          mainHandler.post { eventListener?.onErrorMsg(data) }
        }
        else -> Unit
      }
    }

    // Binary frames are only logged and never dispatched.
    override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
      NTLog.d(TAG, "onMessage bytes size=${bytes.size}")
    }
  }

  fun close() {
    NTLog.i(TAG, "close")
    // The listener is cleared before the socket closes, so a late onFailure or message post
    // reaches nobody.
    eventListener = null
    webSocket?.close(1000, "")
    webSocket = null
  }

  fun connect(url: String) {
    NTLog.i(TAG, "connect $url")
    val request = Request.Builder().url(url).build()
    webSocket = httpClient.newWebSocket(request, socketListener)
  }

  fun sendMessage(rtcSocketData: RtcSocketData) {
    val msg = JsonUtils.toJsonWithAdapters(rtcSocketData)
    // Auth messages carry the token, so their payload is kept out of the log
    val logMsg = if (rtcSocketData is RtcSocketData.Auth || rtcSocketData is RtcSocketData.AuthForDev) "<hidden>" else msg
    NTLog.d(TAG, "sendMessage ======> type=${rtcSocketData.type} msg=$logMsg")
    try {
      // OkHttp's send returns false instead of throwing when the socket is closing or its outgoing
      // buffer is full. The result is only logged.
      val sent = webSocket?.send(msg)
      NTLog.d(TAG, "sendMessage sent=$sent")
    } catch (e: Exception) {
      NTLog.e(TAG, "sendMessage exception: ${e.message}")
    }
  }
}
