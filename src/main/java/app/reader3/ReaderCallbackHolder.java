/*
 * Holds one static ReaderCallback that other code fetches through getCallback. Through it, callers
 * record read progress, build bottom bars and sheets, share, report, and read the current document
 * and display settings.
 */
package app.reader3;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.netease.community.biz.reader.detail.beans.IDetailBean;
import com.netease.newsreader.common.bean.ugc.ReadAgent;
import com.netease.newsreader.common.view.BottomSheetFragment;

import feed.immersive.ImmersiveContract;
import request2.Request2;

public class ReaderCallbackHolder {
    private static ReaderCallback callback;

    public static ReaderCallback getCallback() {
        // Returns null until setCallback has first been called.
        return callback;
    }

    public static void setCallback(ReaderCallback callback) {
        // A null argument throws NullPointerException instead of clearing the field, so once the
        // field is set it stays non-null; a later call replaces the earlier callback.
        if (callback != null) {
            ReaderCallbackHolder.callback = callback;
        } else {
            throw new NullPointerException("必须设置一个callback");
        }
    }

    public interface ReaderCallback {

        void recordReadProgress(String docId, String postId, String sourceId, float progress,
                                int effectiveReadTime, int effectiveInteractTime, ReadAgent readAgent);

        /**
         * The holder itself calls none of these methods; it only stores the implementation.
         */
        Request2 createBottomBar(String docId);

        void showShareDialog(FragmentActivity activity);

        void reportAction(int level, View view, String docId, String postId, String sourceId, int objectType, String functionId);

        BottomSheetFragment createBottomSheet(boolean shield, IDetailBean bean, boolean rejectLike, ImmersiveContract.ImmersiveHost host);

        void launchReport(Context context, String category, String title, String docId, String replyId);
        int getThemeMode();
        String getDocId();

        String getPostId();

        String getSourceName();

        String getCategory();
        int getReadMode();
    }
}
