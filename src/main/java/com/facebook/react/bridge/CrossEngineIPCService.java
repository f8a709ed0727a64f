/*
 * Base Android Service that exposes an ICrossEngineIPC binder and forwards each incoming invoke,
 * with unchanged arguments, to the subclass's ipcInvoke.
 */
package com.facebook.react.bridge;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;

import androidx.annotation.Nullable;

public abstract class CrossEngineIPCService extends Service {
  private final IBinder mBinder =
      new ICrossEngineIPC.Stub() {
        @Override
        public void invoke(
            String uri,
            String pack,
            ParcelFileDescriptor fd,
            int length,
            int written,
            int beginOffset,
            String key,
            String process) {
          ipcInvoke(uri, pack, fd, length, written, beginOffset, key, process);
        }
      };

  @Nullable
  @Override
  public IBinder onBind(Intent intent) {
    return mBinder;
  }

  /**
   * Nothing here closes fd, so the implementation owns it. Within one process, the call arrives on
   * the caller's own thread, because asInterface hands out this Stub directly.
   */
  public abstract void ipcInvoke(
      String uri,
      String pack,
      ParcelFileDescriptor fd,
      int length,
      int written,
      int beginOffset,
      String key,
      String process);
}
