/*
 * Keeps per-business lists of package listeners and routes each raw frame to them. The map is
 * concurrent and each list is copy-on-write, so registration can happen on any thread while
 * dispatch iterates. dispatch() parses the protobuf frame and logs it with the manager's pipeline
 * description. It then picks the list for the package's business and posts delivery to the main
 * looper.
 */
package com.netease.newsreader.support.socket.socket;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.protobuf.InvalidProtocolBufferException;
import com.netease.cm.core.log.NTLog;
import com.netease.newsreader.im.bean.NTESocketPackage;
import com.netease.newsreader.support.socket.NTESocketConstants;
import com.netease.newsreader.support.socket.NTESocketManager;
import com.netease.newsreader.support.socket.bean.NTESocketBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Package listeners by key (the business of the packages they take). dispatch() parses a frame
 * and calls the listeners of its business on the main thread.
 */
public class SocketListeners {

    private final Map<String, List<NTESocketManager.PackageListener>> listeners = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void addListener(String key, NTESocketManager.PackageListener listener) {
        if (key == null || listener == null) {
            return;
        }
        List<NTESocketManager.PackageListener> list = listeners.get(key);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            listeners.put(key, list);
        }
        // Duplicates are ignored, so adding the same listener twice still yields one callback per
        // package.
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public void removeListener(String key, NTESocketManager.PackageListener listener) {
        if (key == null) {
            return;
        }
        List<NTESocketManager.PackageListener> list = listeners.get(key);
        if (list != null) {
            // An emptied list stays in the map; dispatch treats it like a missing key.
            list.remove(listener);
        }
    }

    public void clear() {
        listeners.clear();
    }

    public void dispatch(byte[] data) {
        if (data == null) {
            return;
        }
        NTESocketPackage.PackageBean packageBean;
        try {
            packageBean = NTESocketPackage.PackageBean.parseFrom(data);
        } catch (InvalidProtocolBufferException e) {
            NTLog.e(NTESocketConstants.imSocketTag, e);
            // A frame that fails to parse is logged and dropped, and no listener sees it.
            return;
        }
        NTESocketBean bean = NTESocketBean.newBuilder(packageBean).build();
        NTLog.i(NTESocketConstants.imSocketTag, "receive <---: " + bean.getBusiness() + " "
                + NTESocketManager.getInstance().getPipeline().describe(bean));
        List<NTESocketManager.PackageListener> list = listeners.get(
                TextUtils.isEmpty(bean.getBusiness()) ? "common" : bean.getBusiness());
        if (list == null || list.isEmpty()) {
            return;
        }
        // Snapshot taken on the calling thread, so listeners added or removed after this point do
        // not change this delivery, even though it runs later on the main thread.
        List<NTESocketManager.PackageListener> targets = new ArrayList<>(list);
        mainHandler.post(() -> {
            for (NTESocketManager.PackageListener l : targets) {
                l.onReceive(bean);
            }
        });
    }
}
