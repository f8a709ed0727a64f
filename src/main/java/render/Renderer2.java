/*
 * Single-method contract for an object that renders itself in draw().
 */
package render;

public interface Renderer2 {
	void draw();
}
