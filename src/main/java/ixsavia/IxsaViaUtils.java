/*
 * Builds video playback performance reports and posts them to a monitoring URL. Each public report
 * method queues a task on Core's task runner. That task turns the PlaybackState and the TraceInfo
 * singleton into a base record, merges it with a fail, load or stuck payload into one JSON string,
 * and sends it with a blocking HTTP call. Reports are tagged "fail", "load" or "kartun".
 */
package ixsavia;

import com.netease.cm.core.Core;
import com.netease.community.modules.bzplayer.report.data.FailReport;
import com.netease.community.modules.bzplayer.report.data.LoadReport;
import com.netease.community.modules.bzplayer.report.data.Report;
import com.netease.community.modules.bzplayer.report.data.StuckReport;
import com.netease.community.modules.bzplayer.report.data.domain.IxsaVia;

import app.config2.UrlConstants;
import app.https.HttpsUrlConfig;
import app.playback.PlaybackState;
import app.util3.JsonUtils;
import okhttp3.Request;
import trace.TraceInfo;

import java.net.URLEncoder;

/**
 * 上报工具
 */
public class IxsaViaUtils {

    static Report toIxsaVia(final PlaybackState state) {
        return createIxsaVia(state);
    }

    static void sendReport(String json, String id, String type) {
        postReport(json, id, type);
    }


    /**
     * Reads the state and TraceInfo when the queued task runs, not when the report was requested.
     */
    private static Report createIxsaVia(PlaybackState state) {
        IxsaVia ixsaVia;
        String actId = HttpsUrlConfig.switchToHttps(state.getVideoId());
            ixsaVia = new IxsaVia(actId);
        ixsaVia.setPlayerType(state.getSource()); //播放器类型

        ixsaVia.setTraceId(TraceInfo.getInstance().getTraceId());
        ixsaVia.setCdnIp(TraceInfo.getInstance().getCdnIp());
        ixsaVia.setCdnCs(TraceInfo.getInstance().getCacheRemote());
        ixsaVia.setVid(state.getCategory());
        // The encoding label depends only on isCached.
        ixsaVia.setEncType(state.isCached() ? "h265" : "h264");

        // A size of zero or less leaves the field unset. Otherwise, integer division by 1024
        // truncates, e.g. 5000 becomes 4.
        int size = TraceInfo.getInstance().getContentLength();
        if (size > 0) {
            ixsaVia.setContentLength(size / 1024);
        }

        // Also truncated, here by 1000, e.g. 2500 becomes 2; values of zero or less are skipped.
        int duration = state.getPosition();
        if (duration > 0) {
            ixsaVia.setDuration(duration / 1000);
        }
        ixsaVia.setClientCache(state.isEnabled() ? 1 : 0);
        int level = state.getLevel();
        if (level > 0) {
            ixsaVia.setFromPage(level);
        }
        if (state.isReady()) {
            ixsaVia.setLiveType(1);
        }
        return ixsaVia;
    }

    /**
     * Puts the id, the type and the UTF-8 URL-encoded JSON into the template URL and runs the
     * request synchronously, which is why callers queue it off the calling thread. Any exception,
     * including an encoding or network failure, is printed and dropped, and the report is not
     * retried.
     */
    private static void postReport(String json, String id, String type) {
        try {
            String url = String.format(UrlConstants.performanceMonitorUrl, id, type, URLEncoder.encode(json, "utf-8"));
            Request request = new Request.Builder().url(url).build();
            Core.http().call(request)
                    .execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportFail(final PlaybackState state, final String id) {
        Core.task().call(new Runnable() {

            @Override
            public void run() {
                Report log = toIxsaVia(state);
                FailReport report = new FailReport(state.getTitle());
                String json = JsonUtils.mergeJson(log, report);
                sendReport(json, id, "fail");
            }
        }).enqueue();
    }

    public static void reportLoad(final PlaybackState state, final String id) {
        Core.task().call(new Runnable() {

            @Override
            public void run() {
                Report log = toIxsaVia(state);
                // The end time is cast from long to int before it goes into the payload.
                LoadReport report = new LoadReport((int) state.getEndTime());
                String json = JsonUtils.mergeJson(log, report);
                sendReport(json, id, "load");
            }
        }).enqueue();
    }

    public static void reportStuck(final PlaybackState state, final String id) {
        Core.task().call(new Runnable() {

            @Override
            public void run() {
                Report log = toIxsaVia(state);
                StuckReport report = new StuckReport(state.getRetryCount());
                String json = JsonUtils.mergeJson(log, report);
                sendReport(json, id, "kartun");
            }
        }).enqueue();
    }

}
