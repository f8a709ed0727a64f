/*
 * Downloads one DLBean's URL into the file at dirPath with OkHttp and records progress on the bean
 * through the downloader store's update2. The status is 1002 during the transfer, 1003 when
 * finished, 1004 when stopped and 1005 on failure. A partial file shorter than totalBytes is
 * resumed with a Range request; otherwise the file is fetched whole and totalBytes is taken from
 * the response. The client comes from the downloader config when it supplies one, or else a
 * default client with 60-second timeouts. Stopping works through the bean's isStop flag or through
 * the store's copy of the bean being marked stopped.
 */
package app.download;

import android.text.TextUtils;

import com.netease.cm.core.utils.DataUtils;
import com.netease.newsreader.framework.downloader.bean.DLBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import app.bootstrap.AppBootstrap;
import app.util3.HttpUtils;
import download.DownloadConfig;

class OkHttpDownloadTask implements Runnable {

    /**
     * This bean is changed in place and passed to the store on every update.
     */
    private DLBean downloadBean;
    /**
     * This time is in milliseconds and starts at 0, so the first chunk always triggers a progress
     * report.
     */
    private long lastUpdateTime;

    OkHttpDownloadTask(DLBean downloadBean) {
        this.downloadBean = downloadBean;
    }

    /**
     * The configured client is preferred; when the config or its client is null, a new default
     * client is built on each call.
     */
    private OkHttpClient getClient() {
        DownloadConfig factory = AppBootstrap.getInstance().getConfig().getDownloaderConfig();
        if (factory != null && factory.getClient() != null) {
            return factory.getClient();
        }
        return buildDefaultClient();
    }

    /**
     * Returns -1 for a null or non-2xx response. Otherwise it returns the body's declared length,
     * which OkHttp also reports as -1 when the length is unknown.
     */
    private long getContentLength(Response response) {
        if (response == null || !response.isSuccessful()) {
            return -1;
        }
        return response.body().contentLength();
    }

    private OkHttpClient buildDefaultClient() {
        return new OkHttpClient.Builder().readTimeout(60, TimeUnit.SECONDS).connectTimeout(60, TimeUnit.SECONDS).build();
    }

