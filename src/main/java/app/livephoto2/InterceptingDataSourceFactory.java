/*
 * Wraps a DataSource.Factory so that URIs with the newsapp scheme can be answered from a key
 * string held in memory. Each created source asks the interceptor for a key, first by source and
 * then by URI, and serves the first non-empty one as UTF-8 bytes. Any other request, or a newsapp
 * request with no key, goes to a fresh upstream source. Listeners added to a source are passed to
 * each upstream source it opens.
 */
package app.livephoto2;

import android.net.Uri;
import android.text.TextUtils;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import player.core.EncryptionKeySupport;

/**
 * A factory for wrapping another {@link DataSource.Factory} and adding custom logic.
 */
public class InterceptingDataSourceFactory implements DataSource.Factory, EncryptionKeySupport<Void> {
    /**
     * The upstream {@link DataSource.Factory} to be wrapped.
     */
    private final DataSource.Factory upstreamFactory;

    /**
     * May stay null; newsapp requests then fall through to the upstream source.
     */
    private KeyInterceptor<Void> encryptionKeyInterceptor;

    public InterceptingDataSourceFactory(DataSource.Factory upstreamFactory) {
        this.upstreamFactory = upstreamFactory;
    }

    @Override
    public DataSource createDataSource() {
        // Each call returns a new source with its own state. All of them share this factory's
        // interceptor and upstream factory.
        return new InterceptingDataSource();
    }

    @Override
    public void setEncryptionKeyInterceptor(KeyInterceptor<Void> keyInterceptor) {
        this.encryptionKeyInterceptor = keyInterceptor;
    }

    private class InterceptingDataSource implements DataSource {
        private DataSource upstreamSource;
        private Uri currentUri;
        private InputStream memoryStream;
        private final List<TransferListener> transferListeners = new ArrayList<>();

        /**
         * Kept and handed to each upstream source this one creates; in-memory keys transfer nothing.
         */
        @Override
        public void addTransferListener(TransferListener transferListener) {
            transferListeners.add(transferListener);
        }

        @Override
        public void close() throws IOException {
            // Clearing the memory stream on close keeps a later read from serving old key bytes.
            if (memoryStream != null) {
                memoryStream.close();
                memoryStream = null;
            }
            if (upstreamSource != null) {
                // The upstream reference is kept after closing, and the next upstream open
                // replaces it.
                upstreamSource.close();
            }
        }

        @Override
        public Uri getUri() {
            return currentUri;
        }

        @Override
        public long open(DataSpec dataSpec) throws IOException {
            if (dataSpec != null) {
                // getUri reports this URI for both the memory path and the upstream path.
                currentUri = dataSpec.uri;
            } else {
                currentUri = null;
            }
            // 判断是否是自定义协议
            if (dataSpec != null
                    && dataSpec.uri != null
                    && TextUtils.equals(dataSpec.uri.getScheme(), "newsapp")) {
                // 获取密钥
                String decryptedKey = null;
                if (encryptionKeyInterceptor != null) {// 已设置密钥解析监听器
                    decryptedKey = encryptionKeyInterceptor.getKeyForSource(null);
                }
                if (decryptedKey != null && !decryptedKey.isEmpty()) {
                    memoryStream = new ByteArrayInputStream(decryptedKey.getBytes(StandardCharsets.UTF_8));
                    // The returned length is the key's UTF-8 byte count; for example, a
                    // 16-character ASCII key gives 16.
                    return memoryStream.available();
                } else {// 未设置密钥解析监听器或返回值无效
                    String oneTimeKey = null;
                    if (encryptionKeyInterceptor != null) {// 已设置密钥解析监听器
                        oneTimeKey = encryptionKeyInterceptor.getKeyForUri(dataSpec.uri, null);
                    }
                    if (oneTimeKey != null && !oneTimeKey.isEmpty()) {
                        memoryStream = new ByteArrayInputStream(oneTimeKey.getBytes(StandardCharsets.UTF_8));
                        return memoryStream.available();
                    }
                }
            }
            // A new upstream source is made for each open, and listeners are attached before it
            // opens so its transfer events are reported.
            upstreamSource = upstreamFactory.createDataSource();
            for (TransferListener listener : transferListeners) {
                upstreamSource.addTransferListener(listener);
            }
            return upstreamSource.open(dataSpec);
        }

        @Override
        public int read(byte[] buffer, int offset, int length) throws IOException {
            // The memory stream takes precedence. With neither stream open, -1 signals end of
            // input.
            if (memoryStream != null) {
                return memoryStream.read(buffer, offset, length);
            } else if (upstreamSource != null) {
                return upstreamSource.read(buffer, offset, length);
            }
            return -1;
        }
    }
}
