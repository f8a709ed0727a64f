/*
 * Downloads one URL over HTTP GET into a local file, resuming from the existing file's length with
 * a Range header and reporting every attempt to probe and device-info reporters. A request built
 * through DownloadRequest.Builder goes to download, which checks the arguments, optionally
 * resolves the URL, then runs downloadWithRetries. Each attempt goes through downloadFromUrl,
 * which may call itself one level deep with the host replaced by a freshly queried IPv4 or IPv6
 * address when the failure is a DNS error. Listener events name the backup URL when one is set,
 * else the original URL. The volatile cancel flag lets another thread stop the write loop at a
 * chunk boundary.
 */
package com.netease.nimlib.v2.download;

import android.os.SystemClock;
import android.text.TextUtils;

import com.netease.nim.highavailable.HighAvailableProtocolResult;
import com.netease.nim.highavailable.HighAvailableTool;
import com.netease.nimlib.abtest.ABTestConfigHelper;
import com.netease.nimlib.abtest.config.CustomDnsConfig;
import com.netease.nimlib.highavailable.HighAvailableManager;
import com.netease.nimlib.log.AppLogger;
import com.netease.nimlib.log.desensitization.LogDesensitizer;
import com.netease.nimlib.log.core.base.Logger2;
import com.netease.nimlib.net.http.dns.cache.DnsCacheManager;
import com.netease.nimlib.net.http.dns.util.UrlHelper;
import com.netease.nimlib.net.http.util.FileUtils;
import com.netease.nimlib.net.http.util.HttpHelper;
import com.netease.nimlib.net.http.util.UrlResolver;
import com.netease.nimlib.network.NetworkErrors;
import com.netease.nimlib.util.DeviceInfo;
import com.netease.nimlib.plugin.interact.IV2ChatRoomInteract;
import com.netease.nimlib.plugin.interact.PluginManager;
import com.netease.nimlib.report.DeviceInfoProvider;
import com.netease.nimlib.report.ProbeReporter;
import com.netease.nimlib.report.model.FeedItemHelper;
import com.netease.nimlib.report.model.ReportCategory;
import com.netease.nimlib.report.model.ReportKind;
import com.netease.nimlib.report.model.ReportStatus;
import com.netease.nimlib.CurrentAccountHelper;
import com.netease.nimlib.SdkContext;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import org.json.JSONObject;

/**
 * One instance carries the cancel flag and the chat room client id used to pick the reporting
 * account; the flag is never cleared, so after cancel every later download on the same instance
 * stops after its first written chunk.
 */
public class HttpDownloader {

    /**
     * Parameters for one download; only the Builder can create it because the constructor is
     * private.
     */
    public static class DownloadRequest {

        /**
         * Kind of resource being downloaded; it is stored on the request, but the attempt methods
         * here do not read it.
         */
        public enum FileType {
            UNKNOWN, IMAGE, AUDIO, VIDEO
        }

        private String url;
        private String backupUrl;
        private String filePath;
        private final boolean needResolve;
        /**
         * Size the finished file should have; -1 or 0 turns off the check that discards an
         * existing file already at or beyond this size.
         */
        private long expectedSize;
        private DownloadListener2 listener;
        private FileType fileType;
        private final Map<String, String> headers;
        private final int retryCount;
        private final int retryIntervalMs;
        private final ReportCategory category;

        private DownloadRequest(final String url, final String backupUrl, final String filePath, final boolean needResolve,
                                final long expectedSize, final FileType fileType, final Map<String, String> headers,
                                int retryCount, int retryIntervalMs, final DownloadListener2 listener, ReportCategory category) {
            this.url = url;
            this.filePath = filePath;
            this.listener = listener;
            this.expectedSize = expectedSize;
            this.fileType = fileType;
            this.backupUrl = backupUrl;
            this.needResolve = needResolve;
            this.headers = headers;
            this.retryCount = retryCount;
            this.retryIntervalMs = retryIntervalMs;
            this.category = category;
        }

        /**
         * Only the listener, expected size and backup URL can be changed here; resolving, file
         * type, headers, the CDN category, three retries and the 5000 ms interval keep their
         * defaults.
         */
        public static class Builder {
            private String url;
            private String backupUrl;
            private String filePath;
            private boolean needResolve = true;
            private long expectedSize = -1;
            private DownloadListener2 listener = null;
            private FileType fileType = FileType.UNKNOWN;
            private Map<String, String> headers;
            private ReportCategory source = ReportCategory.CDN;
            /**
             * Three retries means four attempts in total, because downloadWithRetries tries once
             * before it starts counting.
             */
            private int retryCount = 3;
            private int retryIntervalMs = 1000 * 5;

