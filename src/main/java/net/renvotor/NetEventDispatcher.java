/*
 * Receives OkHttp's per-call lifecycle events and forwards each one, with unchanged arguments, to
 * the matching method of every registered NetEventObserver in list order. The constructor builds
 * the observer list so that it holds one SentryEventListener, and every callback reads that shared
 * list. Each callback skips null entries and does nothing when DataUtils.valid rejects the list.
 * Only dnsEnd adds work of its own, timing its observers and logging the result.
 */
package net.renvotor;

import androidx.annotation.Nullable;

import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.utils.DataUtils;
import com.netease.newsreader.common.base.log.NTTagCategory;

import app.network.trace.SentryEventListener;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

import log.LogTag;

public class NetEventDispatcher extends EventListener {
    /**
     * Logger used only by dnsEnd for its timing line.
     */
    private LogTag logger = LogTag.create(NTTagCategory.HTTP_NORMAL, "eventListener");

    /**
     * Observers are notified in insertion order. The list is filled once in the constructor and
     * read by every callback.
     */
    private List<NetEventObserver> observers;

    public NetEventDispatcher() {
        // Both constructors end with the same single-observer list.
        this(false);
    }

    public NetEventDispatcher(boolean install) {
        // No field initializer sets observers, so it is null here and a list with capacity 3 is
        // created.
        if (observers == null) {
            observers = new ArrayList<>(3);
        }
        // Clearing ensures the list holds only the SentryEventListener added next.
        observers.clear();
        observers.add(new SentryEventListener());
    }

    @Override
    public void callEnd(Call call) {
        // OkHttp ends a call with either callEnd or callFailed, so observers see exactly one of
        // the two for each call.
        if (DataUtils.valid(observers)) {
            // The size is read once into k, so an observer added during dispatch is not reached in
            // this pass.
            for (int i = 0, k = observers.size(); i < k; i++) {
                NetEventObserver observer = observers.get(i);
                // A null entry is skipped so the remaining observers are still notified.
                if (observer != null) {
                    observer.onCallEnd(call);
                }
            }
        }
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        if (DataUtils.valid(observers)) {
            for (int i = 0, k = observers.size(); i < k; i++) {
                NetEventObserver observer = observers.get(i);
                if (observer != null) {
                    observer.onCallFailed(call, ioe);
                }
            }
        }
    }

    @Override
    public void callStart(Call call) {
        if (DataUtils.valid(observers)) {
            for (int i = 0, k = observers.size(); i < k; i++) {
                NetEventObserver observer = observers.get(i);
                if (observer != null) {
                    observer.onCallStart(call);
                }
            }
        }
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, @Nullable Proxy proxy, @Nullable Protocol protocol) {
        if (DataUtils.valid(observers)) {
            for (int i = 0, k = observers.size(); i < k; i++) {
                NetEventObserver observer = observers.get(i);
                if (observer != null) {
                    observer.onConnectEnd(call, inetSocketAddress, proxy, protocol);
                }
            }
        }
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, @Nullable Proxy proxy, @Nullable Protocol protocol, @Nullable IOException ioe) {
        if (DataUtils.valid(observers)) {
            for (int i = 0, k = observers.size(); i < k; i++) {
                NetEventObserver observer = observers.get(i);
                if (observer != null) {
                    observer.onConnectFailed(call, inetSocketAddress, proxy, protocol, ioe);
                }
            }
        }
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        if (DataUtils.valid(observers)) {
            for (int i = 0, k = observers.size(); i < k; i++) {
                NetEventObserver observer = observers.get(i);
                if (observer != null) {
                    observer.onConnectStart(call, inetSocketAddress, proxy);
                }
            }
        }
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        if (DataUtils.valid(observers)) {
            for (int i = 0, k = observers.size(); i < k; i++) {
                NetEventObserver observer = observers.get(i);
                if (observer != null) {
                    observer.onConnectionAcquired(call, connection);
                }
            }
        }
    }

    @Override
    public void connectionReleased(Call call, Connection connection) {
        if (DataUtils.valid(observers)) {
            for (int i = 0, k = observers.size(); i < k; i++) {
                NetEventObserver observer = observers.get(i);
                if (observer != null) {
                    observer.onConnectionReleased(call, connection);
                }
            }
        }
    }

