/*
 * Turns system broadcasts about wired headsets, Bluetooth headsets and audio becoming noisy into
 * the two supplied callbacks. Call register before events are expected and unregister when done. A
 * flag makes repeated register or unregister calls harmless. No handler is passed to
 * registerReceiver, so the callbacks run on the main thread.
 */
package com.netease.rtc.receiver

import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager

import com.netease.cm.core.log.NTLog

class HeadsetChangeReceiver(private val onConnect: () -> Unit, private val onDisConnect: () -> Unit) :
  BroadcastReceiver() {
  companion object {
    private const val TAG = "HeadsetChangeReceiver"
  }

  /**
   * This flag matters because unregisterReceiver throws for a receiver that isn't registered, and
   * a second registerReceiver would duplicate the subscription.
   */
  private var registered = false

  fun register(context: Context) {
    if (!registered) {
      val filter = IntentFilter().apply {
        addAction(Intent.ACTION_HEADSET_PLUG)
        addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
        addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
      }
      context.registerReceiver(this, filter)
    }
    registered = true
  }

  fun unregister(context: Context) {
    if (registered) {
      context.unregisterReceiver(this)
      registered = false
    }
  }

  override fun onReceive(context: Context?, intent: Intent?) {
    intent ?: return
    NTLog.i(TAG, "onReceive $intent")

    when (intent.action) {
      Intent.ACTION_HEADSET_PLUG -> {
        // The extra is 1 when the headset is plugged in and 0 when it is unplugged. If the extra
        // is missing, the default -1 matches neither case, so no callback runs.
        if (intent.getIntExtra("state", -1) == 1) {
          NTLog.i(TAG, "有线耳机连接")
          onConnect.invoke()
        } else if (intent.getIntExtra("state", -1) == 0) {
          NTLog.i(TAG, "有线耳机断开连接")
          onDisConnect.invoke()
        }
      }

      BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED -> {
        val connectState = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1)
        // Intermediate states such as connecting or disconnecting match neither branch and are
        // ignored.
        when (connectState) {
          BluetoothProfile.STATE_CONNECTED -> {
            NTLog.i(TAG, "无线耳机连接")
            onConnect.invoke()
          }

          BluetoothProfile.STATE_DISCONNECTED -> {
            NTLog.i(TAG, "无线耳机断开连接")
            onDisConnect.invoke()
          }
        }
      }

      // This action carries no connection state, so it always counts as a disconnect.
      AudioManager.ACTION_AUDIO_BECOMING_NOISY -> {
        NTLog.i(TAG, "耳机断开连接")
        onDisConnect.invoke()
      }
    }
  }
}
