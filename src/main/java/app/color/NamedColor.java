/*
 * Exposes a display name and a color value string for one color.
 */
package app.color;

public interface NamedColor {

    String getDisplayName();

    String getColorValue();
}
