package app.color;

/**
 * Marker of a parent view group that lets its children draw outside their bounds; AvatarView stops
 * its upward clip-children walk at such a parent.
 */
public interface NoClipViewGroup {
}