    @Override
    public void dnsEnd(Call call, String domainName, @Nullable List<InetAddress> inetAddressList) {
        if (DataUtils.valid(observers)) {
            // Wall-clock start time in milliseconds, taken before any observer runs.
            long ns = System.currentTimeMillis();
            for (int i = 0, k = observers.size(); i < k; i++) {
                NetEventObserver observer = observers.get(i);
                if (observer != null) {
                    observer.onDnsEnd(call, domainName, inetAddressList);
                }
            }
            // Logs the total time all dnsEnd observers took; for example, a start of 1000 and an
            // end of 1003 logs cost = 3.
            NTLog.d(logger, "cost = " + (System.currentTimeMillis() - ns));
        }
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        if (DataUtils.valid(observers)) {
            for (int i = 0, k = observers.size(); i < k; i++) {
                NetEventObserver observer = observers.get(i);
                if (observer != null) {
                    observer.onDnsStart(call, domainName);
                }
            }
        }
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        if (DataUtils.valid(observers)) {
            for (int i = 0, k = observers.size(); i < k; i++) {
                NetEventObserver observer = observers.get(i);
                if (observer != null) {
                    observer.onRequestBodyEnd(call, byteCount);
                }
            }
        }
    }

    @Override
    public void requestBodyStart(Call call) {
        if (DataUtils.valid(observers)) {
            for (int i = 0, k = observers.size(); i < k; i++) {
                NetEventObserver observer = observers.get(i);
                if (observer != null) {
                    observer.onRequestBodyStart(call);
                }
            }
        }
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        if (DataUtils.valid(observers)) {
            for (int i = 0, k = observers.size(); i < k; i++) {
                NetEventObserver observer = observers.get(i);
                if (observer != null) {
                    observer.onRequestHeadersEnd(call, request);
                }
            }
        }
    }

    @Override
    public void requestHeadersStart(Call call) {
        if (DataUtils.valid(observers)) {
            for (int i = 0, k = observers.size(); i < k; i++) {
                NetEventObserver observer = observers.get(i);
                if (observer != null) {
                    observer.onRequestHeadersStart(call);
                }
            }
        }
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        if (DataUtils.valid(observers)) {
            for (int i = 0, k = observers.size(); i < k; i++) {
                NetEventObserver observer = observers.get(i);
                if (observer != null) {
                    observer.onResponseBodyEnd(call, byteCount);
                }
            }
        }
    }

    @Override
    public void responseBodyStart(Call call) {
        if (DataUtils.valid(observers)) {
            for (int i = 0, k = observers.size(); i < k; i++) {
                NetEventObserver observer = observers.get(i);
                if (observer != null) {
                    observer.onResponseBodyStart(call);
                }
            }
        }
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        if (DataUtils.valid(observers)) {
            for (int i = 0, k = observers.size(); i < k; i++) {
                NetEventObserver observer = observers.get(i);
                if (observer != null) {
                    observer.onResponseHeadersEnd(call, response);
                }
            }
        }
    }

    @Override
    public void responseHeadersStart(Call call) {
        if (DataUtils.valid(observers)) {
            for (int i = 0, k = observers.size(); i < k; i++) {
                NetEventObserver observer = observers.get(i);
                if (observer != null) {
                    observer.onResponseHeadersStart(call);
                }
            }
        }
    }

    @Override
    public void secureConnectEnd(Call call, @Nullable Handshake handshake) {
        if (DataUtils.valid(observers)) {
            for (int i = 0, k = observers.size(); i < k; i++) {
                NetEventObserver observer = observers.get(i);
                if (observer != null) {
                    observer.onSecureConnectEnd(call, handshake);
                }
            }
        }
    }

    @Override
    public void secureConnectStart(Call call) {
        if (DataUtils.valid(observers)) {
            for (int i = 0, k = observers.size(); i < k; i++) {
                NetEventObserver observer = observers.get(i);
                if (observer != null) {
                    observer.onSecureConnectStart(call);
                }
            }
        }
    }
}
