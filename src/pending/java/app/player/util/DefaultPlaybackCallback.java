/*
 * PlaybackCallback implementation that declares no members of its own.
 */
package app.player.util;

public class DefaultPlaybackCallback implements PlaybackCallback {
}
