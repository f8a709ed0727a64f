/*
 * Two process-wide mutable static ints: a default of 1 and a value starting at 0.
 */
package app.feed.command;

public class CounterFlags {
  public static int defaultValue = 1;
  public static int value = 0;
}
