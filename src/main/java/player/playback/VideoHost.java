package player.playback;

/**
 * The page side of playback: whether the last play was an auto-play.
 */
public interface VideoHost {
    boolean isAutoPlayed();
}
