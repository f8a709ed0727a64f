/*
 * Stores local publish drafts for the current user. Every query, save and delete filters on the
 * user id that ProfileManager returns at call time. Query builders come from DatabaseManager.
 * Queries and writes run through ThemeManager's DAO operations, and deletes go through
 * DatabaseManager. A draft is found either by key, in the LocalDraftId column, or by name, in the
 * RecommendId column. saveDraft merges an incoming draft into the first stored match. When the
 * insert check fails, it rebuilds the table and retries.
 */
package app.db;

import android.text.TextUtils;

import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.utils.DataUtils;
import com.netease.community.biz.account.ProfileManager;
import com.netease.newsreader.common.db.greendao.table.PublishLocalDraftDao;

import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;

import theme.ThemeManager;
import app.data2.PublishDraft;
import app.database.DatabaseManager;
import app.util3.JsonUtils;

public class PublishDraftManager {

    /**
     * Tag used for every log line this class writes.
     */
    private static final String PUBLISH_TAG = "PublishTableManager";

    /**
     * Returns all of the current user's drafts, newest SaveTime first.
     */
    public static List<PublishDraft> queryDrafts() {
        String userId = ProfileManager.INSTANCE.getProfile().getUserId();
        QueryBuilder<PublishDraft> builder = DatabaseManager.getInstance().queryBuilder(PublishDraft.class);
        builder.where(PublishLocalDraftDao.Properties.UserId.eq(userId));
        builder.orderDesc(PublishLocalDraftDao.Properties.SaveTime);
        List<PublishDraft> results = ThemeManager.getInstance().getDaoOperations().listQuery(builder);
        return results;
    }

    /**
     * Matches the name against the RecommendId column and returns the first match, or null when
     * none exists.
     */
    public static PublishDraft findDraftByName(String displayName) {
        String userId = ProfileManager.INSTANCE.getProfile().getUserId();
        List<PublishDraft> results = ThemeManager.getInstance().getDaoOperations().queryWhere(PublishDraft.class, PublishLocalDraftDao.Properties.UserId.eq(userId), PublishLocalDraftDao.Properties.RecommendId.eq(displayName));
        if (DataUtils.valid(results)) {
            return results.get(0);
        }
        return null;
    }

    /**
     * Matches the key against the LocalDraftId column and returns the first match, or null.
     */
    public static PublishDraft findDraftByKey(String draftId) {
        String userId = ProfileManager.INSTANCE.getProfile().getUserId();
        List<PublishDraft> results = ThemeManager.getInstance().getDaoOperations().queryWhere(PublishDraft.class, PublishLocalDraftDao.Properties.UserId.eq(userId), PublishLocalDraftDao.Properties.LocalDraftId.eq(draftId));
        if (DataUtils.valid(results)) {
            return results.get(0);
        }
        return null;
    }

    public static List<PublishDraft> queryPendingDrafts() {
        String userId = ProfileManager.INSTANCE.getProfile().getUserId();
        QueryBuilder<PublishDraft> builder = DatabaseManager.getInstance().queryBuilder(PublishDraft.class);
        // Only drafts whose type is one of these four listed values are returned, newest SaveTime
        // first.
        builder.where(PublishLocalDraftDao.Properties.UserId.eq(userId), PublishLocalDraftDao.Properties.PublishDraftType.in(10,
                20,
                12,
                22));
        builder.orderDesc(PublishLocalDraftDao.Properties.SaveTime);
        List<PublishDraft> results = ThemeManager.getInstance().getDaoOperations().listQuery(builder);
        return results;
    }

    /**
     * The given values go straight into an IN filter on the draft type, so the caller chooses
     * which types match.
     */
    public static List<PublishDraft> queryDraftsByStatus(Object... values) {
        String userId = ProfileManager.INSTANCE.getProfile().getUserId();
        List<PublishDraft> results = ThemeManager.getInstance().getDaoOperations().queryWhere(PublishDraft.class, PublishLocalDraftDao.Properties.UserId.eq(userId), PublishLocalDraftDao.Properties.PublishDraftType.in(values));
        return results;
    }

