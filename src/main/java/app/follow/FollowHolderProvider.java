/*
 * Supplies a FollowItemHolder and says whether a given holder is accepted.
 */
package app.follow;

public interface FollowHolderProvider {
	boolean accepts(FollowItemHolder holder);

	FollowItemHolder getItem();

}
