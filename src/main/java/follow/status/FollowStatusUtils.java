package follow.status;

/**
 * Follow status values: 0 not followed, 1 followed, 2 followed both ways, 3 a fan (followed by the
 * other side only).
 */
public class FollowStatusUtils {

    public static boolean isFollowed(int followStatus) {
        return followStatus == 1 || followStatus == 2;
    }

    /**
     * A tap on the button follows when the user does not follow yet, and unfollows otherwise.
     */
    public static boolean shouldFollow(int followStatus) {
        return !isFollowed(followStatus);
    }
}
