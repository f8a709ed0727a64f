/*
 * Maps a task type code to a follow callback: 1 gives NormalFollowHandler, 2 gives
 * SubjectFollowHandler and any other code gives null. isNotTaskType is true when the callback is
 * not the code's class, and for every other code. For example, code 1 with a SubjectFollowHandler
 * gives true.
 */
package app.factory3;

import app.follow.FollowCallback;
import follow.status.NormalFollowHandler;
import follow.status.SubjectFollowHandler;

public class TaskTypeFactory {
    public static FollowCallback create(int type) {
        switch (type) {
            case 1:
                return new NormalFollowHandler();

            case 2:
                return new SubjectFollowHandler();
            default:
                return null;
        }

    }

    public static boolean isNotTaskType(int type, FollowCallback followCallback) {
        switch (type) {
            case 1:
                return !(followCallback instanceof NormalFollowHandler);

            case 2:
                return !(followCallback instanceof SubjectFollowHandler);
            default:
                return true;
        }
    }
}
