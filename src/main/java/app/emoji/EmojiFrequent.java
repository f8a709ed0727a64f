/*
 * Records an emoji in the recent list. A copy tagged with group -201 is moved to the front and
 * saved to the database. The list is then re-sorted, and every entry past the seventh is dropped
 * from both the list and the database.
 */
package app.emoji;

import android.text.TextUtils;

import com.netease.cm.core.log.NTLog;
import com.netease.community.modules.comment.api.data.Emoji;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class EmojiFrequent {
    public static void addToRecent(Emoji item, boolean activateTime) {
        // Delete-key emojis and emojis whose local file is missing are never recorded.
        if (item == null || EmojiUtils.isDeleteEmoji(item) || TextUtils.isEmpty(item.getFilePath())
                || (!new File(item.getFilePath()).exists())) {
            return;
        }
        // Works on a clone, so the caller's emoji keeps its own group and add time.
        Emoji newItem = item.clone();
        // When activateTime is true, the clone keeps the add time it already had.
        if (!activateTime) {
            newItem.setAddTime(System.currentTimeMillis());
        }
        newItem.setGroup("-201");
        List<Emoji> list = EmojiManager.getInstance().getRecentEmojis();
        // An equal entry, as judged by Emoji.equals, is removed first so the emoji appears only
        // once.
        if (list.contains(newItem)) {
            list.remove(newItem);
            EmojiManager.deleteEmojiFile(Long.parseLong(newItem.getGroup()), newItem.getFilePath());
        }
        list.add(0, newItem);
        EmojiManager.getInstance().addEmoji(newItem);
        Collections.sort(list);
        if (list.size() >= 7) {
            // Walks backwards so a removal never shifts an index still to be visited. For example,
            // a size of 9 removes indices 8 and 7 and leaves 7 entries.
            for (int i = list.size() - 1; i >= 7; i--) {
                if (list.get(i) != null) {
                    try {
                        EmojiManager.deleteEmojiFile(Long.parseLong(list.get(i).getGroup()), list.get(i).getFilePath());
                        list.remove(i);
                    } catch (Exception e) {
                        NTLog.e("EmojiFequent", e);
                    }
                }
            }
        }
    }
}
