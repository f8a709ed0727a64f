/*
 * Takes a single non-null result of type T.
 */
package topbar2;

import androidx.annotation.NonNull;

public interface ResultCallback<T> {
    void onResult(@NonNull T param);
}
