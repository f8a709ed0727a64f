/*
 * Sends calls to another process through a bound Android service, passing a shared-memory file
 * descriptor along with string and int arguments. createSharedMemory makes the memory region and
 * returns its raw fd. invoke wraps that fd in a ParcelFileDescriptor and forwards it through the
 * cached ICrossEngineIPC binder. When no binder is connected yet, invoke queues the call in
 * sPendingInvokes and binds to the service class the Provider names for the target process.
 * sConn's connect callback then stores the binder and drains the queue on a new thread.
 * setProvider must be called first, or invoke fails and the process queries fall back to defaults.
 */
package com.facebook.react.bridge;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.MemoryFile;
import android.os.ParcelFileDescriptor;
import android.os.SharedMemory;
import android.util.Log;

import com.facebook.proguard.annotations.DoNotStrip;

import java.io.FileDescriptor;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;

@DoNotStrip
public class CrossEngineIPCChannel {
  private static final String TAG = "CrossEngineIPCChannel";

  /**
   * Set by sConn on connect and cleared on disconnect; callers read it once into a local so a
   * concurrent disconnect can't null it mid-call.
   */
  private static volatile ICrossEngineIPC sCrossEngineIPC;
  /**
   * Calls waiting for the first connection; guarded by its own monitor, and drained then cleared
   * by sConn.
   */
  private static final ArrayList<PendingInvoke> sPendingInvokes = new ArrayList<>();
  /**
   * Reflective handles, each looked up once with double-checked locking; volatile so other threads
   * see the published Method.
   */
  private static volatile Method sDeactivate;
  private static volatile Method sGetFileDescriptor;
  private static volatile Method sGetInt;

  private static volatile Method sGetFd;

  private static Provider sProvider;

