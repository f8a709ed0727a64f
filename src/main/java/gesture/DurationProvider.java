/*
 * Declares one lookup that returns a duration, as a long, for a player Source.
 */
package gesture;

import com.netease.cm.core.module.player.Source;

public interface DurationProvider {

    long getDuration(Source source);
}