            public Builder(String url, String filePath) {
                this.url = url;
                this.filePath = filePath;
            }

            public DownloadRequest.Builder setListener(DownloadListener2 listener) {
                this.listener = listener;
                return this;
            }

            public DownloadRequest.Builder setExpectedSize(long expectedSize) {
                this.expectedSize = expectedSize;
                return this;
            }

            public DownloadRequest.Builder setBackupUrl(String backupUrl) {
                this.backupUrl = backupUrl;
                return this;
            }

            public DownloadRequest build() {
                return new DownloadRequest(url, backupUrl, filePath, needResolve, expectedSize, fileType, headers, retryCount, retryIntervalMs, listener, source);
            }
        }
    }

    // variables
    private volatile boolean cancelled;
    /**
     * Zero means reports use the current account; any other value looks the account up through the
     * chat room plugin.
     */
    private int roomClientId;

    // static method
    public static final HttpDownloader create(final int roomClientId) {
        HttpDownloader downloader = new HttpDownloader(roomClientId);

        return downloader;
    }

    // private constructor
    private HttpDownloader(int roomClientId) {
        this.roomClientId = roomClientId;
    }

    // private static method
    private static final long now() {
        // Wall-clock milliseconds, used only to log how long an attempt took.
        return (new Date()).getTime();
    }

    // public method
    public final void cancel() {
        // The write loop reads this after each chunk, so a download running on another thread
        // notices it at the next chunk boundary; volatile makes the write visible there.
        this.cancelled = true;
    }

    /**
     * Returns true when the file finished or the download was cancelled mid-transfer, false on
     * empty arguments or when every attempt failed.
     */
    public final boolean download(DownloadRequest request) {
        return downloadUsingCache(request.url, request.backupUrl, request.filePath, request.listener,
                request.expectedSize, request.fileType, request.needResolve, request.headers, request.retryCount, request.retryIntervalMs, request.category);
    }

    // main method
    private boolean downloadUsingCache(String url, String backupUrl, String filePath, final DownloadListener2 listener, long expectedSize, DownloadRequest.FileType fileType, boolean needResolve, Map<String, String> headers, int retryCount, int retryIntervalMs, final ReportCategory category) {
        // Kept unchanged so the expiry check and the resolved-or-not test compare against what the
        // caller passed.
        String originalUrl = url;
        boolean isResolved = false;

        // Checked before any resolving or reporting, so an empty argument gives a single onFailed
        // call and no network work.
        if ((null == url || url.isEmpty()) || (null == filePath || filePath.isEmpty())) {
            if (null != listener) {
                listener.onFailed(originalUrl, "url or file path is empty");
            }
            // invalid args
            return false;
        }

        // When resolving is on, UrlResolver may hand back a different URL; isResolved records
        // whether it did, which later decides whether the DNS cache is cleared on failure.
        if (needResolve) {
            // resolve the url before downloading
            url = UrlResolver.resolveUrl(url, backupUrl);
            // resolved to a different url
            isResolved = !url.equals(originalUrl);
        }

        // Listener events and reports name this URL, the backup URL when one is given, else the
        // original, even though the bytes are fetched from url.
        String useUrl = !TextUtils.isEmpty(backupUrl) ? backupUrl : originalUrl;
        if (!downloadWithRetries(url, useUrl, filePath, listener, expectedSize, fileType, headers, retryCount, retryIntervalMs, category)) {

            if (null != listener) {
                // Expiry is judged on the original URL; an expired file gets onExpired instead of
                // onFailed, and the DNS cache is left alone.
                if (DownloadUtil.isExpired(originalUrl)) {
                    // file expired!
                    listener.onExpired(useUrl, "file is expire");

                } else {
                    listener.onFailed(useUrl, "");
                    if (isResolved) {
                        // The DNS cache is cleared only when resolving changed the URL, so the
                        // next call resolves afresh.
                        DnsCacheManager.getInstance().clearCache();
                    }
                }
            }

            return false;
        }

        return true;
    }

