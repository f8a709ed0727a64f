package app.reader;

import android.text.TextUtils;

/**
 * Resource type of the note a private chat is started from (SourceNoteInfo.resourceType): 2 for a
 * video note (skip type "recVideo"), which the chat's share card marks with the play icon; 1 for
 * every other note.
 */
public final class SourceNoteResolver {

    private SourceNoteResolver() {
    }

    public static int resolve(String skipType) {
        return TextUtils.equals("recVideo", skipType) ? 2 : 1;
    }
}
