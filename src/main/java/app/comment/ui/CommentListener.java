/*
 * Callbacks for a comment being added or removed, each given a non-null EventReporter.
 */
package app.comment.ui;

import androidx.annotation.NonNull;

import stats.reporter.EventReporter;

public interface CommentListener {
    void onCommentAdded(@NonNull EventReporter eventReporter);
    void onCommentRemoved(@NonNull EventReporter eventReporter);
}
