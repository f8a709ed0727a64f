/*
 * Publishes comments like its parent but reports a fixed priority of 2.
 */
package app.comment4;

public class ReplyCommentPublishTask extends CommentPublishTask {

    @Override
    public int getPriority() {
        return 2;
    }
}
