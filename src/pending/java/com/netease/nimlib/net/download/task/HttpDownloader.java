/*
 * Downloads a URL into a local file over HttpURLConnection, resuming from the file's current
 * length with a Range header, retrying whole attempts and, after a network exception, retrying
 * once against IP addresses from a custom DNS query. download unpacks a DownloadRequest into
 * downloadWithCache, which checks the inputs, may rewrite the URL and passes it to
 * downloadWithRetry; that loop calls attemptDownload, which starts attemptDownloadFull with a
 * fresh report chain. attemptDownloadFull performs one GET, streams the body into the file and
 * reports progress to the DownloadListener and status to ReportManager and ProbeReporter under one
 * report key; its DNS fallback re-enters it with that key. The volatile cancelled flag is the only
 * state shared across threads: cancel sets it and the copy loop checks it after each chunk.
 */
package com.netease.nimlib.net.download.task;

import android.os.SystemClock;
import android.text.TextUtils;

import com.netease.nim.highavailable.HighAvailableProtocolResult;
import com.netease.nim.highavailable.HighAvailableTool;
import com.netease.nimlib.NimCore;
import com.netease.nimlib.abtest.ABTestConfigHelper;
import com.netease.nimlib.abtest.model.CustomDnsConfig;
import com.netease.nimlib.highavailable.HighAvailableToolHolder;
import com.netease.nimlib.log.NimLog;
import com.netease.nimlib.log.core.output.Logger2;
import com.netease.nimlib.log.desensitize.LogDesensitizer;
import com.netease.nimlib.net.download.dns.cache.DnsCacheManager;
import com.netease.nimlib.net.download.dns.host.HostReplacer;
import com.netease.nimlib.net.download.util.FileHelper;
import com.netease.nimlib.net.download.util.HttpHelper;
import com.netease.nimlib.net.download.util.UrlRewriter;
import com.netease.nimlib.network.NetworkErrorHelper;
import com.netease.nimlib.report.ProbeReporter;
import com.netease.nimlib.report.ReportManager;
import com.netease.nimlib.report.model.ReportCategory;
import com.netease.nimlib.report.model.ReportKind;
import com.netease.nimlib.report.model.ReportResult;
import com.netease.nimlib.report.model.ResourceDownloadWay;
import com.netease.nimlib.util.DeviceInfo;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import org.json.JSONObject;

/**
 * Downloader whose per-instance cancel flag is set by cancel and never cleared, so one instance
 * serves one cancellable download.
 */
public class HttpDownloader {

    /**
     * 是否取消下载
     */
    private volatile boolean cancelled;

    /**
     * Instances come only from newInstance, so each caller gets its own cancelled flag.
     */
    private HttpDownloader() {
    }

    public static final HttpDownloader newInstance() {
        return new HttpDownloader();
    }

    /**
     * Wall-clock time from Date, used only for the start, end and cost log lines in
     * attemptDownloadFull.
     */
    private static final long nowMillis() {
        Date d = new Date();
        return d.getTime();
    }

    /**
     * Takes effect at the next chunk boundary of the copy loop: the chunk just read is still
     * written, then the attempt reports aborted and returns.
     */
    public final void cancel() {
        this.cancelled = true;
    }

    /**
     * Unpacks the request; mediaType is passed along but does not affect which path the download
     * takes.
     */
    public final boolean download(DownloadRequest request) {
        return downloadWithCache(request.url, request.tag, request.filePath, request.listener, request.size, request.mediaType, request.resolveUrl, request.headers, request.retryCount, request.timeout, request.source);
    }

