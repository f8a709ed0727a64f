/*
 * Lets a player take an interceptor that supplies a decryption key for a whole source, or for one
 * URI within that source; either lookup may return null.
 */
package player.core;

import android.net.Uri;

import androidx.annotation.Nullable;

public interface EncryptionKeySupport<T> {

    interface KeyInterceptor<T> {

        @Nullable
        String getKeyForSource(T source);

        @Nullable
        String getKeyForUri(Uri uri, T source);
    }

    void setEncryptionKeyInterceptor(KeyInterceptor<T> interceptor);
}