    /**
     * A non-empty p2pUrl takes priority. Otherwise realUrl is used, with the parameters named in
     * ignoreParams removed when that array is non-empty.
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
        OkHttpClient client = getClient();
        InputStream input = null;
        OutputStream output = null;
        try {
            Request.Builder builder = new Request.Builder().url(getDownloadUrl());
            if (AppBootstrap.getInstance() != null && AppBootstrap.getInstance().getConfig() != null && AppBootstrap.getInstance().getConfig().getDownloaderConfig() != null) {
                AppBootstrap.getInstance().getConfig().getDownloaderConfig().getCallback();
            }
            downloadBean.file = new File(downloadBean.dirPath);
            long length;
            boolean needReadContentLength = true;
            if (downloadBean.file.exists()) {
                length = downloadBean.file.length();
                // For example, with totalBytes 1000 a 400-byte file asks for "bytes=400-" and
                // counting continues from 400. An empty file, or one of 1000 bytes or more, is
                // deleted and fetched whole, and with totalBytes -1 that includes every existing
                // file.
                if (length <= 0 || length >= downloadBean.totalBytes) {
                    downloadBean.file.delete();
                    downloadBean.file.getParentFile().mkdir();
                    downloadBean.currentBytes = 0;
                } else {
                    needReadContentLength = false;
                    builder.addHeader("Range", "bytes=" + length + "-");
                    downloadBean.currentBytes = length;
                }
            } else {
                downloadBean.currentBytes = 0;
                downloadBean.file.getParentFile().mkdirs();
            }
            // execute blocks this thread until the response headers arrive; the body is streamed
            // later in the loop below.
            Response response = client.newCall(builder.build()).execute();
            // On a whole-file fetch, totalBytes comes from this response, so a non-2xx status
            // stores -1.
            if (needReadContentLength) {
                length = getContentLength(response);
                downloadBean.totalBytes = DataUtils.getInt(length);
            }
            if (!needReadContentLength && response.code() == HttpURLConnection.HTTP_OK) {
                // The server ignored the Range header and sends the whole file, so the partial file
                // is discarded rather than appended to.
                downloadBean.file.delete();
                downloadBean.currentBytes = 0;
                downloadBean.totalBytes = DataUtils.getInt(getContentLength(response));
            }
            // Append mode keeps the resumed prefix. After either delete above, it creates a new
            // empty file instead.
            output = new FileOutputStream(downloadBean.file, true);

            int statusCode = response.code(); // HTTP status code

            // Only 200 and 206 bodies are written to the file; any other code skips the read
            // entirely.
            if (statusCode == HttpURLConnection.HTTP_OK || statusCode == HttpURLConnection.HTTP_PARTIAL) {
                input = response.body().byteStream();
                byte[] buf = new byte[16 * 1024]; // 16k
                int readBytes;
                while (!this.downloadBean.isStop && (readBytes = input.read(buf)) != -1) {
                    // A read that ends after a pause is dropped: a resumed task may already be
                    // appending from the file's length.
                    if (this.downloadBean.isStop) {
                        break;
                    }
                    output.write(buf, 0, readBytes);
                    this.downloadBean.currentBytes = this.downloadBean.currentBytes + readBytes;
                    // The second condition uses >=, so when totalBytes is -1 it holds on every
                    // chunk and each chunk is reported without waiting for the 300 ms interval.
                    if (System.currentTimeMillis() - this.lastUpdateTime > 300 || this.downloadBean.currentBytes >= this.downloadBean.totalBytes) {
                        // The store's entry for realUrl is looked up before each report, and a
                        // stopped entry ends the loop just as this bean's own flag does.
                        DLBean param = AppBootstrap.getInstance().getDownloader().getStore().getByUrl(this.downloadBean.realUrl);
                        if (param == null || !param.isStop) {
                            downloadBean.status = 1002;
                            AppBootstrap.getInstance().getDownloader().getStore().update2(downloadBean, true);
                            this.lastUpdateTime = System.currentTimeMillis();
                        } else {
                            this.downloadBean.isStop = true;
                            break; // stop the download by external action
                        }
                    }
                }
                if (!this.downloadBean.isStop) {
                    downloadBean.status = 1003;
                    // An unknown length is replaced by the number of bytes actually read; for
                    // example, totalBytes -1 after 52000 bytes becomes 52000.
                    if (downloadBean.totalBytes <= 0) {
                        downloadBean.totalBytes = downloadBean.currentBytes;
                    }
                } else {
                    downloadBean.status = 1004;
                }
                // A paused task whose download was resumed in the meantime leaves the row to the
                // resumed task.
                if (!this.downloadBean.isStop || !AppBootstrap.getInstance().getDownloader().isCached(downloadBean.realUrl)) {
                    AppBootstrap.getInstance().getDownloader().getStore().update2(downloadBean, true);
                }
            }
            // A code below 200 or from 400 upward marks failure. 3xx codes, and 2xx codes other
            // than 200 and 206, leave the status unchanged.
            if (statusCode >= 400 || statusCode < 200) {
                // download fail
                downloadBean.status = 1005;
                AppBootstrap.getInstance().getDownloader().getStore().update2(downloadBean, true);
            }
        } catch (Exception ex) {
            // Errors from the call, the file or the stream all end with status 1005, even if some
            // bytes were already written.
            ex.printStackTrace();
            // download fail
            downloadBean.status = 1005;
            AppBootstrap.getInstance().getDownloader().getStore().update2(downloadBean, true);
        } finally {
            // Both streams are closed after a break or an exception; errors while closing are only
            // printed.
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
