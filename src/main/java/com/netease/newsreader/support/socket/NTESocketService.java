/*
 * Background service whose start command makes SocketClient connect, with the manager as both data
 * listener and connection callback, and whose destruction disconnects it; the manager starts and
 * stops it to open and close the link.
 */
package com.netease.newsreader.support.socket;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.netease.cm.core.log.NTLog;
import com.netease.newsreader.support.socket.socket.bio.SocketClient;

/**
 * socket服务
 */
public class NTESocketService extends Service {

  @Override
  public void onCreate() {
    super.onCreate();
    NTLog.i(NTESocketConstants.imSocketTag, "NTESocketService onCreate");
  }

  @Override
  public void onDestroy() {
    NTLog.i(NTESocketConstants.imSocketTag, "NTESocketService onDestroy");
    SocketClient.getInstance()
        .disconnect();
    super.onDestroy();
  }

  @Nullable
  @Override
  public IBinder onBind(Intent intent) {
    // Not bindable; it is controlled only through start and stop.
    return null;
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    NTLog.i(NTESocketConstants.imSocketTag, "NTESocketService onStartCommand startId=" + startId);
    // Runs on each start command, including repeated starts.
    SocketClient.getInstance()
        .setListener(NTESocketManager.getInstance())
        .connect(NTESocketManager.getInstance());
    return super.onStartCommand(intent, flags, startId);
  }
}
