/*
 * Maps a content type code to a follow view: 1 gives UserFollowAction, 2 gives SubjectFollowAction
 * and any other code gives null. isNotContentType is true when the view is not the code's class,
 * and for every other code. For example, code 2 with a UserFollowAction gives true.
 */
package app.factory3;

import app.follow.FollowViewFactory;
import follow.SubjectFollowAction;
import follow.UserFollowAction;

public class ContentTypeFactory {
    public static FollowViewFactory create(int type) {
        switch (type) {
            case 1:
                return new UserFollowAction();

            case 2:
                return new SubjectFollowAction();
            default:
                return null;
        }

    }

    public static boolean isNotContentType(int type, FollowViewFactory followViewPresenter) {
        switch (type) {
            case 1:
                return !(followViewPresenter instanceof UserFollowAction);

            case 2:
                return !(followViewPresenter instanceof SubjectFollowAction);
            default:
                return true;
        }
    }
}
