/*
 * Turns a text payload into a value of type T.
 */
package parser;

public interface Parser2<T> {
    T parse(String text);
}