    /**
     * An empty key returns without deleting; otherwise only the current user's rows with that
     * LocalDraftId are removed.
     */
    public static void deleteDraftByKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        String userId = ProfileManager.INSTANCE.getProfile().getUserId();
        DatabaseManager.getInstance().deleteWhere(PublishDraft.class, PublishDraft.PublishDraftUris.publishDraftUri, PublishLocalDraftDao.Properties.LocalDraftId.eq(key), PublishLocalDraftDao.Properties.UserId.eq(userId));
    }

    /**
     * Same as deleteDraftByKey, but matches the RecommendId column.
     */
    public static void deleteDraftByName(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        String userId = ProfileManager.INSTANCE.getProfile().getUserId();
        DatabaseManager.getInstance().deleteWhere(PublishDraft.class, PublishDraft.PublishDraftUris.publishDraftUri, PublishLocalDraftDao.Properties.RecommendId.eq(key), PublishLocalDraftDao.Properties.UserId.eq(userId));
    }

    /**
     * Synchronized so two saves for the same key or name cannot both miss the lookup and both
     * insert. The key takes precedence over displayName. With both empty, the query is filtered by
     * user id only, so the current user's first row is taken as the match.
     */
    public static synchronized void saveDraft(String key, String displayName, PublishDraft draft, int status, boolean isWaitSend, String mediaPath) {
        // Logs the whole incoming draft as JSON before any lookup.
        NTLog.i(PUBLISH_TAG, JsonUtils.toJsonWithAdapters(draft));
        String userId = ProfileManager.INSTANCE.getProfile().getUserId();
        QueryBuilder<PublishDraft> builder = DatabaseManager.getInstance().queryBuilder(PublishDraft.class);
        if (!TextUtils.isEmpty(key)) {
            builder.where(PublishLocalDraftDao.Properties.LocalDraftId.eq(key), PublishLocalDraftDao.Properties.UserId.eq(userId));
        } else if (!TextUtils.isEmpty(displayName)) {
            builder.where(PublishLocalDraftDao.Properties.RecommendId.eq(displayName), PublishLocalDraftDao.Properties.UserId.eq(userId));
        } else {
            builder.where(PublishLocalDraftDao.Properties.UserId.eq(userId));
        }
        List<PublishDraft> results = ThemeManager.getInstance().getDaoOperations().listQuery(builder);
        if (DataUtils.valid(results)) {
            PublishDraft item = results.get(0);
            // Taking the stored row's draft id makes saveEntity overwrite that row instead of
            // adding a second one.
            draft.setDraftId(item.getDraftId());
            // The title field is set to the key even when the key is empty.
            draft.setDraftTitle(key);
            // A stored display name is kept; the argument is used only when the stored name is
            // empty.
            draft.setDisplayName(TextUtils.isEmpty(item.getDisplayName()) ? displayName : item.getDisplayName());
            // isWaitSend stamps the current time, which moves the draft to the top of newest-first
            // lists. Otherwise the original saved time is kept.
            if (isWaitSend) {
                draft.setSavedTime(System.currentTimeMillis());
            } else {
                draft.setSavedTime(item.getSavedTime());
            }
            // An empty mediaPath keeps whatever path the incoming draft already holds.
            if (!TextUtils.isEmpty(mediaPath)) {
                draft.setMediaPath(mediaPath);
            }
            draft.setStatus(status);
            ThemeManager.getInstance().getDaoOperations().saveEntity(draft, PublishDraft.PublishDraftUris.publishDraftUri);
        } else {
            if (!TextUtils.isEmpty(mediaPath)) {
                draft.setMediaPath(mediaPath);
            }
            draft.setDraftTitle(key);
            draft.setDisplayName(displayName);
            draft.setSavedTime(System.currentTimeMillis());
            draft.setStatus(status);
            // The boolean from hasEntity is taken as whether this write succeeded.
            if (!ThemeManager.getInstance().getDaoOperations().hasEntity(draft, PublishDraft.PublishDraftUris.publishDraftUri)) {
                NTLog.e(PUBLISH_TAG, "insertOrReplace failed, recreating publish_local_draft table");
                try {
                    Database db = ThemeManager.getInstance().getDaoOperations().getDaoSession().getDao(PublishDraft.class).getDatabase();
                    // Dropping and recreating the table discards every stored draft of every user
                    // before the single retry.
                    PublishLocalDraftDao.dropTable(db, true);
                    PublishLocalDraftDao.createTable(db, false);
                    if (!ThemeManager.getInstance().getDaoOperations().hasEntity(draft, PublishDraft.PublishDraftUris.publishDraftUri)) {
                        NTLog.e(PUBLISH_TAG, "retry insert after recreate still failed");
                    } else {
                        NTLog.i(PUBLISH_TAG, "retry insert after recreate success!!");
                    }
                } catch (Exception e) {
                    NTLog.e(PUBLISH_TAG, "retry insert after recreate still exception");
                    NTLog.e(PUBLISH_TAG, e);
                }
            }
        }
    }

    /**
     * Writes progress into the rating field of the current user's first draft with this key. It
     * returns that draft, or null when none matches.
     */
    public static PublishDraft updateDraftProgress(String key, float progress) {
        String userId = ProfileManager.INSTANCE.getProfile().getUserId();
        List<PublishDraft> results = ThemeManager.getInstance().getDaoOperations().queryWhere(PublishDraft.class, PublishLocalDraftDao.Properties.UserId.eq(userId), PublishLocalDraftDao.Properties.LocalDraftId.eq(key));
        if (DataUtils.valid(results)) {
            PublishDraft draft = results.get(0);
            draft.setRating(progress);
            ThemeManager.getInstance().getDaoOperations().saveEntity(draft, PublishDraft.PublishDraftUris.publishDraftUri);
            return draft;
        } else {
            return null;
        }
    }
}
