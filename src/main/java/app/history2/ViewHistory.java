/*
 * Keeps a per-account history of viewed video and rec items in the ReadHistoryCalendar table and
 * opens items from it. addRecView and addVideoView pick the type. recordView checks the type and
 * id and fills a BeanContentViewCalendar, and saveCalendar writes it on a Core task, off the
 * calling thread. Each save first removes any row found for the same content id, so viewing an
 * item again replaces its older entry. deleteByContentId removes rows on a task and then notifies
 * the cache provider, while openHistoryItem turns a stored row back into a navigation Intent.
 */
package app.history2;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.netease.cm.core.Core;
import com.netease.cm.core.call.ICallback;
import com.netease.cm.core.failure.Failure;
import com.netease.community.biz.AppRouter;
import com.netease.community.biz.account.ProfileManager;
import com.netease.community.modules.video.VideoFrom;
import com.netease.community.modules.video.VideoNavigator;
import com.netease.community.modules.video.video_api.route.VideoPageParams;
import com.netease.newsreader.common.bean.ugc.ReadAgent;
import com.netease.newsreader.common.db.tableManager.BeanContentViewCalendar;
import com.netease.newsreader.support.Support;

import java.util.Calendar;

import app.db.ReadHistoryCalendar;
import app.text2.TimeUtils;

public class ViewHistory {
    /**
     * The two stored type strings; isSupportedType accepts only these, so any other type is
     * neither recorded nor opened.
     */
    private static final String TYPE_VIDEO = "type_video";
    private static final String TYPE_REC = "type_rec";

    /**
     * Sentinel for no matching row. lookupId returns it for a null bean or an empty content id,
     * and saveCalendar checks it before deleting.
     */
    public static long INVALID_ID = -1L;

    static long resolveRecordId(BeanContentViewCalendar b) {
        return lookupId(b);
    }

    private static boolean isSupportedType(String type) {
        return TYPE_VIDEO.equals(type) || TYPE_REC.equals(type);
    }

    /**
     * A null or empty id returns at once. The change key is sent with the id only after the delete
     * task succeeds; a failure sends nothing.
     */
    public static void deleteByContentId(final String contentId) {
        if (TextUtils.isEmpty(contentId)) {
            return;
        }
        Core.task().call(new Runnable() {
            @Override
            public void run() {
                ReadHistoryCalendar.deleteByContentId(contentId);
            }
        }).enqueue(new ICallback<Void>() {
            @Override
            public void onSuccess(Void v) {
                Support.getInstance().getCacheProvider().notifyChange("key_history_delete_by_contentId", contentId);
            }

            @Override
            public void onFailure(Failure f) {

            }
        });
    }

    private static void saveCalendar(final BeanContentViewCalendar b) {
        if (b == null) {
            return;
        }

        Core.task().call(new Runnable() {
            @Override
            public void run() {
                // Removing the earlier row before inserting keeps one entry per content id, so a
                // repeat view moves the item to today instead of adding a duplicate.
                long id = resolveRecordId(b);
                if (id != INVALID_ID) {
                    ReadHistoryCalendar.deleteById(id);
                }
                // createAt holds only the day, while the millis field holds the full current time
                // rather than a month boundary.
                String createAt = TimeUtils.formatNow("yyyy-MM-dd");
                long createAtMonthMillis = Calendar.getInstance().getTime().getTime();
                b.setCreateAt(createAt);
                b.setCreateAtMonthMillis(createAtMonthMillis);
                // The signed-in user id is read when the task runs, not when the view is recorded.
                b.setAccountId(ProfileManager.INSTANCE.getProfile().getUserId());
                ReadHistoryCalendar.insert(b);
            }
        }).enqueue(new ICallback<Void>() {
            @Override
            public void onSuccess(Void v) {

            }

            @Override
            public void onFailure(Failure f) {

            }
        });
    }

