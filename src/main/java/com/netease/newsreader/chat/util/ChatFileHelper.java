package com.netease.newsreader.chat.util;

import android.text.TextUtils;

import com.netease.newsreader.chat.nim.NimController;
import com.netease.newsreader.chat_api.db.NimDbManager;

import java.io.File;

/**
 * The local copies of received chat files (kept per conversation, see FileUtils2).
 */
public final class ChatFileHelper {

    public static final ChatFileHelper INSTANCE = new ChatFileHelper();

    private ChatFileHelper() {
    }

    /**
     * Deletes every conversation's local copy of the file at url, and the file records of the
     * copies deleted.
     */
    public void removeFile(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        File[] dirs = new File(FileUtils2.Companion.resolveImRootDir()).listFiles(File::isDirectory);
        if (dirs == null) {
            return;
        }
        NimDbManager database = NimController.INSTANCE.getDatabase();
        for (File dir : dirs) {
            File file = new File(FileUtils2.Companion.buildFilePath(dir.getName(), url));
            if (file.exists() && file.delete() && database != null) {
                database.deleteFileRecordsByFilePath(file.getAbsolutePath());
            }
        }
    }
}
