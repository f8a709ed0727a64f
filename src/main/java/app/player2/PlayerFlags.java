/*
 * Exposes a static boolean flag, false by default, through getEnabled.
 */
package app.player2;

public class PlayerFlags {

    private static boolean enabled;

    public static boolean getEnabled() {
        return enabled;
    }

}
