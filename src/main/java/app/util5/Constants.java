/*
 * Empty final class that declares no constants or other members.
 */
package app.util5;

public final class Constants {
}
