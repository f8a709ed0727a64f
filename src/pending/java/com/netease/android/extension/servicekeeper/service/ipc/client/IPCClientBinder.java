/*
 * Connects a client to the IPC server service and routes incoming packs to bound service keepers.
 * initialize binds to the server service. When the connection arrives, the stub becomes ipcServer
 * and the client calls attach with its serial and a wrapper around the local binder; the server's
 * callback then marks it attached. Each incoming onReceive looks up the id in every bound keeper
 * and hands the pack to message services. Connect, attach, detach and disconnect events go to
 * weakly held listeners, and an unexpected disconnect detaches and then reconnects.
 */
package com.netease.android.extension.servicekeeper.service.ipc.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.android.extension.ext.CollectionExt;
import com.netease.android.extension.ext.ObjectExt;
import com.netease.android.extension.servicekeeper.service.ipc.base.IIPCServiceKeeper;
import com.netease.android.extension.servicekeeper.service.ipc.base.IIPCServiceTick;
import com.netease.android.extension.servicekeeper.service.ipc.base.message.IIPCMessageServiceTick;
import com.netease.android.extension.servicekeeper.service.ipc.listener.OnIPCConnectListener;
import com.netease.android.extension.servicekeeper.service.ipc.server.IPCCommunicationAndroidService;
import com.netease.android.extension.servicekeeper.service.ipc.tx.ClientBinderWrapper;
import com.netease.android.extension.servicekeeper.service.ipc.tx.IPCClient;
import com.netease.android.extension.servicekeeper.service.ipc.tx.IPCFunc;
import com.netease.android.extension.servicekeeper.service.ipc.tx.IPCPack;
import com.netease.android.extension.servicekeeper.service.ipc.tx.IPCServer;
import com.netease.android.extension.servicekeeper.service.ipc.tx.SKCSerial;
import com.netease.android.extension.util.ELog;

import java.lang.ref.WeakReference;
import java.util.LinkedHashSet;
import java.util.Set;

public class IPCClientBinder implements IIPCClientBinder {
    static private final String TAG = "IPCClientBinder";

    private Context applicationContext;
    /**
     * connected is true from the arrival of the connection until a detach or disconnect; attached
     * turns true only when the server runs the attach callback, so the two can differ while attach
     * is pending.
     */
    private boolean connected;
    private boolean attached;
    @NonNull
    private SKCSerial skcSerial;
    @Nullable
    private IPCServer ipcServer;
    @Nullable
    private ClientBinderWrapper clientBinderWrapper;
    @Nullable
    private Set<WeakReference<OnIPCConnectListener>> onIPCConnectedListeners;
    /**
     * Insertion-ordered, so onReceive offers a pack to keepers in bind order, and a keeper bound
     * twice is stored once.
     */
    private Set<IIPCServiceKeeper> bindServiceKeepers = new LinkedHashSet<>();
    /**
     * Local binder that the server calls back through; it travels to the server inside
     * clientBinderWrapper, and its onReceive is the entry point for packs sent to this client.
     */
    private final IBinder binder = new IPCClient.Stub(){
        @Override
        public void onReceive(String skcUniqueId, IPCPack p) throws RemoteException {
            ELog.i("[IPCClientBinder]" + "clientBinder, onReceive, type: " + skcUniqueId + ", p: " + p + ", pid: " + android.os.Process.myPid());
            if(CollectionExt.isEmpty(bindServiceKeepers)){
                return;
            }
            // Stays false when no keeper holds a message service for the id; the pack is then
            // dropped with only an error log.
            boolean isHandled = false;
            // every keeper that holds a message service with this id receives the pack
            for(IIPCServiceKeeper serviceIPCKeeper : bindServiceKeepers){
                // A service that exists under this id but is not a message service does not count
                // as handling the pack.
                IIPCServiceTick ipcServiceTick = serviceIPCKeeper.obtainServiceOrNull(skcUniqueId);
                if(ipcServiceTick instanceof IIPCMessageServiceTick){
                    ((IIPCMessageServiceTick) ipcServiceTick).dispatchMessage(p);
                    isHandled = true;
                }
            }
            if(!isHandled){
                ELog.e("[IPCClientBinder]" + "binder.onReceive, the service uniqueId[" + skcUniqueId + "] not found !, bindServiceKeepers.size: " + bindServiceKeepers.size());
            }
        }
    };

