/*
 * Holds one PointerIndexMap that is created when the class loads and can be reached statically.
 */
package app.theme;

import app.json.PointerIndexMap;

public class ThemeConstants {

    public static final PointerIndexMap themeAttrs = new PointerIndexMap();

}
