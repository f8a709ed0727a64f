/*
 * Global mutable counter state: a step of 1 and a running total that starts at 0.
 */
package app.counter;

public class Counter {
    public static int increment = 1;
    public static int total = 0;
}
