/*
 * Downloads one DLBean's URL into the file at dirPath over HttpURLConnection, resuming with a
 * Range header when a usable partial file exists. Progress and outcome are reported by setting
 * status on the bean and passing it to the downloader store's update2. Redirects are followed by
 * recursion: the Location is resolved against realUrl and stored in the bean, restartRequested is
 * set, and run is called again, so the nested call restarts the file from empty. A download stops
 * when the bean's isStop flag is set, or when the store's copy of the bean, looked up by realUrl,
 * is marked stopped.
 */
package app.download;

import android.text.TextUtils;

import com.netease.newsreader.framework.downloader.bean.DLBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.List;
import java.util.Map;

import app.bootstrap.AppBootstrap;
import app.util3.HttpUtils;

@Deprecated
class LegacyDownloadTask implements Runnable {
    /**
     * This bean is changed in place (file, byte counts, status and URLs) and handed to the store
     * on every update.
     */
    private DLBean downloadBean;
    /**
     * This time is in milliseconds and starts at 0, so the first chunk read always triggers a
     * progress report.
     */
    private long lastUpdateTime;
    /**
     * Only a redirect sets this, right before the recursive run, and that run clears it once it
     * has deleted the old file.
     */
    private boolean restartRequested; // this var is use for restart the download task

    LegacyDownloadTask(DLBean downloadBean) {
        restartRequested = false;
        this.downloadBean = downloadBean;
    }

    /**
     * Returns the connection unchanged; run passes it through here after setting the timeouts.
     */
    private HttpURLConnection prepareConnection(HttpURLConnection urlConnection) {
        return urlConnection;
    }

    /**
     * With any Transfer-Encoding header the length is treated as unknown (-1). Otherwise
     * Content-Length is parsed, and a missing or non-numeric value also gives -1 because parseInt
     * throws on it. Reading a header makes the connection send its request, so any Range header
     * has to be set before this method is called.
     */
    private void readContentLength(HttpURLConnection connection) {
        String header = connection.getHeaderField("Transfer-Encoding");
        if (TextUtils.isEmpty(header)) {
            try {
                downloadBean.totalBytes = Integer.parseInt(connection.getHeaderField("Content-Length"));
            } catch (NumberFormatException e) {
                downloadBean.totalBytes = -1;
            }
        } else {
            downloadBean.totalBytes = -1;
        }
    }

    /**
     * A non-empty p2pUrl takes priority. Otherwise realUrl is used, with the parameters named in
     * ignoreParams removed by HttpUtils.stripQueryParams when that array is non-empty.
     */
    public String getDownloadUrl() {
        if (!TextUtils.isEmpty(downloadBean.p2pUrl)) {
            return downloadBean.p2pUrl;
        }
        if (downloadBean.ignoreParams == null || downloadBean.ignoreParams.length <= 0) {
            return downloadBean.realUrl;
        }
        return HttpUtils.stripQueryParams(downloadBean.realUrl, downloadBean.ignoreParams);
    }

