/*
 * Empty final class with no members; only its type exists.
 */
package album.ui;

public final class EmptyMarker {
}
