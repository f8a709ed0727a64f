/*
 * Supplies a hint string through a single getter.
 */
package ui.item;

public interface HintProvider {

    String getHint();

}
