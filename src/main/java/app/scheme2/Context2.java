/*
 * Empty marker type; callers pass fresh anonymous instances to interceptors.
 */
package app.scheme2;

public interface Context2 {}
