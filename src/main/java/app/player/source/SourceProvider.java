/*
 * Supplies a PlayerSource to callers, who may receive null.
 */
package app.player.source;

import androidx.annotation.Nullable;

public interface SourceProvider {
    @Nullable
    PlayerSource getSource();
}
