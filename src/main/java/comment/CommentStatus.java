package comment;

/**
 * Values of a content item's comment status. A video whose replies are shut (reply status -1) is
 * converted to status 2; 0 is open.
 */
public final class CommentStatus {

    /**
     * Comments are shut: the input is disabled.
     */
    public static final int CLOSED = 2;

    /**
     * Replying is disabled; the same shut state as CLOSED.
     */
    public static final int DISABLED = CLOSED;

    private CommentStatus() {
    }
}
