/*
 * Contract for prefetch handlers: the dispatcher hands each task to the first consumer whose
 * accepts returns true.
 */
package app.prefetch;

import androidx.annotation.NonNull;

public interface PrefetchConsumer {

    void consume(@NonNull PrefetchTask task);

    boolean accepts(@NonNull PrefetchTask task);

    String name();
}