    private boolean downloadWithRetries(String url, String useUrl, String filePath, DownloadListener2 listener, long expectedSize, DownloadRequest.FileType fileType, Map<String, String> headers, int retryCount, int retryIntervalMs, final ReportCategory category) {
        // Attempts run with retry 0, 1, up to retryCount. With the defaults, attempts 0 to 3 each
        // fail and are each followed by a 5000 ms sleep; the check 3 < 3 then fails, giving four
        // attempts and up to 20 s of sleeping.
        int retry = 0;

        do {
            if (downloadOnce(retry, useUrl, url, filePath, listener, expectedSize, "", headers, category)) {
                return true;
            }

            // The sleep also follows the last failed attempt, before the loop condition is
            // checked.
            SystemClock.sleep(retryIntervalMs);

            AppLogger.warn("V2 HTTPDownload USUAL RETRY " + retry);

        } while (retry++ < retryCount);

        return false;
    }

    private boolean downloadOnce(int retry, String useUrl, String url, String filePath, DownloadListener2 listener, long expectedSize, String host, Map<String, String> headers, ReportCategory category) {
        // Starts a fresh attempt: no prior exception, no DNS result, dnsRetry 0 so a DNS fallback
        // is still allowed, and a null deviceId so downloadFromUrl creates and reports a new one;
        // the host is passed as an empty string.
        return downloadFromUrl(retry, useUrl, url, filePath, listener, expectedSize, "", headers, category, null, null, 0, "", null);
    }