    /**
     * Returns true on success; on failure it tells the listener once, either onExpired or
     * onFailed, after all retries have run.
     */
    private boolean downloadWithCache(String url, String tag, String filePath, DownloadListener listener, long fileSize, DownloadRequest.MediaType2 mediaType, boolean resolveUrl, Map<String, String> headers, int retryCount, int timeout, ReportCategory source) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(filePath)) {
            // 下载失败（url为空或者filePath为空）
            if (listener != null) {
                listener.onFailed(url, "url or file path is empty");
            }
            return false;
        }

        String _url = url;
        // Tracks whether rewriting changed the URL, so a later failure knows to clear the local
        // DNS cache.
        boolean change = false;

        // 对 url 进行改写
        if (resolveUrl) {
            _url = UrlRewriter.rewrite(_url, tag);
            change = !_url.equals(url);
        }

        // 如果 tag 为空，则使用 url 作为 tag，以便下载进度和下载结果回调
        String _tag = !TextUtils.isEmpty(tag) ? tag : url;

        // The tag falls back to the original url (not the rewritten one), so listener callbacks
        // are keyed by what the caller passed in.
        if (downloadWithRetry(_url, _tag, filePath, listener, fileSize, mediaType, headers, retryCount, timeout, source)) {
            // 下载成功
            return true;
        } else {
            // 下载失败
            if (listener == null) {
                return false;
            }
            // Expiry is judged on the caller's original url, and an expired link skips both
            // onFailed and the DNS cache clear.
            if (DownloadUrlHelper.isExpired(url)) {
                // 链接过期
                listener.onExpired(_tag, "file is expire");
            } else {
                // 普通错误
                listener.onFailed(_tag, "");
                // The DNS cache is cleared only when the URL was rewritten and the failure was not
                // an expiry.
                if (change) {
                    // url 被改写过，清除本地 dns 缓存
                    DnsCacheManager.getInstance().clearCache();
                }
            }
            return false;
        }
    }

    private boolean downloadWithRetry(String url, String tag, String filePath, DownloadListener listener, long fileSize, DownloadRequest.MediaType2 mediaType, Map<String, String> headers, int retryCount, int timeout, ReportCategory source) {
        // Runs retryCount + 1 attempts: the default of 3 gives 4 attempts, 0 gives one, and a
        // negative count gives none and returns false at once.
        for (int i = 0; i < retryCount + 1; i++) {
            if (attemptDownload(i, tag, url, filePath, listener, fileSize, "", headers, source)) {
                return true;
            }
            // Sleeps after every failed attempt, the last included; with defaults, four failures
            // spend 20 s sleeping before false is returned.
            SystemClock.sleep(timeout);
            NimLog.warn("HTTPDownload USUAL RETRY " + i);
        }
        return false;
    }

    private boolean attemptDownload(int retry, String tag, String url, String filePath, DownloadListener listener, long fileSize, String dnsResolveHost, Map<String, String> headers, ReportCategory source) {
        // Starts a new report chain: no previous throwable or DNS result, dnsAttempt 0 and no key,
        // so attemptDownloadFull opens a fresh report key; an empty DNS host is passed.
        return attemptDownloadFull(retry, tag, url, filePath, listener, fileSize, "", headers, source, null, null, 0, "", null);
    }

    /**
     * Performs one GET; the trailing parameters carry state into the DNS fallback re-entry, where
     * dnsAttempt is 1, lastKey reuses the outer report key and sourceDnsIp is the IP substituted
     * into the URL.
     */
    private boolean attemptDownloadFull(int retry, String tag, String url, String filePath, DownloadListener listener, long fileSize, String dnsResolveHost, Map<String, String> headers, ReportCategory source, Throwable lastThrowable, HighAvailableTool.DnsResult lastDnsResult, int dnsAttempt, String sourceDnsIp, String lastKey) {
        NimLog.info("HTTPDownload GET URL " + LogDesensitizer.desensitize(url, NimCore.getSdkOptions().logDesensitizationConfig) + " " + tag + " " + filePath + " " + fileSize + " " + dnsResolveHost + " " + lastThrowable + " " + lastDnsResult);
        HttpURLConnection urlConnection = null;
        InputStream inputStream = null;
        RandomAccessFile randomAccessFile = null;
        // 本次请求写入的字节数
        long downloaded = 0;
        // total is the full file size as offset plus Content-Length, and stays 0 if that header
        // cannot be parsed.
        long total = 0;
        // for report
        String headersString = null;
        String responseMsg = null;
        int responseCode = 0;
        final ReportCategory _source = source;
        // Extra status code for reports, set to 799 only when a non-success response carries code
        // 0.
        int codeOnPool = 0;
        String urlString = url;
        String _key = null;

        _key = lastKey;
        // No DNS result means a first-level attempt: a new "download_" key is generated and an
        // attempt begun, with the download way set to FCS Next for FCS_NEXT sources and NOS
        // otherwise.
        if (lastDnsResult == null) {
            int uploadWay = ResourceDownloadWay.kResourceDownlaodWayNOS.getValue();
            if (ReportCategory.FCS_NEXT == _source) {
                uploadWay = ResourceDownloadWay.kResourceDownlaodWayFCSNext.getValue();
            }
            _key = "download_" + DeviceInfo.generateId();
            ReportManager.getInstance().beginAttempt(_key, url, uploadWay, filePath, sourceDnsIp);
            if (!TextUtils.isEmpty(sourceDnsIp)) {
                Logger2.error("HTTPDownload", "lastDnsResult == null, but has dnsIp:" + sourceDnsIp);
            }
        } else {
            // On re-entry the outer key is normally passed in, so both tries land in one report; a
            // key is only created here if a caller gives a DNS result without one.
            if (_key == null) {
                int uploadWay = ResourceDownloadWay.kResourceDownlaodWayNOS.getValue();
                if (ReportCategory.FCS_NEXT == _source) {
                    uploadWay = ResourceDownloadWay.kResourceDownlaodWayFCSNext.getValue();
                }
                _key = "download_" + DeviceInfo.generateId();
                ReportManager.getInstance().beginAttempt(_key, url, uploadWay, filePath, sourceDnsIp);
            }
            if (!TextUtils.isEmpty(sourceDnsIp)) {
                ReportManager.getInstance().setDnsIp(_key, sourceDnsIp);
            } else {
                Logger2.error("HTTPDownload", "lastDnsResult != null, but no dnsIp:" + lastDnsResult);
            }
        }

        final String key = _key;
        // Re-entries inherit the outer retry index, so a DNS fallback is reported under the same
        // retry number as the attempt that triggered it.
        ReportManager.getInstance().setRetryIndex(key, retry);

        long startMillis = nowMillis();
        NimLog.info("HTTPDownload STAT START " + startMillis);

        if (listener != null) {
            listener.onStart(tag);
        }
        // ProbeReporter.end is called on the success and cancel paths; failure paths call
        // ProbeReporter.report instead.
        ProbeReporter.start(key, source);
        try {
            // 初始化url
            urlString = DownloadUrlHelper.resolve(url);
            // 初始化urlConnection
            urlConnection = HttpHelper.openConnection(urlString, "GET");
            if (headers != null) {
                HttpHelper.applyHeaders(urlConnection, headers);
            }
            // Connect and read timeouts are fixed at 30 s here, independent of the request's
            // timeout, which is only the pause between retries.
            int connectTimeout = 30000;
            int readTimeout = 30000;
            // The DNS host, empty except on a fallback re-entry where it holds the original host
            // name, is passed twice to HttpHelper along with the timeouts.
            HttpHelper.applyTimeouts(urlConnection, connectTimeout, readTimeout, dnsResolveHost, dnsResolveHost);
            // 获得文件
            File file = new File(filePath);
            JSONObject requestHeader = HttpHelper.getHeadersJson(urlConnection);
            headersString = "";
            // 写入文件的偏移量
            long count = 0;
            // 如果目标文件存在，设置请求头的Range值为文件存在的大小
            if (file.exists()) {
                // A known size (> 0) that the local file already reaches fails the attempt with
                // code 699 and deletes the file; for example size 1000 and a 1000-byte file leads
                // to deletion, so the next retry starts from byte 0. The default size -1 skips
                // this check.
                count = file.length();
                // 本地文件大小不小于目标大小：视为不匹配
                if (fileSize > 0 && count >= fileSize) {
                    String offset = "HTTPDownload FAILED MISMATCH OFFSET " + count + " SIZE " + fileSize;
                    NimLog.warn(offset);
                    // 这时应该删除文件
                    file.delete();
                    String msg = offset;
                    headersString = requestHeader != null ? requestHeader.toString() : headersString;
                    ProbeReporter.report(key, ReportKind.kGet, urlString, responseCode, headersString, "downloadTargetPath = " + filePath, msg);
                    ReportManager.getInstance().recordStatus(key, ReportResult.kFailed.getValue(), msg, responseCode, 699, null, headersString, responseMsg, lastThrowable, lastDnsResult, dnsAttempt);
                    return false;
                }
                ReportManager.getInstance().setRangeOffset(key, count);
                // Requests from the first missing byte to the end: 500 bytes on disk gives
                // "bytes=500-".
                String rangeValue = "bytes=" + count + "-";
                urlConnection.setRequestProperty("Range", rangeValue);
                if (requestHeader != null) {
                    requestHeader.put("Range", rangeValue);
                }
                if (requestHeader != null) {
                    headersString = requestHeader.toString();
                }
                NimLog.warn("HTTPDownload RANGE OFFSET " + count);
            } else {
                if (requestHeader != null) {
                    headersString = requestHeader.toString();
                }
                // With no existing file the parent directories must exist or be created; failure
                // ends the attempt without any network request.
                if (!checkAndCreatePath(key, urlString, headersString, filePath)) {
                    // 环境错误
                    return false;
                }
            }

            // 通过getResponseCode触发HTTP请求
            responseCode = urlConnection.getResponseCode();
            // The response code sends the request; the body read here only feeds the reports.
            responseMsg = HttpHelper.readResponseBody(urlConnection);

            if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_PARTIAL) {
                // 200和206都是OK
                inputStream = urlConnection.getInputStream();
                // A server that ignores Range answers 200 with the whole body, so writing restarts
                // at offset 0 instead of appending after the existing bytes.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    // 如果Range值无效，responseCode可能是200
                    count = 0;
                }
                if (listener != null) {
                    listener.onProgress(tag, count);
                }
                // 由于返回值的Content－Length只是全部数据的部分，
                // 所以total = count + urlConnection.getContentLength();
                try {
                    // Content-Length of a 206 covers only the remaining bytes: 500 bytes on disk
                    // plus a Content-Length of 1500 gives total 2000.
                    total = count + Long.parseLong(urlConnection.getHeaderField("Content-Length"));
                } catch (Exception ignored) {
                }
                if (listener != null) {
                    listener.onTotal(tag, total);
                }

                // 已经下载了count byte，支持跳过前count个字节继续下载
                byte[] buffer = new byte[4096];
                // "rws" mode writes content and metadata to storage synchronously on each write,
                // so bytes written before a crash or cancel stay on disk for a later Range resume.
                randomAccessFile = new RandomAccessFile(filePath, "rws");
                while (true) {
                    // read returns -1 at end of stream, which ends the loop; a 0 result also ends
                    // it.
                    int mid = inputStream.read(buffer, 0, buffer.length);
                    if (mid <= 0) {
                        break;
                    }
                    // 从当前偏移处写入
                    randomAccessFile.seek(count);
                    // Seeking to count on each chunk keeps writes at the absolute offset even when
                    // resuming.
                    randomAccessFile.write(buffer, 0, mid);

                    // 被取消
                    if (cancelled) {
                        // The chunk was written but not counted, and the method returns true, so
                        // the retry loop stops and downloadWithCache returns true without another
                        // listener callback.
                        randomAccessFile.close();
                        ProbeReporter.end(key);
                        ReportManager.getInstance().setProgress(key, downloaded, total);
                        ReportManager.getInstance().recordStatus(key, ReportResult.kAborted.getValue(), null, 0, 600, null, null, null, lastThrowable, lastDnsResult, dnsAttempt);
                        return true;
                    }
                    // count advances the absolute offset; downloaded counts only bytes received by
                    // this request and is what goes to the report.
                    count += mid;
                    downloaded += mid;

                    if (listener != null) {
                        listener.onProgress(tag, count);
                    }
                }

                // 下载完成，close输出流
                randomAccessFile.close();

                // The listener is told of success before the success report is recorded, so a
                // report failure cannot suppress the callback.
                if (listener != null) {
                    listener.onSuccess(tag);
                }

                ReportManager.getInstance().setProgress(key, downloaded, total);

                ProbeReporter.end(key);
                ReportManager.getInstance().recordStatus(key, ReportResult.kSucceed.getValue(), null, responseCode, 0, null, headersString, responseMsg, lastThrowable, lastDnsResult, dnsAttempt);
                return true;
            } else if (responseCode == 416) {
                // Range越界
                String errorHeaderString = "downloadTargetPath = " + filePath;
                // 416 means the requested offset lies beyond the server's content; deleting the
                // file makes the next retry request from byte 0.
                NimLog.warn("HTTPDownload FAILED REASON REQUESTED_RANGE_NOT_SATISFIABLE:" + HttpHelper.readStream(urlConnection.getErrorStream()));
                FileHelper.deleteFile(filePath);
                ProbeReporter.report(key, ReportKind.kGet, urlString, responseCode, headersString, errorHeaderString, "HTTPDownload failed reason requested_range_not_satisfiable");
                ReportManager.getInstance().setProgress(key, 0L, 0L);
                ReportManager.getInstance().recordStatus(key, ReportResult.kFailed.getValue(), null, responseCode, 0, null, headersString, responseMsg, lastThrowable, lastDnsResult, dnsAttempt);

                return false;
            } else {
                // Any other status fails the attempt; the error stream text becomes both the log
                // message and the report's exception string.
                String msg = HttpHelper.readStream(urlConnection.getErrorStream());

                Throwable exception = new IllegalStateException(msg);

                if (responseCode == 0) {
                    codeOnPool = 799;
                }

                NimLog.warn("HTTPDownload FAILED REASON: " + msg);
                ReportManager.getInstance().setProgress(key, 0L, 0L);
                ProbeReporter.report(key, ReportKind.kGet, urlString, responseCode, headersString, "downloadTargetPath = " + filePath, "HTTPDownload failed");

                ReportManager.getInstance().recordStatus(key, ReportResult.kFailed.getValue(), msg, responseCode, codeOnPool, exception.toString(), headersString, responseMsg, lastThrowable, lastDnsResult, dnsAttempt);
                return false;
            }
        } catch (Exception e) {
            // Exceptions from connecting, reading or writing land here; the DNS fallback below
            // runs before the generic failure report.
            Logger2.error("HTTPDownload", "HTTPDownload FAILED URL " + LogDesensitizer.desensitize(urlString, NimCore.getSdkOptions().logDesensitizationConfig) + " EX " + e.getMessage(), e);
            ProbeReporter.report(key, ReportKind.kGet, urlString, 0, headersString, "downloadTargetPath = " + filePath, "HTTPDownload exception = " + e);

            ReportManager.getInstance().setProgress(key, downloaded, total);
            // The fallback runs only on a first-level attempt (dnsAttempt 0), only when the A/B
            // config enables custom DNS and only for network errors, so it nests at most one
            // level.
            if (dnsAttempt == 0) {
                // 第一次请求失败，看看是否需要自定义 DNS 解析
                CustomDnsConfig customDnsConfig = ABTestConfigHelper.getCustomDnsConfig();
                if (customDnsConfig.isEnabled() && NetworkErrorHelper.isNetworkError(e)) {
                    // 获取自定义解析 IP
                    String host = HostReplacer.extractHost(urlString);
                    String url3 = urlString;

                    // The address family and the query timeout and retry come from
                    // HighAvailableTool and the config; the query blocks this thread.
                    int addressFamily = HighAvailableTool.getAddrFamily();
                    HighAvailableTool.DnsResult dnsResult = null;
                    try {
                        HighAvailableTool highAvailableTool = HighAvailableToolHolder.getTool();
                        if (highAvailableTool != null) {
                            dnsResult = highAvailableTool.queryHostIPSync(host, addressFamily, customDnsConfig.getQueryTimeout(), customDnsConfig.getQueryRetry());
                            // At least one family must resolve; otherwise the thrown exception is
                            // caught below and reported as code 799.
                            if (dnsResult.ipv4 != null && dnsResult.ipv4.isSuccess() || dnsResult.ipv6 != null && dnsResult.ipv6.isSuccess()) {
                                // 需要自定义解析，进行重试
                                if (dnsResult.ipv4 != null && dnsResult.ipv4.isSuccess()) {
                                    // 优先重试 ipv4
                                    url3 = HostReplacer.replaceHost(urlString, HighAvailableProtocolResult.getAddressFirst(dnsResult.ipv4));
                                    // IPv4 is tried first with the host swapped for its first
                                    // address; the original host travels as dnsResolveHost, and
                                    // the re-entry passes the exception, the DNS result and the
                                    // current key for reporting.
                                    Logger2.debug("HTTPDownload", String.format("ipv4 replaced after dns: %s %s", url3, host));
                                    // 重新下载
                                    if (attemptDownloadFull(retry, tag, url3, filePath, listener, fileSize, TextUtils.isEmpty(dnsResolveHost) ? host : dnsResolveHost, headers, source, e, dnsResult, 1, HighAvailableProtocolResult.getAddressFirst(dnsResult.ipv4), key)) {
                                        return true;
                                    }
                                }
                                // Reached if IPv4 was absent or its retry failed; the IPv6 retry's
                                // result is returned directly, while an IPv4-only failure falls
                                // through to the generic report below.
                                if (dnsResult.ipv6 != null && dnsResult.ipv6.isSuccess()) {
                                    url3 = HostReplacer.replaceHost(urlString, HighAvailableProtocolResult.getAddressFirst(dnsResult.ipv6));
                                    Logger2.debug("HTTPDownload", String.format("ipv6 replaced after dns: %s %s", url3, host));
                                    // 重新下载
                                    return attemptDownloadFull(retry, tag, url3, filePath, listener, fileSize, TextUtils.isEmpty(dnsResolveHost) ? host : dnsResolveHost, headers, source, e, dnsResult, 1, HighAvailableProtocolResult.getAddressFirst(dnsResult.ipv6), key);
                                }
                            } else {
                                throw new IllegalStateException("No usable IP: " + dnsResult);
                            }
                        } else {
                            throw new IllegalStateException("highAvailableTool is null");
                        }
                    } catch (InterruptedException ex) {
                        // Restores the interrupt flag that catching InterruptedException cleared,
                        // so callers higher up can still see it.
                        Thread.currentThread().interrupt();
                        Logger2.error("HTTPDownload", "queryHostIPSync interrupted: " + host, ex);
                        ReportManager.getInstance().recordStatus(key, ReportResult.kFailed.getValue(), null, 0, 799, e.toString(), headersString, responseMsg, e, dnsResult, 1);
                        return false;
                    } catch (TimeoutException ex) {
                        Logger2.error("HTTPDownload", "queryHostIPSync timeout: " + host, ex);
                        ReportManager.getInstance().recordStatus(key, ReportResult.kFailed.getValue(), null, 0, 799, e.toString(), headersString, responseMsg, e, dnsResult, 1);
                        return false;
                    } catch (Throwable ex) {
                        Logger2.error("HTTPDownload", "queryHostIPSync catch exception: " + ex, ex);
                        ReportManager.getInstance().recordStatus(key, ReportResult.kFailed.getValue(), null, 0, 799, e.toString(), headersString, responseMsg, e, dnsResult, 1);
                        return false;
                    }
                }
            }

            // Generic exception failure, reported with code 799 and the current attempt's
            // throwable context.
            ReportManager.getInstance().recordStatus(key, ReportResult.kFailed.getValue(), null, 0, 799, e.toString(), headersString, responseMsg, lastThrowable, lastDnsResult, dnsAttempt);
            return false;
        } finally {
            // Runs on every return path; a DNS re-entry starts inside the catch block, so the
            // outer connection stays open until the inner attempt has finished.
            long endMillis = nowMillis();
            NimLog.info("HTTPDownload STAT END " + endMillis);
            NimLog.info("HTTPDownload STAT COST " + (endMillis - startMillis));
            HttpHelper.closeStream(inputStream);
            // The file may already be closed on the success or cancel path; closing a closed
            // RandomAccessFile again has no effect.
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (Throwable e) {
                    NimLog.warn("HTTPDownload FAILED CLOSE EX " + e.toString());
                }
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Returns false when FileHelper.ensureDirectory returns null or throws, reporting code 10001
     * in both cases and adding a probe report only in the null case.
     */
    private boolean checkAndCreatePath(String key, String trueUrl, String headersString, String filePath) {
        try {
            if (FileHelper.ensureDirectory(filePath) == null) {
                String e = "HTTPDownload FAILED CREATE PATH " + filePath;
                NimLog.warn(e);
                ProbeReporter.report(key, ReportKind.kGet, trueUrl, 0, headersString, "downloadTargetPath = " + filePath, e);
                ReportManager.getInstance().recordStatus(key, ReportResult.kFailed.getValue(), e, 0, 10001, null, headersString, null);
                return false;
            }
        } catch (Throwable e) {
            String ex = "HTTPDownload FAILED CREATE PATH " + filePath + " EX " + e;
            Logger2.error("HTTPDownload", ex, e);
            ReportManager.getInstance().recordStatus(key, ReportResult.kFailed.getValue(), ex, 0, 10001, e.toString(), headersString, null);
            return false;
        }
        return true;
    }

    /**
     * 下载请求对象
     * <br/>
     * 使用建造者模式{{@link DownloadRequestBuilder}}构造。
     */
    public static class DownloadRequest {
        /**
         * Media kind of the requested file, carried from the builder to downloadWithCache.
         */
        public enum MediaType2 {
            UNKNOWN, // 未知
            IMAGE, // 图片
            AUDIO, // 音频
            VIDEO; // 视频
        }

        /**
         * Filled only through the private constructor by the builder and read directly by the
         * enclosing class.
         */
        private String url;
        private String tag;
        private String filePath;
        private DownloadListener listener;
        private long size;
        private MediaType2 mediaType;
        private final boolean resolveUrl;
        private final Map<String, String> headers;
        private final int retryCount;
        private final int timeout;
        private final ReportCategory source;

        /**
         * Parameter order differs from the builder's field order; build passes them in this
         * constructor's order.
         */
        private DownloadRequest(String url, String tag, String filePath, boolean resolveUrl, long size, MediaType2 mediaType, Map<String, String> headers, int retryCount, int timeout, DownloadListener listener, ReportCategory source) {
            this.url = url;
            this.filePath = filePath;
            this.listener = listener;
            this.size = size;
            this.mediaType = mediaType;
            this.tag = tag;
            this.resolveUrl = resolveUrl;
            this.headers = headers;
            this.retryCount = retryCount;
            this.timeout = timeout;
            this.source = source;
        }

        /**
         * 构建者
         */
        @SuppressWarnings("unused")
        public static class DownloadRequestBuilder {
            private String url; // 下载地址
            private String tag; // 该任务的标签
            private String filePath; // 文件保存路径
            private DownloadListener listener = null; // 下载回调
            /**
             * -1 marks an unknown size, which turns off the size-mismatch check before resuming.
             */
            private long size = -1; // 目标文件大小
            private DownloadRequest.MediaType2 mediaType = MediaType2.UNKNOWN; // 文件MediaType，默认为UNKNOWN
            private boolean resolveUrl = true; // 是否对url进行解析，默认为是
            private Map<String, String> headers; // 下载请求头
            /**
             * The count of extra attempts, so the default of 3 means up to 4 attempts in total.
             */
            private int retryCount = 3; // 重试次数，默认三次
            /**
             * Only the pause between attempts; HTTP connect and read timeouts are fixed separately
             * at 30 s.
             */
            private int timeout = 5000; // 重试间隔，默认5秒
            private ReportCategory source = ReportCategory.CDN; // 资源来源

            /**
             * url and filePath are the only required values; empty ones are rejected only when the
             * request is downloaded.
             */
            public DownloadRequestBuilder(String url, String filePath) {
                this.url = url;
                this.filePath = filePath;
            }

            public DownloadRequestBuilder setListener(DownloadListener listener) {
                this.listener = listener;
                return this;
            }

            public DownloadRequestBuilder setTimeout(int timeout) {
                this.timeout = timeout;
                return this;
            }

            public DownloadRequestBuilder setSize(long size) {
                this.size = size;
                return this;
            }

            public DownloadRequestBuilder setTag(String tag) {
                this.tag = tag;
                return this;
            }

            public DownloadRequestBuilder setResolveUrl(boolean resolveUrl) {
                this.resolveUrl = resolveUrl;
                return this;
            }

            /**
             * The map is stored by reference, so later changes to it are seen by requests built
             * from this builder.
             */
            public DownloadRequestBuilder setHeaders(Map<String, String> headers) {
                this.headers = headers;
                return this;
            }

            public DownloadRequestBuilder setRetryCount(int retryCount) {
                this.retryCount = retryCount;
                return this;
            }

            public DownloadRequestBuilder setSource(ReportCategory source) {
                this.source = source;
                return this;
            }

            /**
             * Each call creates a new request sharing this builder's listener and headers map.
             */
            public DownloadRequest build() {
                return new DownloadRequest(this.url, this.tag, this.filePath, this.resolveUrl, this.size, this.mediaType, this.headers, this.retryCount, this.timeout, this.listener, this.source);
            }
        }
    }
}
