/*
 * Holds one process-wide mutable boolean switch, true by default.
 */
package app.flags;

public class FeatureFlags {

    public static boolean  enabled = true;
}