    @Override
    public void run() {
        InputStream input = null;
        OutputStream output = null;
        try {
            URL url = new URL(getDownloadUrl());
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(60 * 1000);
            connection.setReadTimeout(60 * 1000);
            connection = prepareConnection(connection);
            downloadBean.file = new File(downloadBean.dirPath);
            // A fresh start happens when a redirect requested one or no file exists yet: the count
            // restarts at zero and totalBytes is taken from this response.
            if (restartRequested || !downloadBean.file.exists()) {
                downloadBean.currentBytes = 0;
                readContentLength(connection);
                if (!downloadBean.file.exists()) {
                    downloadBean.file.getParentFile().mkdirs();
                }
                if (restartRequested) {
                    restartRequested = false;
                    // The bytes written by the attempt that was redirected are deleted, so the
                    // append stream opened below begins with an empty file.
                    downloadBean.file.delete();
                }
            } else {
                long length = downloadBean.file.length();
                // An empty file, or one at least totalBytes long, is deleted and fetched again.
                // For example, with totalBytes 1000 a 400-byte file resumes with "bytes=400-",
                // while a 1000-byte file is deleted. When totalBytes is -1, every existing file
                // meets this test and is restarted.
                if (length <= 0 || length >= downloadBean.totalBytes) {
                    downloadBean.file.delete();
                    downloadBean.file.getParentFile().mkdir();
                    downloadBean.currentBytes = 0;
                    readContentLength(connection);
                } else {
                    connection.setRequestProperty("Range", "bytes=" + length + "-");
                    downloadBean.currentBytes = (int) length;
                }
            }
            // The file is opened in append mode so resumed bytes follow the kept prefix; the 200
            // case below reopens it in overwrite mode.
            output = new FileOutputStream(downloadBean.file, true);

            int statusCode = connection.getResponseCode(); // HTTP status code
            switch (statusCode) {
                case HttpURLConnection.HTTP_OK:
                    // A 200 response while bytes are already counted means the server ignored
                    // Range and is sending the whole file. The file is therefore overwritten from
                    // the start and the counts are reset. There is no break here, so execution
                    // falls through to the 206 read loop.
                    if (downloadBean.currentBytes > 0) {
                        output.close();
                        output = new FileOutputStream(downloadBean.file, false);
                        downloadBean.currentBytes = 0;
                        readContentLength(connection);
                    }
                case HttpURLConnection.HTTP_PARTIAL:
                    input = connection.getInputStream();
                    byte[] buf = new byte[16 * 1024]; // 16k
                    int readBytes;
                    // The loop reads 16 KB at a time until end of stream or until isStop is set on
                    // this bean.
                    while (!downloadBean.isStop && (readBytes = input.read(buf)) != -1) {
                        output.write(buf, 0, readBytes);
                        downloadBean.currentBytes += readBytes;
                        // A progress report is sent when more than 300 ms have passed since the
                        // last one, and also when currentBytes equals totalBytes exactly. Before
                        // reporting, the store's entry for realUrl is checked, and if that entry
                        // is stopped the loop ends.
                        if ((System.currentTimeMillis() - lastUpdateTime > 300)
                                || (downloadBean.currentBytes == downloadBean.totalBytes)) {
                            DLBean param = AppBootstrap.getInstance().getDownloader().getStore().getByUrl(downloadBean.realUrl);
                            if (param == null || !param.isStop) {
                                // report download progress
                                downloadBean.status = 1002;
                                AppBootstrap.getInstance().getDownloader().getStore().update2(downloadBean, true);
                                lastUpdateTime = System.currentTimeMillis();
                            } else {
                                downloadBean.isStop = true;
                                break; // stop the download by external action
                            }

                        }
                    }
                    // The final status depends only on isStop: 1003 when the loop ran to end of
                    // stream, 1004 when it was stopped.
                    if (!downloadBean.isStop) {
                        // download finished
                        downloadBean.status = 1003;
                        AppBootstrap.getInstance().getDownloader().getStore().update2(downloadBean, true);
                    } else {

                        // stop download
                        downloadBean.status = 1004;
                        AppBootstrap.getInstance().getDownloader().getStore().update2(downloadBean, true);
                    }
                    break;
                case HttpURLConnection.HTTP_MOVED_PERM:
                case HttpURLConnection.HTTP_MOVED_TEMP:
                case HttpURLConnection.HTTP_SEE_OTHER:
                case 307:
                    Map<String, List<String>> maps = connection.getHeaderFields();
                    String locationHeader = "location";
                    if (maps != null) {
                        for (Map.Entry<String, List<String>> entry : maps.entrySet()) {
                            String header = entry.getKey();
                            if (locationHeader.equalsIgnoreCase(header)) {
                                List<String> values = entry.getValue();
                                if (values != null && values.size() > 0) {
                                    int len = values.size();
                                    for (int i = 0; i < len; i++) {
                                        String newRealUrl = values.get(i);
                                        try {
                                            URI u = new URI(downloadBean.realUrl);
                                            newRealUrl = u.resolve(newRealUrl).toString();
                                            if (!TextUtils.isEmpty(newRealUrl)) {
                                                // p2pUrl is cleared so the retry fetches the
                                                // resolved realUrl. The nested run performs the
                                                // whole download, including its own status updates,
                                                // before this call returns.
                                                downloadBean.realUrl = newRealUrl;
                                                downloadBean.p2pUrl = null;
                                                restartRequested = true;
                                                run();//重新下载
                                                break;
                                            }
                                        } catch (URISyntaxException e) {
                                            e.printStackTrace();
                                            // A Location that cannot be parsed reports failure
                                            // (1005), but the loop still goes on to try the next
                                            // value.
                                            downloadBean.status = 1005;
                                            AppBootstrap.getInstance().getDownloader().getStore().update2(downloadBean, true);
                                        }
                                    }
                                    // Once the location header has been handled, the scan of the
                                    // remaining headers stops.
                                    break;
                                }
                            }
                        }
                    }
                    break;

                default:
                    break;
            }
            // A code below 200 or from 400 upward is reported as failure. Other 2xx and 3xx codes
            // not handled by the switch, such as 204 or 304, leave the status as it was.
            if (statusCode >= 400 || statusCode < 200) {
                // download fail
                downloadBean.status = 1005;
                AppBootstrap.getInstance().getDownloader().getStore().update2(downloadBean, true);
            }
        } catch (Exception ex) {
            // Any exception from the URL, connection, file or stream ends the task with status
            // 1005.
            ex.printStackTrace();
            // download fail
            downloadBean.status = 1005;
            AppBootstrap.getInstance().getDownloader().getStore().update2(downloadBean, true);
        } finally {
            // Both streams are closed after a break, a return from the nested run, or an
            // exception; errors while closing are only printed.
            if (input != null) {
                try {
                    input.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            if (output != null) {
                try {
                    output.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
}