    private static void recordView(
            String contentId,
            String contentType,
            String title,
            String cover,
            float videoRatio,
            int coverHeight,
            int coverWidth,
            String userId,
            String avatar,
            String nickName,
            String nickNameRemark
    ) {
        // Both guards run before anything is built, so an unsupported type or an empty id writes
        // nothing.
        if (!isSupportedType(contentType)) {
            return;
        }
        if (TextUtils.isEmpty(contentId)) {
            return;
        }

        BeanContentViewCalendar b = new BeanContentViewCalendar();
        b.setContentId(contentId);
        b.setContentType(contentType);
        b.setTitle(title);
        b.setCover(cover);
        // Numbers are stored as their string forms; for example, ratio 1.5f becomes "1.5" and
        // height 720 becomes "720".
        b.setCoverVideoRatio(String.valueOf(videoRatio));
        b.setCoverHeight(String.valueOf(coverHeight));
        b.setCoverWidth(String.valueOf(coverWidth));
        b.setUserId(userId);
        b.setAvatar(avatar);
        b.setNickName(nickName);
        b.setNickNameRemark(nickNameRemark);
        saveCalendar(b);
    }

    public static void addRecView(
            String contentId,
            String title,
            String cover,
            float videoRatio,
            int coverHeight,
            int coverWidth,
            ReadAgent r
    ) {
        // A null ReadAgent records empty strings for the author id, avatar, nickname and remark
        // instead of failing.
        recordView(
                contentId,
                TYPE_REC,
                title,
                cover,
                videoRatio,
                coverHeight,
                coverWidth,
                r != null ? r.getUserId() : "",
                r != null ? r.getHead() : "",
                r != null ? r.getNick() : "",
                r != null ? r.getNickRemark() : ""
        );
    }

    public static void addVideoView(
            String contentId,
            String title,
            String cover,
            float videoRatio,
            int coverHeight,
            int coverWidth,
            ReadAgent r
    ) {
        recordView(
                contentId,
                TYPE_VIDEO,
                title,
                cover,
                videoRatio,
                coverHeight,
                coverWidth,
                r != null ? r.getUserId() : "",
                r != null ? r.getHead() : "",
                r != null ? r.getNick() : "",
                r != null ? r.getNickRemark() : ""
        );
    }

    /**
     * Returns whatever the table lookup yields for the content id. The caller compares it with
     * INVALID_ID before deleting.
     */
    private static long lookupId(BeanContentViewCalendar beanContentViewCalendar) {
        if (beanContentViewCalendar == null) {
            return INVALID_ID;
        } else if (TextUtils.isEmpty(beanContentViewCalendar.getContentId())) {
            return INVALID_ID;
        }
        return ReadHistoryCalendar.getIdByContentId(beanContentViewCalendar.getContentId());
    }

    /**
     * Does nothing for a null bean, an unsupported type or an empty id. Video items open the video
     * page with DorlaZa as the source. Rec items open the reader detail page.
     */
    public static void openHistoryItem(Context context, BeanContentViewCalendar b) {
        if (b == null) {
            return;
        }
        String contentId = b.getContentId();
        String contentType = b.getContentType();
        if (!isSupportedType(contentType)) {
            return;
        } else if (TextUtils.isEmpty(contentId)) {
            return;
        }
        // Stays null only if neither type branch matches, which the earlier guard rules out. The
        // null check keeps startActivity from being called without an Intent.
        Intent navigateIntent = null;
        if (TYPE_VIDEO.equals(contentType)) {
            navigateIntent = VideoNavigator.buildIntent(context, new VideoPageParams(contentId)
                    .from(VideoFrom.DorlaZa, ""));
        } else if (TYPE_REC.equals(contentType)) {
            navigateIntent = AppRouter.createReaderDetailIntent(context, contentId);
        }
        if (navigateIntent != null) {
            context.startActivity(navigateIntent);
        }
    }
}