    public IPCClientBinder(@NonNull Context applicationContext, @NonNull SKCSerial serial){
        this.applicationContext = applicationContext;
        this.skcSerial = serial;
    }

    private void connect(){
        // A new wrapper is built on each connect, so a reconnect gives the server a fresh wrapper
        // for the same serial and binder.
        clientBinderWrapper = new ClientBinderWrapper(skcSerial, binder);
        // BIND_AUTO_CREATE starts the server service if needed; the result arrives later through
        // serviceConnection.
        IPCCommunicationAndroidService.bindServerService(applicationContext, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void detach() throws RemoteException {
        // Does nothing unless both a server and a wrapper exist, so a repeated detach, or one
        // before the connection arrives, is a no-op.
        if(null == ipcServer || null == clientBinderWrapper){
            return;
        }
        ELog.i("[IPCClientBinder]" + "detach...");
        // connected is cleared at once, but attached stays set until the server runs the callback
        // and onDetach clears it.
        connected = false;
        try {
            ipcServer.detach(skcSerial, clientBinderWrapper, new IPCFunc.Stub(){
                @Override
                public void onCall() throws RemoteException {
                    onDetach();
                }
            });
        }
        catch(Throwable e){
            ELog.e("[IPCClientBinder]" + "detach, ipcServer.detach error: ", e);
        }
        finally {
            // Server and wrapper are dropped even if the remote call throws, so only a new connect
            // can restore them.
            ipcServer = null;
            clientBinderWrapper = null;
        }
    }

    private void onAttach() {
        attached = true;
        if(!CollectionExt.isEmpty(onIPCConnectedListeners)){
            for(WeakReference<OnIPCConnectListener> ref : onIPCConnectedListeners){
                if(null == ref){
                    continue;
                }
                OnIPCConnectListener l = ref.get();
                if(null == l){
                    continue;
                }
                l.onIPCAttached();
            }
        }
    }

    private void onDetach() {
        attached = false;
        if(!CollectionExt.isEmpty(onIPCConnectedListeners)){
            for(WeakReference<OnIPCConnectListener> ref : onIPCConnectedListeners){
                if(null == ref){
                    continue;
                }
                OnIPCConnectListener l = ref.get();
                if(null == l){
                    continue;
                }
                l.onIPCDetached();
            }
        }
    }

    public void addOnIPCConnectedListener(OnIPCConnectListener l) {
        if(null == onIPCConnectedListeners){
            onIPCConnectedListeners = new LinkedHashSet<>();
        }
        // Duplicates are found by equality against live referents; a listener whose earlier
        // reference was collected can be added again.
        boolean find = false;
        for(WeakReference<OnIPCConnectListener> ref : onIPCConnectedListeners){
            if(ObjectExt.equals(ref.get(), l)){
                find = true;
                break;
            }
        }
        if(!find){
            onIPCConnectedListeners.add(new WeakReference<>(l));
        }
    }

    @Override
    public void bindServiceKeeper(IIPCServiceKeeper iipcServiceKeeper) {
        bindServiceKeepers.add(iipcServiceKeeper);
    }

    @Override
    public void destroy() {
        // Steps run in order: detach from the server, unbind, then notify listeners; an exception
        // at any step skips the remaining steps, but keepers are still cleared below.
        try {
            detach();
            IPCCommunicationAndroidService.unbindServerService(applicationContext, serviceConnection);
            connected = false;
            // Android does not call onServiceDisconnected after an explicit unbind, so listeners
            // are told here instead.
            onServiceDisconnected();
        } catch (Throwable e) {
            ELog.e("[IIPCClientBinder]" + "destroy, detach error, e: ", e);
        }
        // Runs even when teardown fails; with the set empty, onReceive returns at once, so no
        // keeper receives packs after destroy.
        bindServiceKeepers.clear();
    }

    @Nullable
    @Override
    public IPCServer getIPCServerOrNull() {
        // Null before the connection arrives and after any detach.
        return ipcServer;
    }

    @NonNull
    @Override
    public SKCSerial getSKCSerial() {
        return skcSerial;
    }

    @Override
    public void initialize() {
        connect();
    }

    protected void onServiceConnected(ComponentName name){
        if(!CollectionExt.isEmpty(onIPCConnectedListeners)){
            for(WeakReference<OnIPCConnectListener> ref : onIPCConnectedListeners){
                if(null == ref){
                    continue;
                }
                OnIPCConnectListener l = ref.get();
                if(null == l){
                    continue;
                }
                l.onIPCConnected();
            }
        }
    }

    protected void onServiceDisconnected(){
        if(ELog.showLog()) {
            ELog.i("[IPCClientBinder]" + "onServiceDisconnected...");
        }
        if(!CollectionExt.isEmpty(onIPCConnectedListeners)){
            for(WeakReference<OnIPCConnectListener> ref : onIPCConnectedListeners){
                if(null == ref){
                    continue;
                }
                OnIPCConnectListener l = ref.get();
                if(null == l){
                    continue;
                }
                l.onIPCDisconnected();
            }
        }
    }

    protected void onServiceDisconnectedException(){
        ELog.w("[IPCClientBinder]" + "onServiceDisconnectedException, reconnect()...");
        onServiceDisconnected();
        // The reconnect reuses the same serial; connect builds a new wrapper and binds again.
        connect();
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            connected = true;
            // A new connection resets attached, which becomes true only once the server runs the
            // attach callback.
            attached = false;
            ipcServer = IPCServer.Stub.asInterface(service);
            ELog.i("[IPCClientBinder]" + "serviceConnection.onServiceConnected, ipcServer: " + ipcServer);
            // Reached if the wrapper was cleared by detach, or connect never ran, before this
            // connection arrived.
            if(null == clientBinderWrapper){
                throw new IllegalArgumentException("[" + TAG + "]" + "serviceConnection.onServiceConnected, binderWrapper is null !");
            }

            // Listeners hear onIPCConnected before the attach request is sent, so onIPCAttached
            // comes later.
            IPCClientBinder.this.onServiceConnected(name);

            try {
                if(null != ipcServer){
                    ipcServer.attach(skcSerial, clientBinderWrapper, new IPCFunc.Stub(){
                        @Override
                        public void onCall() throws RemoteException {
                            onAttach();
                        }
                    });
                }
            } catch (RemoteException e) {
                ELog.e("[" + TAG + "]" +"serviceConnection.onServiceConnected error: ", e);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            ELog.i("[IPCClientBinder]" + "serviceConnection, onServiceDisconnected, name: " + name);
            connected = false;
            attached = false;
            // Without a wrapper there is nothing to detach, and no reconnect is attempted.
            if(null == clientBinderWrapper){
                ELog.e("[" + TAG + "]" + "serviceConnection.onServiceDisconnected, binderWrapper is null !");
                return;
            }
            try {
                // On a dead server the remote detach call may fail, which is only logged; the
                // server and wrapper are still dropped, and then the client announces the
                // disconnect and reconnects.
                detach();
            }
            catch(Throwable e){
                ELog.e("[" + TAG + "]" +"serviceConnection.onServiceDisconnected detach error: ", e);
            }
            onServiceDisconnectedException();
        }
    };

    @Override
    public void unbindServiceKeeper(IIPCServiceKeeper iipcServiceKeeper) {
        bindServiceKeepers.remove(iipcServiceKeeper);
    }
}
