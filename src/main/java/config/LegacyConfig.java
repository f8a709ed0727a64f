/*
 * Declares an empty abstract class marked deprecated, with no members.
 */
package config;

@Deprecated
public abstract class LegacyConfig {


}