    /**
     * One attempt, also reentered for the DNS fallback. A null lastDnsResult marks a first
     * attempt; a non-null one with dnsRetry 1 marks an IP-based retry, which reuses the caller's
     * deviceId so both attempts report under one id, and which cannot start another fallback.
     */
    private boolean downloadFromUrl(int retry, String useUrl, String url, String filePath, DownloadListener2 listener, long expectedSize, String host, Map<String, String> headers, ReportCategory category, Throwable throwable, HighAvailableTool.DnsResult lastDnsResult, int dnsRetry, String dnsIp, String deviceId) {

        AppLogger.debug("V2 HTTPDownload GET URL " +
                LogDesensitizer.desensitize(url, SdkContext.getOptions().logDesensitizationConfig) + " " +
                useUrl + " " + filePath + " " + expectedSize + " " + host + " " + throwable + " " + lastDnsResult);

        int responseCode = 0;
        long downloadedBytes = 0;
        long downloadedBytesOfTotal = 0;
        long offset = 0;
        boolean result = false;
        HttpURLConnection httpCon = null;
        InputStream ins = null;
        RandomAccessFile outputStream = null;
        String headersString = null;
        String responseString = null;

        // Reports go to the logged-in account unless a chat room client id is set.
        String account = CurrentAccountHelper.getCurrentAccount();

        if (roomClientId != 0) {
            IV2ChatRoomInteract iV2ChatRoomInteract = (IV2ChatRoomInteract) PluginManager.getInstance().getPlugin(IV2ChatRoomInteract.class);
            if (iV2ChatRoomInteract != null) {
                account = iV2ChatRoomInteract.getAccountByRoomClientId(roomClientId);
            }
        }

        // FCS_NEXT gets its own download-way value; every other category, the default CDN
        // included, is reported as NOS.
        final int way =  ReportCategory.FCS_NEXT == category
                ? FeedItemHelper.kResourceDownlaodWayFCSNext.getValue()
                : FeedItemHelper.kResourceDownlaodWayNOS.getValue();

        // First attempt: a new report id built from the device id starts a new report; a dnsIp
        // here is unexpected and is only logged.
        if (lastDnsResult == null) {
            deviceId = "download_" + DeviceInfo.getDeviceId();
            DeviceInfoProvider.getInstance().reportStart(account, deviceId, url,  way, filePath, dnsIp);
            if (!TextUtils.isEmpty(dnsIp)) {
                Logger2.error("V2HTTPDownload", "lastDnsResult == null, but has dnsIp:" + dnsIp);
            }
        } else {
            // A DNS retry normally receives the first attempt's id; a new one is made only when
            // none was passed, and the queried IP is then attached to that report.
            if (deviceId == null) {
                deviceId = "download_" + DeviceInfo.getDeviceId();
                DeviceInfoProvider.getInstance().reportStart(account, deviceId, url,  way, filePath, dnsIp);
            }
            if (!TextUtils.isEmpty(dnsIp)) {
                DeviceInfoProvider.getInstance().reportDnsIp(deviceId, dnsIp);
            } else {
                Logger2.error("V2HTTPDownload", "lastDnsResult != null, but no dnsIp:" + lastDnsResult);
            }
        }
        // Every attempt, the DNS retry included, records its retry index under the same id.
        DeviceInfoProvider.getInstance().reportAttempt(deviceId, retry);


        long startTime = now();

        AppLogger.debug("V2 HTTPDownload STAT START " + startTime);

        if (null != listener) {
            listener.onStart(useUrl);
        }

        ProbeReporter.reportStart(deviceId, category);

        try {
            final int READ_TIMEOUT = 30 * 1000; // 30s

            // The normalised URL is what the connection, the reports and the DNS fallback use from
            // here on.
            url = DownloadUtil.normalizeUrl(url);

            httpCon = HttpHelper.openConnection(url, "GET");

            if (null != headers) {
                HttpHelper.setHeaders(httpCon, headers);
            }

            // Connect and read timeouts are both 30 s; host is empty on a first attempt and holds
            // the original host name on a DNS retry, where the URL carries an IP instead.
            HttpHelper.configureConnection(httpCon, 30 * 1000, READ_TIMEOUT, host, host);

            // to restore request headers for report
            JSONObject jsonHeaders = HttpHelper.getHeadersJson(httpCon);

            // for resume
            boolean fileExists = false;
            File tmpFile = new File(filePath);
            fileExists = tmpFile.exists();
            headersString = "";
            if (fileExists) {

                long fileSize = tmpFile.length();
                // Example: expected 5000 with a 5000-byte file on disk leaves nothing to fetch, so
                // the file is deleted, the attempt is reported failed with code 699 and false is
                // returned; the next retry finds no file and downloads from zero. With
                // expectedSize -1 this branch is never taken.
                if (fileSize >= expectedSize && expectedSize > 0) {
                    AppLogger.warn("V2 HTTPDownload FAILED MISMATCH OFFSET " + fileSize + " SIZE " + expectedSize);

                    // existing file is not smaller than the expected size, start over
                    tmpFile.delete();

                    // restore request headers for report
                    headersString = jsonHeaders != null ? jsonHeaders.toString() : headersString;

                    // report failed: offset mismatch
                    String downloadTargetPath = "downloadTargetPath = " + filePath;
                    String reason = "V2 HTTPDownload FAILED MISMATCH OFFSET " + fileSize + " SIZE " + expectedSize;
                    ProbeReporter.reportFailure(deviceId, ReportKind.kGet, url, responseCode, headersString, downloadTargetPath, reason);
                    DeviceInfoProvider.getInstance().reportResult(deviceId, ReportStatus.kFailed.getValue(), reason, 0, 699, null, headersString, null, throwable, lastDnsResult, dnsRetry);

                    long endTime = now();
                    AppLogger.debug("V2 HTTPDownload STAT END " + endTime);
                    AppLogger.debug("V2 HTTPDownload STAT COST " + (endTime - startTime));

                    HttpHelper.closeStream(ins);

                    ins = null;

                    if (null != httpCon) {
                        httpCon.disconnect();
                    }

                    // result is still false here, so the retry loop goes on.
                    return result;
                } else {
                    DeviceInfoProvider.getInstance().reportOffset(deviceId, fileSize);

                    // Resume: a 1000-byte partial file gives "bytes=1000-" and offset 1000, so
                    // writing continues at byte 1000. An empty existing file gives "bytes=0-".
                    String range = "bytes=" + fileSize + "-";
                    httpCon.setRequestProperty("Range", range);
                    // The headers JSON was taken before Range was set, so Range is copied in by
                    // hand for the report to show what was sent.
                    if (jsonHeaders != null) {
                        jsonHeaders.put("Range", range);
                    }
                    headersString = jsonHeaders != null ? jsonHeaders.toString() : headersString;

                    // 如果文件已经存在
                    offset = fileSize;

                    AppLogger.warn("HTTPDownload RANGE OFFSET " + fileSize);
                }
            } else {
                // restore request headers for report
                headersString = jsonHeaders != null ? jsonHeaders.toString() : headersString;

                // With no file yet, FileUtils prepares the target path first; on failure
                // createDownloadPath has already reported, and the attempt returns false.
                if (!createDownloadPath(deviceId, url, headersString, filePath)) {
                    long endTime = now();
                    AppLogger.debug("V2 HTTPDownload STAT END " + endTime);
                    AppLogger.debug("V2 HTTPDownload STAT COST " + (endTime - startTime));

                    HttpHelper.closeStream(ins);

                    ins = null;

                    if (null != httpCon) {
                        httpCon.disconnect();
                    }

                    return result;
                }
            }

            // getResponseCode sends the request and blocks up to the timeouts; a connect or read
            // failure throws into the catch below.
            responseCode = httpCon.getResponseCode();

            responseString = HttpHelper.getResponseMessage(httpCon);

            // 206 means the server honoured Range; 200 means it sent the whole body, so writing
            // restarts at byte 0.
            if (responseCode == 200 || responseCode == 206) {
                ins = httpCon.getInputStream();

                if (responseCode == 200) {
                    offset = 0;
                }

                if (null != listener) {
                    // report current offset!!!
                    listener.onProgress(useUrl, offset);
                }

                /**
                 * 分片下载不能直接通过Content-Length来得到文件大小
                 */
                long contentLength = 0;
                try {
                    // Content-Length counts only the bytes still to come, so the offset is added:
                    // 1000 + 4000 = 5000. A missing header makes parseLong throw, leaving both
                    // totals at 0, which onContentLength then receives.
                    downloadedBytesOfTotal = offset + Long.parseLong(httpCon.getHeaderField("Content-Length"));
                    contentLength = downloadedBytesOfTotal;
                } catch (Exception e) {
                    // missing or invalid Content-Length, the total stays unknown
                }

                if (null != listener) {
                    listener.onContentLength(useUrl, contentLength);
                }

                byte[] buffer = new byte[4096];

                int bytesRead = 0;
                // "rws" writes content and metadata to storage synchronously on every write, and
                // opening the file does not truncate it, so bytes already before offset stay in
                // place.
                outputStream = new RandomAccessFile(filePath, "rws");

                // Each chunk is written at the current offset, which then advances, so progress
                // reports the absolute file position while downloadedBytes counts only this
                // attempt.
                while ((bytesRead = ins.read(buffer, 0, 4096)) > 0) {
                    outputStream.seek(offset);
                    outputStream.write(buffer, 0, bytesRead);

                    // NOTE: handle cancel
                    if (cancelled) {
                        // Cancel is checked after the chunk is written, so that chunk stays in the
                        // file; the attempt is reported aborted with code 600 and returns true,
                        // which ends the retry loop with neither onComplete nor onFailed.
                        outputStream.close();
                        outputStream = null;

                        ProbeReporter.reportEnd(deviceId);

                        DeviceInfoProvider.getInstance().reportBytes(deviceId, downloadedBytes, downloadedBytesOfTotal);

                        DeviceInfoProvider.getInstance().reportResult(deviceId, ReportStatus.kAborted.getValue(), null, 0, 600, null, null, null, throwable, lastDnsResult, dnsRetry);

                        long endTime = now();
                        AppLogger.debug("V2 HTTPDownload STAT END " + endTime);
                        AppLogger.debug("V2 HTTPDownload STAT COST " + (endTime - startTime));

                        HttpHelper.closeStream(ins);

                        ins = null;

                        if (null != httpCon) {
                            httpCon.disconnect();
                        }

                        return true;
                    }

                    offset += bytesRead;
                    downloadedBytes += bytesRead;
                    if (null != listener) {
                        // report current offset!!!
                        listener.onProgress(useUrl, offset);
                    }
                }

                // Closing before onComplete means the file is fully written when the listener is
                // told.
                outputStream.close();
                outputStream = null;

                if (null != listener) {
                    listener.onComplete(useUrl);
                }

                // report bytes downloaded
                DeviceInfoProvider.getInstance().reportBytes(deviceId, downloadedBytes, downloadedBytesOfTotal);

                ProbeReporter.reportEnd(deviceId);

                // The success report carries the HTTP status and the request headers, including
                // any Range.
                DeviceInfoProvider.getInstance().reportResult(deviceId, ReportStatus.kSucceed.getValue(), null, responseCode, 0, null, headersString, responseString, throwable, lastDnsResult, dnsRetry);

                long endTime = now();
                AppLogger.debug("V2 HTTPDownload STAT END " + endTime);
                AppLogger.debug("V2 HTTPDownload STAT COST " + (endTime - startTime));

                HttpHelper.closeStream(ins);

                ins = null;

                if (null != httpCon) {
                    httpCon.disconnect();
                }

                return true;
            } else if (responseCode == 416) {
                // 416 means the server cannot satisfy the Range start; deleting the partial file
                // lets the next retry fetch the whole file without Range.
                String errorMsg = "HTTPDownload failed reason requested_range_not_satisfiable";
                String reason = HttpHelper.readStream(httpCon.getErrorStream());
                AppLogger.warn("V2 HTTPDownload FAILED REASON REQUESTED_RANGE_NOT_SATISFIABLE:" + reason);
                FileUtils.deleteFile(filePath);

                String downloadTargetPath = "downloadTargetPath = " + filePath;
                ProbeReporter.reportFailure(deviceId, ReportKind.kGet, url, responseCode, headersString, downloadTargetPath, errorMsg);
                DeviceInfoProvider.getInstance().reportBytes(deviceId, 0, 0);
                DeviceInfoProvider.getInstance().reportResult(deviceId, ReportStatus.kFailed.getValue(), null, responseCode, 0, null, headersString, responseString, throwable, lastDnsResult, dnsRetry);

                long endTime = now();
                AppLogger.debug("V2 HTTPDownload STAT END " + endTime);
                AppLogger.debug("V2 HTTPDownload STAT COST " + (endTime - startTime));

                HttpHelper.closeStream(ins);

                ins = null;

                httpCon.disconnect();

                return false;
            } else {
                String reason = HttpHelper.readStream(httpCon.getErrorStream());

                Throwable t = new IllegalStateException(reason);

                // 799 is used only when responseCode is 0; otherwise the HTTP status itself is
                // reported and the extra code stays 0.
                int errorCode = responseCode == 0 ? 799 : 0;

                AppLogger.warn("V2 HTTPDownload FAILED REASON: " + reason);

                DeviceInfoProvider.getInstance().reportBytes(deviceId, 0, 0);

                // report failed: http requested failed
                String downloadTargetPath = "downloadTargetPath = " + filePath;
                String errorMsg = "HTTPDownload failed";
                ProbeReporter.reportFailure(deviceId, ReportKind.kGet, url, responseCode, headersString, downloadTargetPath, errorMsg);
                DeviceInfoProvider.getInstance().reportResult(deviceId, ReportStatus.kFailed.getValue(), reason, responseCode, errorCode, t.toString(), headersString, responseString, throwable, lastDnsResult, dnsRetry);
            }

            // Responses other than 200, 206 and 416 fall through to this cleanup and return
            // result, which is still false.
            long endTime = now();
            AppLogger.debug("V2 HTTPDownload STAT END " + endTime);
            AppLogger.debug("V2 HTTPDownload STAT COST " + (endTime - startTime));

            HttpHelper.closeStream(ins);

            ins = null;

            if (null != httpCon) {
                httpCon.disconnect();
            }

        } catch (Exception e) {
            // Failures while connecting, reading or writing land here; the byte counts record how
            // far this attempt got.
            AppLogger.warn("V2 HTTPDownload FAILED URL " +
                    LogDesensitizer.desensitize(url, SdkContext.getOptions().logDesensitizationConfig) + " EX " + e.getMessage());

            // report failed: transfer failed
            String downloadTargetPath = "downloadTargetPath = " + filePath;
            ProbeReporter.reportFailure(deviceId, ReportKind.kGet, url, 0, headersString, downloadTargetPath, "HTTPDownload exception = " + e);
            DeviceInfoProvider.getInstance().reportBytes(deviceId, downloadedBytes, downloadedBytesOfTotal);

            boolean shouldRetry = false;
            boolean dnsFailed = false;
            // 域名解析重试
            if (0 == dnsRetry) {
                // Only an attempt with dnsRetry 0 may try the fallback, and only when the custom
                // DNS config is on and the exception counts as a DNS error; the nested calls pass
                // dnsRetry 1, so nesting stops at one level.
                CustomDnsConfig dnsConfig = ABTestConfigHelper.getCustomDnsConfig();
                if (dnsConfig.isEnabled() && NetworkErrors.isDnsError(e)) {
                    // 再走一次域名解析
                    String dnsHost = UrlHelper.getHost(url);
                    int addrFamily = HighAvailableTool.getAddrFamily();
                    HighAvailableTool.DnsResult dnsResult = null;
                    try {
                        HighAvailableTool tool = HighAvailableManager.getTool();
                        if (tool == null) {
                            throw new IllegalStateException("highAvailableTool is null");
                        }
                        // Queries the failed URL's host synchronously with the configured timeout
                        // and retry count; when neither family yields a usable address, the
                        // IllegalStateException thrown below is caught as a DNS failure.
                        dnsResult = tool.queryHostIPSync(dnsHost, addrFamily, dnsConfig.getTimeout(), dnsConfig.getRetry());
                        boolean ipv4Success = dnsResult.ipv4 != null && dnsResult.ipv4.isSuccess();
                        boolean ipv6Success = dnsResult.ipv6 != null && dnsResult.ipv6.isSuccess();
                        if (!ipv4Success && !ipv6Success) {
                            throw new IllegalStateException("No usable IP: " + dnsResult);
                        }
                        String newHost;
                        if (ipv4Success) {
                            String ipv4 = HighAvailableProtocolResult.getAddressFirst(dnsResult.ipv4);
                            // The IPv4 attempt swaps the URL host for the address while newHost
                            // keeps the caller's host, or the original name when that is empty. It
                            // passes the same retry index, file path and deviceId, so it resumes
                            // from whatever the failed attempt wrote.
                            String newDomain = UrlHelper.replaceHost(url, ipv4);
                            Logger2.debug("V2HTTPDownload", String.format("ipv4 replaced after dns: %s %s", newDomain, dnsHost));

                            newHost = TextUtils.isEmpty(host) ? dnsHost : host;
                            shouldRetry = downloadFromUrl(retry, useUrl, newDomain, filePath, listener, expectedSize, newHost, headers, category,  e, dnsResult, 1, ipv4, deviceId);
                            // A successful IPv4 attempt ends here with true after local cleanup; a
                            // failed one falls on to IPv6 when that is available.
                            if (shouldRetry) {
                                long endTime = now();
                                AppLogger.debug("V2 HTTPDownload STAT END " + endTime);
                                AppLogger.debug("V2 HTTPDownload STAT COST " + (endTime - startTime));

                                HttpHelper.closeStream(ins);

                                ins = null;

                                if (outputStream != null) {
                                    try {
                                        outputStream.close();
                                    } catch (Throwable ec) {
                                        AppLogger.warn("V2 HTTPDownload FAILED CLOSE EX " + ec.toString());
                                    }

                                }

                                if (null != httpCon) {
                                    httpCon.disconnect();
                                }
                                return true;
                            }
                        } else {
                            // Without IPv4 the IPv6 attempt starts from the caller's host,
                            // replaced by dnsHost below when empty.
                            newHost = host;
                        }
                        String newHostToUse;

                        if (ipv6Success) {
                            String ipv6 = HighAvailableProtocolResult.getAddressFirst(dnsResult.ipv6);
                            String newDomainV6 = UrlHelper.replaceHost(url, ipv6);
                            Logger2.debug("V2HTTPDownload", String.format("ipv6 replaced after dns: %s %s", newDomainV6, dnsHost));
                            newHostToUse = TextUtils.isEmpty(newHost) ? dnsHost : newHost;
                            // The IPv6 attempt's result is returned as is, success or failure,
                            // skipping the report at the end of this catch, since the nested
                            // attempt reported itself.
                            shouldRetry = downloadFromUrl(retry, useUrl, newDomainV6, filePath, listener, expectedSize, newHostToUse, headers, category,  e, dnsResult, 1, ipv6, deviceId);

                            long endTime = now();
                            AppLogger.debug("V2 HTTPDownload STAT END " + endTime);
                            AppLogger.debug("V2 HTTPDownload STAT COST " + (endTime - startTime));

                            HttpHelper.closeStream(ins);

                            ins = null;

                            if (outputStream != null) {
                                try {
                                    outputStream.close();
                                } catch (Throwable ec) {
                                    AppLogger.warn("V2 HTTPDownload FAILED CLOSE EX " + ec.toString());
                                }

                            }

                            if (null != httpCon) {
                                httpCon.disconnect();
                            }
                            return shouldRetry;
                        }
                    } catch (InterruptedException ie) {
                        // Catching InterruptedException clears the interrupt flag, so it is set
                        // again for the calling thread to see.
                        Thread.currentThread().interrupt();
                        Logger2.error("V2HTTPDownload", "queryHostIPSync interrupted: " + dnsHost, ie);
                        // Each DNS failure reports with the original exception, whatever DNS
                        // result was obtained and dnsRetry 1, then sets dnsFailed so the generic
                        // report below is not sent as well.
                        DeviceInfoProvider.getInstance().reportResult(deviceId, ReportStatus.kFailed.getValue(), null, 0, 799, e.toString(), headersString, responseString, e, dnsResult, 1);
                        dnsFailed = true;
                    } catch (TimeoutException te) {
                        Logger2.error("V2HTTPDownload", "queryHostIPSync timeout: " + dnsHost, te);
                        DeviceInfoProvider.getInstance().reportResult(deviceId, ReportStatus.kFailed.getValue(), null, 0, 799, e.toString(), headersString, responseString, e, dnsResult, 1);
                        dnsFailed = true;
                    } catch (Throwable t) {
                        Logger2.error("V2HTTPDownload", "queryHostIPSync catch exception: " + t, t);
                        DeviceInfoProvider.getInstance().reportResult(deviceId, ReportStatus.kFailed.getValue(), null, 0, 799, e.toString(), headersString, responseString, e, dnsResult, 1);
                        dnsFailed = true;
                    }
                }
            }

            // the dns retry was not taken or did not report a result itself
            if (!dnsFailed) {
                // Reached when no fallback ran, or when only an IPv4 attempt ran and failed; the
                // report uses this attempt's own throwable and DNS state.
                DeviceInfoProvider.getInstance().reportResult(deviceId, ReportStatus.kFailed.getValue(), null, 0, 799, e.toString(), headersString, responseString, throwable, lastDnsResult, dnsRetry);
            }

            long endTime = now();
            AppLogger.debug("V2 HTTPDownload STAT END " + endTime);
            AppLogger.debug("V2 HTTPDownload STAT COST " + (endTime - startTime));

            HttpHelper.closeStream(ins);

            ins = null;

            // The output file can still be open when reading or writing failed mid-loop, so it is
            // closed here, with a failed close only logged.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Throwable ec) {
                    AppLogger.warn("V2 HTTPDownload FAILED CLOSE EX " + ec.toString());
                }

            }

