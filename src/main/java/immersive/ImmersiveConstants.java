/*
 * Empty final class in the immersive package that declares no members.
 */
package immersive;

public final class ImmersiveConstants {}
