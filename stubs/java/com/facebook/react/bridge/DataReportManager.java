// Stand-in for the event-tracing report hook of a forked React Native, which no registry serves: it only
// keeps the reporter the app installs; the served React Native never calls it.
package com.facebook.react.bridge;

import android.view.View;

import androidx.annotation.Nullable;

public class DataReportManager {
    public interface RNReportInterface {
        void eventTracingLog(@Nullable View view, @Nullable String action, @Nullable ReadableMap params, boolean useForRefer, boolean increaseActseq);

        void setEventTracing(View view, @Nullable ReadableMap params);

        WritableMap getEventTracingRefers(String key);
    }

    private static RNReportInterface sDataReport;

    public static void setDataReport(RNReportInterface dataReport) {
        sDataReport = dataReport;
    }
}
