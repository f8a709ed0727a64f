/*
 * Collects request snapshots from the configured capture provider and wraps those from the last
 * five seconds in an ApmRequestIndicatorResult. It returns null when the config, the provider or
 * the provider's snapshot list is missing.
 */
package apm;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import callbacks.CaptureProvider;
import config.NetworkConfig;
import consumer.IndicatorConsumer;
import indicator.BaseIndicator;
import net.calnovan.NetworkConfigHolder;
import net.calnovan.ServiceConstants;

/**
 * 提供APM数据指标
 */
public class ApmIndicator<ConsumerType extends IndicatorConsumer> extends BaseIndicator<ConsumerType, ApmRequestIndicatorResult> {


    public ApmIndicator() {

    }

    @Override
    public ApmRequestIndicatorResult execute(ConsumerType consumer) {
        NetworkConfig networkConfig = NetworkConfigHolder.getConfig();
        if (networkConfig == null) {
            return null;
        }
        CaptureProvider provider = networkConfig.getCaptureProvider();
        if (provider == null) {
            return null;
        }
        List<RequestSnapshot> snapshots = provider.onCapture();
        if (snapshots == null) {
            return null;
        }

        List<RequestSnapshot> validSnapshots = new ArrayList<>();
        Iterator<RequestSnapshot> iterator = snapshots.iterator();
        // The window is 5000 ms. With now at 10000, a snapshot stamped 5000 is kept and one
        // stamped 4000 is dropped; a stamp later than now gives a negative difference and is kept.
        long timeOffset = 5 * 1000;
        long currentTimeMillis = System.currentTimeMillis();
        while (iterator.hasNext()) {
            RequestSnapshot requestSnapshot = iterator.next();
            if (currentTimeMillis - requestSnapshot.getTimestamp() <= timeOffset) {
                validSnapshots.add(requestSnapshot);
            }
        }
        if (ServiceConstants.logger.showLog()) {
            ServiceConstants.logger.i("[APMIndicator]execute...");
        }
        // The filtered list may be empty, and the result then reports zero requests.
        return new ApmRequestIndicatorResult(validSnapshots);
    }
}
