/*
 * Maintains two emoji groups in EmojiManager: "-100" for emojis added through addCustomEmoji and
 * "-101" for recently used ones. It also builds the list a picker can show. addRecentEmoji moves a
 * used emoji to the front, sorts, and trims everything past the seventh entry, deleting the
 * dropped files. getAvailableEmojis merges EmojiManager's values and list and keeps only emojis
 * whose files exist. isFrequentReady reports whether that list holds at least seven entries with
 * files on disk.
 */
package app.emoji;

import android.text.TextUtils;

import com.netease.cm.core.log.NTLog;
import com.netease.community.modules.comment.api.data.Emoji;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class FrequentEmojiManager {
    public FrequentEmojiManager() {
    }

    /**
     * Emojis for which EmojiUtils.isDeleteEmoji is true are never stored; others are timestamped
     * and filed under group -100.
     */
    public static void addCustomEmoji(Emoji emoji) {
        if (emoji != null && !EmojiUtils.isDeleteEmoji(emoji)) {
            emoji.setAddTime(System.currentTimeMillis());
            emoji.setGroup("-100");
            EmojiManager.getInstance().addEmoji(emoji);
        }
    }

    /**
     * Needs a non-delete emoji whose file exists. A clone is stored, so the caller's object keeps
     * its own group and time. An equal entry already in the list is removed and its file deleted
     * before the clone goes first, so a reused emoji moves to the front instead of being
     * duplicated.
     */
    public static void addRecentEmoji(Emoji emoji) {
        if (emoji != null && !EmojiUtils.isDeleteEmoji(emoji) && !TextUtils.isEmpty(emoji.getFilePath()) && new File(emoji.getFilePath()).exists()) {
            emoji = emoji.clone();
            emoji.setAddTime(System.currentTimeMillis());
            emoji.setGroup("-101");
            List<Emoji> list = EmojiManager.getInstance().getEmojiValues();
            if (list.contains(emoji)) {
                list.remove(emoji);
                EmojiManager.deleteEmojiFile(Long.parseLong(emoji.getGroup()), emoji.getFilePath());
            }
            list.add(0, emoji);
            EmojiManager.getInstance().addEmoji(emoji);
            // After sorting, everything from index 7 on is dropped. With 9 entries, indexes 7 and
            // 8 lose their files and leave the list, and --i keeps the loop on the slot the next
            // entry shifts into. An entry whose delete throws is logged and kept.
            Collections.sort(list);
            if (list.size() >= 7) {
                for(int i = 7; i < list.size(); ++i) {
                    if (list.get(i) != null) {
                        try {
                            EmojiManager.deleteEmojiFile(Long.parseLong((list.get(i)).getGroup()), (list.get(i)).getFilePath());
                            list.remove(i);
                            --i;
                        } catch (Exception e) {
                            NTLog.e("EmojiFequent", e);
                        }
                    }
                }
            }
        }
    }

    /**
     * Recent values come first, then the list. An emoji is skipped if its file is gone or an equal
     * one was already taken, and the merged result is put in Emoji's natural order.
     */
    public static List<Emoji> getAvailableEmojis() {
        List<Emoji> availableEmojis = new ArrayList<>();
        List<Emoji> recentEmojis = EmojiManager.getInstance().getEmojiValues();
        Emoji emoji;
        if (recentEmojis != null && recentEmojis.size() > 0) {
            for (Iterator iterator = recentEmojis.iterator(); iterator.hasNext(); ) {
                // An element that cannot be read as an Emoji becomes null and is skipped.
                try {
                    emoji = (Emoji)iterator.next();
                } catch (Exception e) {
                    e.printStackTrace();
                    emoji = null;
                }
                if (emoji == null) {
                    continue;
                }
                if (emoji.getFilePath() != null && new File(emoji.getFilePath()).exists() && !availableEmojis.contains(emoji)) {
                    availableEmojis.add(emoji);
                }
            }
        }

        List<Emoji> frequentEmojis = EmojiManager.getInstance().getEmojiList();
        if (frequentEmojis != null && frequentEmojis.size() > 0) {
            for (Iterator iterator = frequentEmojis.iterator(); iterator.hasNext(); ) {
                try {
                    emoji = (Emoji)iterator.next();
                } catch (Exception e) {
                    e.printStackTrace();
                    emoji = null;
                }
                if (emoji == null) {
                    continue;
                }
                if (emoji.getFilePath() != null && new File(emoji.getFilePath()).exists() && !availableEmojis.contains(emoji)) {
                    availableEmojis.add(emoji);
                }
            }
        }

        Collections.sort(availableEmojis);
        return availableEmojis;
    }

    public static boolean isFrequentReady() {
        return allFrequentFilesExist();
    }

    /**
     * True only with at least seven entries and a file on disk for every one: six present files
     * give false, and so do eight entries with one file missing.
     */
    private static boolean allFrequentFilesExist() {
        List<Emoji> frequentEmojis = EmojiManager.getInstance().getEmojiList();
        if (frequentEmojis != null && frequentEmojis.size() >= 7) {
            for(int i = 0; i < frequentEmojis.size(); ++i) {
                Emoji emoji = frequentEmojis.get(i);
                if (emoji != null && emoji.getFilePath() != null && new File(emoji.getFilePath()).exists()) {
                    continue;
                }
                return false;
            }
            return true;
        } else {
            return false;
        }
    }
}
