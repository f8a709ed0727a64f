package widget;

/**
 * Contract for a widget that reports whether it is spread and shrinks over a duration.
 */
public interface Expandable {

	boolean isSpread();

	void shrink(long duration);

	void invalidate(float max, int s, int e ,boolean verticalOrHorizontal);

	void setEnabled(boolean toDisplay);

}
