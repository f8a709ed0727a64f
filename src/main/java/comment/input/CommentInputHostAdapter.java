/*
 * Base for hosts that gives empty bodies to setInputShowing and onCommentSent, leaving the rest of
 * CommentInputHost to subclasses.
 */
package comment.input;

public abstract class CommentInputHostAdapter implements CommentInputController.CommentInputHost {

    @Override
    public void setInputShowing(boolean showInput) {
    }

    @Override
    public void onCommentSent(String comment) {
    }

}