            if (null != httpCon) {
                httpCon.disconnect();
            }
        } catch (Throwable error) {
            // Errors that are not Exceptions skip all reporting; resources are released and the
            // error is rethrown to the caller of download.
            long endTime = now();
            AppLogger.debug("V2 HTTPDownload STAT END " + endTime);
            AppLogger.debug("V2 HTTPDownload STAT COST " + (endTime - startTime));

            HttpHelper.closeStream(ins);

            ins = null;

            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Throwable ec) {
                    AppLogger.warn("V2 HTTPDownload FAILED CLOSE EX " + ec.toString());
                }

            }

            if (null != httpCon) {
                httpCon.disconnect();
            }

            throw error;
        }

        // Reached after a non-success response or a handled exception; result is not set to true
        // anywhere, so these paths return false and the retry loop continues.
        return result;
    }

    /**
     * Returns false after reporting with code 10001 when FileUtils.createDirectory returns null or
     * throws; the probe failure report is sent only in the null case.
     */
    private boolean createDownloadPath(String deviceId, String safeUrl, String headersString, String downloadTargetPath) {
        try {
            if (null == FileUtils.createDirectory(downloadTargetPath)) {

                String errorMsg = "V2HTTPDownload FAILED CREATE PATH " + downloadTargetPath;
                AppLogger.warn(errorMsg);

                String downloadTargetPathEx = "downloadTargetPath = " + downloadTargetPath;
                ProbeReporter.reportFailure(deviceId, ReportKind.kGet, safeUrl, 0, headersString, downloadTargetPathEx, errorMsg);
                DeviceInfoProvider.getInstance().reportFailed(deviceId, ReportStatus.kFailed.getValue(), errorMsg, 0, 10001, null, headersString, null);
                return false;
            }
        } catch (Throwable t) {
            String errorMsg = "V2HTTPDownload FAILED CREATE PATH " + downloadTargetPath + " EX " + t;
            Logger2.error("V2HTTPDownload", errorMsg, t);
            DeviceInfoProvider.getInstance().reportFailed(deviceId, ReportStatus.kFailed.getValue(), errorMsg, 0, 10001, t.toString(), headersString, null);
            return false;
        }

        return true;
    }
}
