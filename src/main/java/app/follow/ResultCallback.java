/*
 * Generic callback that delivers a success flag together with a typed result.
 */
package app.follow;

public interface ResultCallback<T> {
	void onResult(boolean success, T data);
}