  /**
   * Returns {fd, owner} on success and {-1} on failure; the caller keeps owner alive while the fd
   * is in use and later passes it to closeSharedMemory. For example, a request of length 4096 at
   * API 27 or later yields {fd, SharedMemory}. On failure, any region already created is closed
   * before returning.
   */
  @SuppressLint("DiscouragedPrivateApi")
  @DoNotStrip
  public static Object[] createSharedMemory(int length) {
    Object owner = null;
    try {
      // Below API 27 (O_MR1) SharedMemory is unavailable, so the fd is pulled out of MemoryFile
      // through hidden methods found by reflection.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
        MemoryFile memoryFile = new MemoryFile("cross_engine_ipc", length);
        owner = memoryFile;
        if (sDeactivate == null) {
          synchronized (MemoryFile.class) {
            if (sDeactivate == null) {
              sDeactivate = MemoryFile.class.getDeclaredMethod("deactivate");
            }
          }
        }
        sDeactivate.invoke(memoryFile);
        if (sGetFileDescriptor == null) {
          synchronized (MemoryFile.class) {
            if (sGetFileDescriptor == null) {
              sGetFileDescriptor = MemoryFile.class.getDeclaredMethod("getFileDescriptor");
            }
          }
        }
        Object obj = sGetFileDescriptor.invoke(memoryFile);
        if (sGetInt == null) {
          synchronized (FileDescriptor.class) {
            if (sGetInt == null) {
              sGetInt = FileDescriptor.class.getDeclaredMethod("getInt$");
            }
          }
        }
        int fd = (int) sGetInt.invoke(obj);
        return new Object[] {fd, memoryFile};
      } else {
        SharedMemory sharedMemory = SharedMemory.create("cross_engine_ipc", length);
        owner = sharedMemory;
        if (sGetFd == null) {
          synchronized (SharedMemory.class) {
            if (sGetFd == null) {
              sGetFd = SharedMemory.class.getDeclaredMethod("getFd");
            }
          }
        }

        int fd = (int) sGetFd.invoke(sharedMemory);
        return new Object[] {fd, sharedMemory};
      }
    } catch (Throwable throwable) {
      Log.e(TAG, "Create shared memory failed");
      throwable.printStackTrace();
      // owner is still null if creation itself threw, and closeSharedMemory then does nothing.
      closeSharedMemory(owner);
      return new Object[] {-1};
    }
  }

  @DoNotStrip
  public static void closeSharedMemory(Object obj) {
    // The SDK check comes first so that releases without SharedMemory never evaluate that
    // instanceof; any other object, including null, is ignored.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1 && obj instanceof SharedMemory) {
      ((SharedMemory) obj).close();
    } else if (obj instanceof MemoryFile) {
      ((MemoryFile) obj).close();
    }
  }

  public static String getCurrentProcess() {
    if (sProvider == null) {
      return "";
    }
    return sProvider.getCurrentProcess();
  }

  @DoNotStrip
  public static boolean isCurrentProcess(String process) {
    // With no Provider set, every process counts as the current one.
    if (sProvider == null) {
      return true;
    }
    return sProvider.isCurrentProcess(process);
  }

  public static void setProvider(Provider provider) {
    sProvider = provider;
  }

  private static void closeFd(ParcelFileDescriptor fd) {
    try {
      fd.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns true when the call was handed to the binder or queued behind a bind request, and false
   * on any setup failure; a queued call that fails later leaves only a log line. The
   * ParcelFileDescriptor holds a duplicate of fd, so the caller still owns its own fd.
   */
  @DoNotStrip
  public static boolean invoke(
      String uri,
      String paramsStr,
      int fd,
      int length,
      int written,
      int beginOffset,
      String key,
      String process) {
    if (sProvider == null) {
      Log.e(TAG, "sProvider is null");
      return false;
    }
    ParcelFileDescriptor pfd = null;
    try {
      pfd = ParcelFileDescriptor.fromFd(fd);
    } catch (IOException ioException) {
      Log.e(TAG, "Create ParcelFileDescriptor from " + fd + " failed");
      ioException.printStackTrace();
      return false;
    }

    // Fast path: a connected binder skips the locks entirely.
    ICrossEngineIPC ipc = sCrossEngineIPC;
    if (ipc != null) {
      return invoke(ipc, uri, paramsStr, pfd, length, written, beginOffset, key, process);
    }

    // Locking on sConn serializes the bind attempts of concurrent callers.
    synchronized (sConn) {
      final Context context = sProvider.getContext();
      final Class<?> targetServiceClass = sProvider.getServiceClass(process);
      if (targetServiceClass != null) {
        final PendingInvoke pendingInvoke =
            new PendingInvoke(
                uri, paramsStr, pfd, length, written, beginOffset, key, process);
        synchronized (sPendingInvokes) {
          // Re-reading the binder under the sPendingInvokes lock pairs with the drain in sConn.
          // The field is set before the drain thread starts, so a call either joins the list
          // before the drain takes the lock, or sees the binder here and is sent directly.
          ipc = sCrossEngineIPC;
          if (ipc == null) {
            sPendingInvokes.add(pendingInvoke);
          }
        }
        if (ipc != null) {
          return invoke(ipc, uri, paramsStr, pfd, length, written, beginOffset, key, process);
        }

        try {
          Intent intent = new Intent(context, targetServiceClass);

          // BIND_AUTO_CREATE starts the service if needed. The queued call goes out from
          // onServiceConnected, so true here only means that binding began.
          context.bindService(intent, sConn, Context.BIND_AUTO_CREATE);
          return true;
        } catch (Throwable e) {
          // Removing the entry keeps the drain from sending a call whose descriptor is closed just
          // below.
          synchronized (sPendingInvokes) {
            sPendingInvokes.remove(pendingInvoke);
          }
          closeFd(pfd);
          Log.e(TAG, "Bind service failed");
          e.printStackTrace();
          return false;
        }
      }
      closeFd(pfd);
      Log.e(TAG, "Service for process " + process + " is null");
      return false;
    }
  }

  /**
   * Sends one call through the given binder and closes fd afterwards in every case; returns false
   * only when the call threw.
   */
  private static boolean invoke(
      ICrossEngineIPC ipcConn,
      String uri,
      String paramsStr,
      ParcelFileDescriptor fd,
      int length,
      int written,
      int beginOffset, String key, String process) {
    try {
      ipcConn.invoke(uri, paramsStr, fd, length, written, beginOffset, key, process);
    } catch (Throwable e) {
      Log.e(TAG, "AIDL invoke failed");
      e.printStackTrace();
      return false;
    } finally {
      closeFd(fd);
    }
    return true;
  }

  /**
   * Holds a queued call's arguments in invoke's order: mModule gets uri, mMethod paramsStr, mFd
   * the duplicated descriptor, mSize length, mSource written, mTarget beginOffset, mSourceProcess
   * key and mTargetProcess process.
   */
  private static class PendingInvoke {
    final String mModule;
    final String mMethod;
    final ParcelFileDescriptor mFd;
    final int mSize;
    final int mSource;
    final int mTarget;
    final String mSourceProcess;
    final String mTargetProcess;

    PendingInvoke(String module, String method, ParcelFileDescriptor fd, int size, int source,
        int target, String sourceProcess, String targetProcess) {
      mModule = module;
      mMethod = method;
      mFd = fd;
      mSize = size;
      mSource = source;
      mTarget = target;
      mSourceProcess = sourceProcess;
      mTargetProcess = targetProcess;
    }
  }

  private static final ServiceConnection sConn =
      new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
          // asInterface returns the Stub itself when the service runs in this process, and a Proxy
          // otherwise.
          ICrossEngineIPC ipcService = ICrossEngineIPC.Stub.asInterface(iBinder);
          sCrossEngineIPC = ipcService;
          // The queue is drained off the thread that delivers ServiceConnection callbacks. The
          // binder is re-read there in case the service has already disconnected.
          new Thread(
                  () -> {
                    ICrossEngineIPC imp = sCrossEngineIPC;
                    if (imp == null) {
                      Log.e(TAG, "Service disconnect quickly after connected");
                    } else {
                      synchronized (sPendingInvokes) {
                        for (PendingInvoke pendingInvoke : sPendingInvokes) {
                          invoke(
                              imp,
                              pendingInvoke.mModule,
                              pendingInvoke.mMethod,
                              pendingInvoke.mFd,
                              pendingInvoke.mSize,
                              pendingInvoke.mSource,
                              pendingInvoke.mTarget,
                              pendingInvoke.mSourceProcess, pendingInvoke.mTargetProcess);
                        }
                        sPendingInvokes.clear();
                      }
                    }
                  })
              .start();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
          // Clearing the binder sends later invoke calls back through the bind path.
          sCrossEngineIPC = null;
          Log.e(TAG, "Service " + componentName.getClassName() + " disconnected");
        }
      };

  /**
   * Host hooks: the Context used to bind, the service class for a target process (null means
   * none), and the current-process identity.
   */
  public interface Provider {
    Context getContext();

    Class<?> getServiceClass(String process);

    String getCurrentProcess();

    boolean isCurrentProcess(String process);
  }
}
