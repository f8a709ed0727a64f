package scoring

/** Tap on the comment row of a score view (TopicScoreView.commentCallback; CommentClickListener implements it). */
interface CommentCallback {
    fun onCommentClick()
}
