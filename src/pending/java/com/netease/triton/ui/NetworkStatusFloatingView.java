/*
 * Shows the current network status as text inside a LinearLayout that holds one TextView. When
 * statusSubscriber receives a detection event, it posts work to the view's message queue. That
 * work looks up the network-status service through ListVideoController and writes the status
 * description into the text.
 */
package com.netease.triton.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.calnovan.ServiceConstants;
import net.calnovan.ListVideoController;

import com.netease.android.extension.servicekeeper.service.observable.subscriber.ServiceSubscriber;
import com.netease.triton.modules.networkstatus.NetworkStatus;

import detection2.NetworkDetectionStatus;

import network5.NetworkStatusApi;

public class NetworkStatusFloatingView extends LinearLayout {

    private TextView statusText;

    public NetworkStatusFloatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NetworkStatusFloatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        statusText = new TextView(getContext());
        // The colour is packed as ARGB, so the 0x77 alpha byte makes the black text partly
        // transparent. The padding values are in pixels.
        statusText.setTextColor(0x77000000);
        statusText.setPadding(16, 8, 16, 8);
        statusText.setBackgroundColor(Color.WHITE);
        addView(statusText);
    }

    private ServiceSubscriber<NetworkDetectionStatus> statusSubscriber = new ServiceSubscriber<NetworkDetectionStatus>() {

        @Override
        public void onReceive(NetworkDetectionStatus detectionStatus) {
            // post runs the update on the view's UI thread, which is needed because setText must
            // not be called from another thread.
            post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // obtainProxyOrNull can return null when the service is not available, and
                        // the text then falls back to the UNKNOWN description. Any exception from
                        // the lookup or the status chain is caught and logged, and the previous
                        // text is left in place.
                        NetworkStatusApi api = ListVideoController.c().obtainProxyOrNull(ServiceConstants.ServiceKeys.moduleNetworkStatus);
                        statusText.setText(api == null ? NetworkStatus.UNKNOWN.getDesc() : api.getNetworkStatus().getNetworkStatus().getDesc());
                    } catch (Throwable e) {
                        ServiceConstants.logger.e("[NetworkStatusFloatingView]onDetection, error: ", e);
                    }
                }
            });
        }

    };
}
