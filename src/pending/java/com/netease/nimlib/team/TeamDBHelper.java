/*
 * Stores teams, team members and team join actions in the local database. Most team and member
 * calls go to TeamDBHelperV2 or TeamDBHelperV1 depending on SdkContext.isV2Enabled(), and a few
 * always go to TeamDBHelperV2. The join-action methods build their own SQL on the team_join_action
 * table. They match a row by server_id when it has one, and otherwise by sender, target, team id
 * and team type plus create_time or action_status. Multi-row writes join a transaction the caller
 * already holds or open their own, and they split input into batches so each statement binds a
 * bounded number of parameters. Team rows are read by column position and then given member bits,
 * fetched in bulk for the current account.
 */
package com.netease.nimlib.team;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.netease.nimlib.CurrentAccountHelper;
import com.netease.nimlib.SdkContext;
import com.netease.nimlib.database.DatabaseManager;
import com.netease.nimlib.database.DatabaseProvider;
import com.netease.nimlib.database.SqlDatabase;
import com.netease.nimlib.database.wrapper.DatabaseWrapper;
import com.netease.nimlib.notification.FollowNotifier;
import com.netease.nimlib.log.core.base.Logger2;
import com.netease.nimlib.utils.CollectionUtils;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.sdk.v2.setting.enums.V2NIMTeamMessageMuteMode;
import com.netease.nimlib.sdk.v2.team.enums.V2NIMTeamJoinActionStatus;
import com.netease.nimlib.sdk.v2.team.enums.V2NIMTeamJoinActionTeamType;
import com.netease.nimlib.sdk.v2.team.enums.V2NIMTeamJoinActionType;
import com.netease.nimlib.sdk.v2.team.enums.V2NIMTeamType;
import com.netease.nimlib.sdk.v2.team.model.V2NIMTeamJoinActionInfo;
import com.netease.nimlib.v2.team.model.TeamJoinAction;
import com.netease.nimlib.v2.team.data.TeamMemberRef;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class TeamDBHelper {
    private static final String TAG = "TeamDBHelper";
    /**
     * Upper limit on team ids placed in one IN list by queryBitsOneBatch. Adding the trailing
     * account parameter, each statement binds at most 901 values.
     */
    private static final int MAX_BIND_IN_ONE_BATCH = 900;

    /**
     * The join-action overloads pass this SqlDatabase where a DatabaseWrapper is expected. Every
     * public join-action entry point without a db argument therefore works on the database held by
     * DatabaseManager.
     */
    static SqlDatabase database() {
        return DatabaseManager.getInstance().getDatabase();
    }

    /**
     * Deletes join-action rows that never received a server_id, ended as AGREED or REJECTED, and
     * have update_time in the closed range from startTime to endTime. A row stamped exactly at
     * either bound is removed too.
     */
    public static void deleteFinishTeamJoinActionWithoutServerId(long startTime, long endTime) {
        deleteFinishTeamJoinActionWithoutServerId(database(), startTime, endTime);
    }

    private static void deleteFinishTeamJoinActionWithoutServerId(DatabaseWrapper db, long startTime, long endTime) {
        try {
            // The parentheses around the two action_status tests matter. Without them, AND would
            // bind tighter than OR, so a REJECTED row inside the time range would be deleted even
            // if it already had a server_id.
            StringBuilder sql = new StringBuilder();
            sql.append("DELETE FROM ");
            sql.append("team_join_action");
            sql.append(" WHERE ");
            sql.append("server_id");
            sql.append(" IS NULL");
            sql.append(" AND (");
            sql.append("action_status");
            sql.append("=?");
            sql.append(" OR ");
            sql.append("action_status");
            sql.append("=?");
            sql.append(" ) AND ");
            sql.append("update_time");
            sql.append(">=?");
            sql.append(" AND ");
            sql.append("update_time");
            sql.append("<=?");

            // Bind order follows the placeholders: AGREED, then REJECTED, then the start and end
            // times, all as decimal strings.
            List<String> args = new ArrayList<>();
            args.add(String.valueOf(V2NIMTeamJoinActionStatus.V2NIM_TEAM_JOIN_ACTION_STATUS_AGREED.getValue()));
            args.add(String.valueOf(V2NIMTeamJoinActionStatus.V2NIM_TEAM_JOIN_ACTION_STATUS_REJECTED.getValue()));
            args.add(String.valueOf(startTime));
            args.add(String.valueOf(endTime));

            // execSQL does not report how many rows were removed, so the debug line below cannot
            // tell a match from no match.
            db.execSQL(sql.toString(), args.toArray());

            Logger2.debug(TAG, "deleteInitTeamJoinActionWithoutServerId: deleted finish records without serverId, " +
                    "startTime=" + startTime + ", endTime=" + endTime);
        } catch (Throwable e) {
            // A failure is logged and swallowed, so the caller cannot tell that nothing was
            // deleted.
            Logger2.error(TAG, "deleteInitTeamJoinActionWithoutServerId error", e);
        }
    }

    // 简易删除失败不影响主流程
    public static void cleanupTeamJoinActionsWithoutServerIdInTimeRange(V2NIMTeamJoinActionInfo actionInfo, long timeOffset) {
        // Deletes rows without a server_id that repeat actionInfo's identity and status, with
        // update_time within timeOffset of actionInfo's update time. Errors are only logged, so
        // the calling flow continues either way.
        cleanupTeamJoinActionsWithoutServerIdInTimeRange(database(), actionInfo, timeOffset);
    }


    /**
     * Uses every identity field of actionInfo, so getTeamType() and getActionStatus() must be
     * non-null. Otherwise getValue() throws inside the try, and the exception is caught and
     * logged.
     */
    private static void cleanupTeamJoinActionsWithoutServerIdInTimeRange(DatabaseWrapper db, V2NIMTeamJoinActionInfo actionInfo, long timeOffset) {
        try {
            // The window always ends with min no greater than max, whatever the sign of
            // timeOffset. With update time 10000, an offset of -500 gives 9500 to 10000, an offset
            // of 300 gives 10000 to 10300, and an offset of 0 matches only rows stamped exactly
            // 10000.
            long minUpdateTime;
            long maxUpdateTime;

            // 根据时间差的正负值，确定删除的时间范围
            if (timeOffset < 0) {
                minUpdateTime = actionInfo.getUpdateTimestamp() + timeOffset; // 较小的时间戳
                maxUpdateTime = actionInfo.getUpdateTimestamp();
            } else {
                minUpdateTime = actionInfo.getUpdateTimestamp();
                maxUpdateTime = actionInfo.getUpdateTimestamp() + timeOffset; // 较大的时间戳
            }


            // Only rows without a server_id are touched. Rows the server has already assigned an
            // id to are kept even when every other field matches.
            StringBuilder sql = new StringBuilder();
            sql.append("DELETE FROM ");
            sql.append("team_join_action");
            sql.append(" WHERE ");
            sql.append("from_account");
            sql.append("=?");
            sql.append(" AND ");
            sql.append("target_account");
            sql.append("=?");
            sql.append(" AND ");
            sql.append("team_id");
            sql.append("=?");
            sql.append(" AND ");
            sql.append("team_type");
            sql.append("=?");
            sql.append(" AND ");
            sql.append("server_id");
            sql.append(" IS NULL");
            sql.append(" AND ");
            sql.append("action_status");
            sql.append("=?");
            sql.append(" AND ");
            sql.append("update_time");
            sql.append(">=?");
            sql.append(" AND ");
            sql.append("update_time");
            sql.append("<=?");

            // The order of arguments must mirror the seven placeholders. Team type and status are
            // bound as the text of their getValue() numbers, and the window bounds come last as
            // min then max.
            List<String> args = new ArrayList<>();
            args.add(actionInfo.getFromAccountId());
            args.add(actionInfo.getTargetAccountId());
            args.add(actionInfo.getTeamId());
            args.add(String.valueOf(actionInfo.getTeamType().getValue()));
            args.add(String.valueOf(actionInfo.getActionStatus().getValue()));
            args.add(String.valueOf(minUpdateTime)); // updateTime >= minUpdateTime
            args.add(String.valueOf(maxUpdateTime)); // updateTime <= maxUpdateTime

            // All seven values are bound as parameters rather than spliced into the text, so
            // account ids containing quotes cannot change the statement.
            db.execSQL(sql.toString(), args.toArray());

            Logger2.debug(TAG, "cleanupTeamJoinActionsWithoutServerIdInTimeRange: deleted finish records without serverId," +
                    "actionInfo = " + actionInfo + ",timeOffset = " + timeOffset);

        } catch (Throwable e) {
            Logger2.error(TAG, "cleanupTeamJoinActionsWithoutServerIdInTimeRange error", e);
        }
    }

    /**
     * The argument named timestamp becomes the private method's offset and is bound to SQL OFFSET.
     * It is not compared with any time column.
     */
    public static List<V2NIMTeamJoinActionInfo> queryTeamJoinActionInfoList(List<V2NIMTeamJoinActionType> actionTypeList,
                                                                            long timestamp,
                                                                            int limit,
                                                                            List<V2NIMTeamJoinActionStatus> actionStatusList) {
        return queryTeamJoinActionInfoList(database(), actionTypeList, timestamp, limit, actionStatusList);
    }

    /**
     * Builds an optional WHERE from the status and type lists, orders by update_time newest first,
     * and pages with LIMIT/OFFSET. For example, two statuses, one type, limit 20 and offset 40
     * give WHERE action_status IN (?,?) AND action_type IN (?) ... DESC LIMIT ? OFFSET ?, with
     * five arguments in that order.
     */
    private static List<V2NIMTeamJoinActionInfo> queryTeamJoinActionInfoList(DatabaseWrapper db,
                                                                             List<V2NIMTeamJoinActionType> actionTypeList,
                                                                             long offset,
                                                                             int limit,
                                                                             List<V2NIMTeamJoinActionStatus> actionStatusList) {
        List<V2NIMTeamJoinActionInfo> result = new ArrayList<>();
        List<String> queryArgs = new ArrayList<>();

        StringBuilder whereClause = new StringBuilder();
        boolean hasWhere = false;

        // 构建查询条件
        String baseQuery = "SELECT * FROM " + "team_join_action";

        // Each filter is applied only when its list is non-null and non-empty. With both lists
        // empty there is no WHERE clause, and the page is taken from every row in the table.
        if (actionStatusList != null && !actionStatusList.isEmpty()) {
            whereClause.append("action_status")
                    .append(" IN (")
                    .append(TextUtils.join(",", Collections.nCopies(actionStatusList.size(), "?")))
                    .append(")");
            hasWhere = true;

            for (V2NIMTeamJoinActionStatus status : actionStatusList) {
                queryArgs.add(String.valueOf(status.getValue()));
            }
        }

        if (actionTypeList != null && !actionTypeList.isEmpty()) {
            // The AND is added only after the status filter has written something. This prevents
            // the clause from starting with a bare AND.
            if (hasWhere) {
                whereClause.append(" AND ");
            }
            whereClause.append("action_type")
                    .append(" IN (")
                    .append(TextUtils.join(",", Collections.nCopies(actionTypeList.size(), "?")))
                    .append(")");
            hasWhere = true;

            for (V2NIMTeamJoinActionType actionType : actionTypeList) {
                queryArgs.add(String.valueOf(actionType.getValue()));
            }
        }

        // 构建完整查询语句
        StringBuilder finalQuery = new StringBuilder(baseQuery);
        if (hasWhere) {
            finalQuery.append(" WHERE ").append(whereClause);
        }
        // LIMIT and OFFSET placeholders come after all IN placeholders, so limit and offset must
        // be added to queryArgs last and in that order.
        finalQuery.append(" ORDER BY ").append("update_time")
                .append(" DESC LIMIT ? OFFSET ?");

        // 添加分页参数
        queryArgs.add(String.valueOf(limit));
        queryArgs.add(String.valueOf(offset));

        // The cursor is closed by try-with-resources. Rows that fromCursorToTeamJoinAction cannot
        // map come back as null and are skipped. A query error keeps whatever rows were already
        // added.
        try (Cursor cursor = db.rawQuery(finalQuery.toString(), queryArgs.toArray(new String[0]))) {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    TeamJoinAction actionInfo = fromCursorToTeamJoinAction(cursor);
                    if (actionInfo != null) {
                        result.add(actionInfo);
                    }
                }
            }
        } catch (Exception e) {
            Logger2.error(TAG, "queryTeamJoinActionInfoList failed", e);
        }


        // The log reports list sizes, not contents, and counts a null list as 0.
        Logger2.info(TAG, "queryTeamJoinActionInfoList: found " + result.size() +
                " records with types=" + (actionTypeList != null ? actionTypeList.size() : 0) +
                ", status=" + (actionStatusList != null ? actionStatusList.size() : 0) +
                ", offset=" + offset + ", limit=" + limit);

        return result;
    }

    /**
     * 将Cursor转换为V2NIMTeamJoinActionInfo对象
     */
    private static TeamJoinAction fromCursorToTeamJoinAction(Cursor cursor) {
        // Columns are found by name, so any column order from SELECT * works. from_account,
        // team_id and action_status are required. Other missing columns fall back to defaults:
        // empty target, team type 0, times 0, read false, and null strings.
        try {
            // 获取列索引
            int serverIdIdx = cursor.getColumnIndex("server_id");
            int fromAccountIdx = cursor.getColumnIndex("from_account");
            int targetAccountIdx = cursor.getColumnIndex("target_account");
            int teamIdIdx = cursor.getColumnIndex("team_id");
            int teamTypeIdx = cursor.getColumnIndex("team_type");
            int operatorIdx = cursor.getColumnIndex("operator_account");
            int postscriptIdx = cursor.getColumnIndex("postscript");
            int createTimeIdx = cursor.getColumnIndex("create_time");
            int updateTimeIdx = cursor.getColumnIndex("update_time");
            int actionTypeIdx = cursor.getColumnIndex("action_type");
            int actionStatusIdx = cursor.getColumnIndex("action_status");
            int readIdx = cursor.getColumnIndex("read");
            int serverExtensionIdx = cursor.getColumnIndex("server_extension");
            int postscriptHistoryIdx = cursor.getColumnIndex("postscript_history");

            // 检查必要的列是否存在
            if (fromAccountIdx == -1 || teamIdIdx == -1 || actionStatusIdx == -1) {
                // Returning null here makes every caller skip the row instead of failing the whole
                // query.
                Logger2.warn(TAG, "fromCursorToTeamJoinAction: missing required columns");
                return null;
            }

            // 从Cursor中读取数据
            String serverId = serverIdIdx != -1 ? cursor.getString(serverIdIdx) : null;
            String fromAccountId = cursor.getString(fromAccountIdx);
            // A missing target_account column yields an empty string rather than null. This
            // matches the empty-string binding used when rows without a server_id are matched by
            // target.
            String targetAccountId = targetAccountIdx != -1 ? cursor.getString(targetAccountIdx) : "";
            String teamId = cursor.getString(teamIdIdx);
            int teamTypeValue = teamTypeIdx != -1 ? cursor.getInt(teamTypeIdx) : 0;
            String operatorAccountId = operatorIdx != -1 ? cursor.getString(operatorIdx) : null;
            String postscript = postscriptIdx != -1 ? cursor.getString(postscriptIdx) : null;
            long createTime = createTimeIdx != -1 ? cursor.getLong(createTimeIdx) : 0;
            long updateTime = updateTimeIdx != -1 ? cursor.getLong(updateTimeIdx) : 0;
            int actionTypeValue = actionTypeIdx != -1 ? cursor.getInt(actionTypeIdx) : 0;
            int actionStatusValue = cursor.getInt(actionStatusIdx);
            // read is true only when the stored value is exactly 1. Zero, any other number, SQL
            // NULL (getInt gives 0) or a missing column all read as false.
            boolean isRead = readIdx != -1 ? cursor.getInt(readIdx) == 1 : false;
            String serverExtension = serverExtensionIdx != -1 ? cursor.getString(serverExtensionIdx) : null;
            String postscriptHistory = postscriptHistoryIdx != -1 ? cursor.getString(postscriptHistoryIdx) : null;

            // 转换枚举类型
            V2NIMTeamType teamType = V2NIMTeamType.typeOfValue(teamTypeValue);
            V2NIMTeamJoinActionType actionType = V2NIMTeamJoinActionType.typeOfValue(actionTypeValue);
            V2NIMTeamJoinActionStatus actionStatus = V2NIMTeamJoinActionStatus.typeOfValue(actionStatusValue);

            // 创建对象
            TeamJoinAction info = new TeamJoinAction();
            info.setServerId(serverId);
            info.setFromAccountId(fromAccountId);
            info.setTargetAccountId(targetAccountId);
            info.setTeamId(teamId);
            info.setTeamType(teamType);
            info.setOperatorAccountId(operatorAccountId);
            info.setPostscript(postscript);
            // create_time maps to setTimestamp and update_time to setUpdateTimestamp. toValues
            // writes them back the same way, and the no-server-id match paths compare
            // getTimestamp() against create_time.
            info.setTimestamp(createTime);
            info.setUpdateTimestamp(updateTime);
            info.setActionType(actionType);
            info.setActionStatus(actionStatus);
            info.setRead(isRead);
            info.setServerExtension(serverExtension);
            info.setPostscriptHistory(postscriptHistory);

            return info;

        } catch (Exception e) {
            // Any read or conversion error becomes null, which the cursor loops treat as a row to
            // drop.
            Logger2.error(TAG, "fromCursorToTeamJoinAction failed", e);
            return null;
        }
    }

    /**
     * Always answered by TeamDBHelperV2, whatever isV2Enabled reports.
     */
    public static Map<String, V2NIMTeamMessageMuteMode> getAllMyMemberBits() {
        return TeamDBHelperV2.getAllMyMemberBits();
    }

    /**
     * This and the other one-line dispatchers below send the call to TeamDBHelperV2 when
     * SdkContext.isV2Enabled() is true, and to TeamDBHelperV1 otherwise.
     */
    public static Set<String> getExistTeamIdById(Set<String> teamIdSet) {
        if (SdkContext.isV2Enabled()) {
            return TeamDBHelperV2.getExistTeamIdById(teamIdSet);
        } else {
            return TeamDBHelperV1.getExistTeamIdById(teamIdSet);
        }
    }

    public static long getMemberBits(String teamId) {
        if (SdkContext.isV2Enabled()) {
            return TeamDBHelperV2.getMemberBits(teamId);
        }
        return TeamDBHelperV1.getMemberBits(teamId);
    }

    /**
     * Reads from the table named tuser whatever isV2Enabled reports, unlike getMemberBits, which
     * dispatches between V1 and V2.
     */
    public static Map<String, Long> getMemberBitsBatch(List<String> teamIds) {
        return getMemberBitsBatch(database(), teamIds, "tuser");
    }

    /**
     * Returns a map from team id to the bits stored for the current account. Ids with no row are
     * left out of the map, not mapped to 0. A null or empty input returns an empty map without
     * touching the database.
     */
    public static Map<String, Long> getMemberBitsBatch(SqlDatabase db, Collection<String> teamIds, String from) {
        Map<String, Long> result = new HashMap<>();
        if (CollectionUtils.isEmpty(teamIds)) {
            return result;
        }

        // The LinkedHashSet drops repeated ids but keeps first-seen order, so [t1, t2, t1] is
        // queried as [t1, t2].
        Set<String> distinctTeamIds = new LinkedHashSet<>(teamIds);
        List<String> toQueryTeamIds = new ArrayList<>(MAX_BIND_IN_ONE_BATCH);
        for (String teamId : distinctTeamIds) {
            toQueryTeamIds.add(teamId);
            // The buffer is flushed whenever it reaches MAX_BIND_IN_ONE_BATCH and then cleared for
            // reuse. For example, 1950 distinct ids run three queries of 900, 900 and 150 ids.
            if (toQueryTeamIds.size() == MAX_BIND_IN_ONE_BATCH) {
                queryBitsOneBatch(db, from, toQueryTeamIds, result);
                toQueryTeamIds.clear();
            }
        }

        // This flushes the remainder left after the last full batch. It never runs an empty IN
        // list, because the buffer is checked first.
        if (!toQueryTeamIds.isEmpty()) {
            queryBitsOneBatch(db, from, toQueryTeamIds, result);
        }

        Logger2.debug(TAG, "get member bits batch from " + from + " , origin size=" + teamIds.size() + ", unique size=" + distinctTeamIds.size()
                + ", result size=" + result.size());
        return result;
    }

    /**
     * from is concatenated into the statement as a table name, not bound. It must name a table
     * with tid, bits and account columns. Exceptions from rawQuery are not caught here and reach
     * the caller after the cursor is closed.
     */
    private static void queryBitsOneBatch(SqlDatabase db, String from, List<String> teamIds, Map<String, Long> result) {
        StringBuilder queryPlaceholder = new StringBuilder();
        for (int i = 0; i < teamIds.size(); i++) {
            if (i > 0) {
                queryPlaceholder.append(',');
            }
            queryPlaceholder.append('?');
        }

        // For three ids the statement reads SELECT tid, bits FROM <from> WHERE tid IN (?,?,?) AND
        // account = ?, with four arguments.
        String query = "SELECT tid, bits" +
                " FROM " + from +
                " WHERE tid" +
                " IN (" + queryPlaceholder + ")" +
                " AND account = ?";
        String[] queryArgs = new String[teamIds.size() + 1];
        for (int i = 0; i < teamIds.size(); i++) {
            queryArgs[i] = teamIds.get(i);
        }
        // The account placeholder is the last one in the statement, so the current account id
        // fills the slot after all team ids.
        queryArgs[teamIds.size()] = CurrentAccountHelper.getCurrentAccountId();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(query, queryArgs);
            // put overwrites, so if a tid matched more than one row, the last row read decides the
            // bits.
            while (cursor != null && cursor.moveToNext()) {
                result.put(cursor.getString(0), cursor.getLong(1));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static TeamMemberType getMemberType(String tid, String account) {
        if (SdkContext.isV2Enabled()) {
            return TeamDBHelperV2.getMemberType(tid, account);
        } else {
            return TeamDBHelperV1.getMemberType(tid, account);
        }
    }

    /**
     * Inserts each non-null action as a new team_join_action row. If the caller already has a
     * transaction open, the inserts join it and the caller commits. Otherwise this method opens,
     * marks and ends its own transaction.
     */
    public static void insertTeamJoinActions(DatabaseWrapper db, List<TeamJoinAction> actionInfos) {
        if (CollectionUtils.isEmpty(actionInfos)) {
            Logger2.info(TAG, "insertTeamJoinAction: result list is empty");
            return;
        }
        // Checked once before any work, so the finally block ends only a transaction that this
        // method itself began.
        boolean isTransaction = db.inTransaction();
        try {
            // 开启事务
            if (!isTransaction) {
                db.beginTransaction();
            }

            for (TeamJoinAction actionInfo : actionInfos) {
                // Null entries are skipped without error, but they are still counted in the size
                // logged below.
                if (actionInfo == null) {
                    continue;
                }
                // The row id returned by insert is not checked, so a rejected row does not stop
                // the loop.
                db.insert("team_join_action", null, toValues(actionInfo));
            }
            if (!isTransaction) {
                db.setTransactionSuccessful();
            }


            Logger2.info(TAG, "insertTeamJoinAction: successfully inserted " + actionInfos.size() + " records");

        } catch (Exception e) {
            // On an exception in a self-opened transaction, setTransactionSuccessful is skipped
            // before endTransaction runs. When joined to the caller's transaction, the error is
            // only logged and not rethrown to that caller.
            Logger2.error(TAG, "insertTeamJoinAction: failed to insert records", e);
        } finally {
            if (!isTransaction) {
                db.endTransaction();
            }
        }
    }

    /**
     * Maps every stored column of a TeamJoinAction, in the same form that
     * fromCursorToTeamJoinAction reads back. Action type, action status and team type must be
     * non-null because getValue() is called on each.
     */
    private static ContentValues toValues(TeamJoinAction info) {
        ContentValues values = new ContentValues();
        values.put("server_id", info.getServerId());
        values.put("from_account", info.getFromAccountId());
        values.put("target_account", info.getTargetAccountId());
        values.put("operator_account", info.getOperatorAccountId());
        values.put("postscript", info.getPostscript());
        values.put("postscript_history", info.getPostscriptHistory());
        values.put("create_time", info.getTimestamp());
        values.put("update_time", info.getUpdateTimestamp());
        // Enums are stored as their numeric getValue(), and read is stored as 1 or 0, matching the
        // reads and WHERE clauses elsewhere in this class.
        values.put("action_type", info.getActionType().getValue());
        values.put("action_status", info.getActionStatus().getValue());
        values.put("team_id", info.getTeamId());
        values.put("team_type", info.getTeamType().getValue());
        values.put("read", info.isRead() ? 1 : 0);
        values.put("server_extension", info.getServerExtension());
        return values;
    }

    /**
     * isMyTeam, isValidTeam, queryAllMyTeamMember and queryAllMyTeams always delegate to
     * TeamDBHelperV2, with no check of isV2Enabled.
     */
    public static boolean isMyTeam(String tid) {
        return TeamDBHelperV2.isMyTeam(tid);
    }

    public static boolean isValidTeam(String tid) {
        return TeamDBHelperV2.isValidTeam(tid);
    }

    public static List<TeamMemberInfo> queryAllMyTeamMember() {
        return TeamDBHelperV2.queryAllMyTeamMember();
    }

    /**
     * The no-argument overloads here and below pass the String returned by
     * DatabaseProvider.getDatabase() to the overload that takes a db name.
     */
    public static List<Team> queryAllMyTeams() {
        return queryAllMyTeams(DatabaseProvider.getDatabase());
    }

    public static List<Team> queryAllMyTeams(String db) {
        return TeamDBHelperV2.queryAllMyTeams(db);
    }

    public static List<String> queryAllTeamId() {
        return queryAllTeamId(DatabaseProvider.getDatabase());
    }

    public static List<String> queryAllTeamId(String db) {
        if (SdkContext.isV2Enabled()) {
            return TeamDBHelperV2.queryAllTeamId(db);
        } else {
            return TeamDBHelperV1.queryAllTeamId(db);
        }
    }

    public static ArrayList<Team> queryAllTeams() {
        return queryAllTeams(DatabaseProvider.getDatabase());
    }

    public static ArrayList<Team> queryAllTeams(String db) {
        if (SdkContext.isV2Enabled()) {
            return TeamDBHelperV2.queryAllTeams(db);
        } else {
            return TeamDBHelperV1.queryAllTeams(db);
        }
    }

    /**
     * Clears teams in whichever helper isV2Enabled selects, using the db value from
     * DatabaseProvider.
     */
    public static void clearAllTeams() {
        clearAllTeams(DatabaseProvider.getDatabase());
    }

    private static void clearAllTeams(String db) {
        if (SdkContext.isV2Enabled()) {
            TeamDBHelperV2.clearAllTeams(db);
        } else {
            TeamDBHelperV1.clearAllTeams(db);
        }
    }

    /**
     * Finds rows still in INIT status whose sender, target, team id and team type match any action
     * in the batch. Each match is added to result under a composite key. Each action contributes
     * four arguments after the one status argument, so a batch of 100 actions binds 401 values.
     */
    private static void queryInitTeamJoinActionInfoListBatch(DatabaseWrapper db, Collection<TeamJoinAction> actionInfos, Map<String, List<TeamJoinAction>> result) {
        if (CollectionUtils.isEmpty(actionInfos)) {
            return;
        }

        StringBuilder sql = new StringBuilder();
        List<String> args = new ArrayList<>();
        // The status test sits outside the parenthesised OR group, so it applies to every
        // per-action alternative and not just the first.
        sql.append("action_status");
        sql.append("=? AND (");
        args.add(String.valueOf(V2NIMTeamJoinActionStatus.V2NIM_TEAM_JOIN_ACTION_STATUS_INIT.getValue()));

        boolean first = true;
        for (TeamJoinAction actionInfo : actionInfos) {
            if (!first) {
                sql.append(" OR ");
            }
            sql.append("(");
            sql.append("from_account");
            sql.append("=? AND ");
            sql.append("target_account");
            sql.append("=? AND ");
            sql.append("team_id");
            sql.append("=? AND ");
            sql.append("team_type");
            sql.append("=?)");

            args.add(actionInfo.getFromAccountId());
            args.add(actionInfo.getTargetAccountId());
            args.add(actionInfo.getTeamId());
            args.add(String.valueOf(actionInfo.getTeamType().getValue()));
            first = false;
        }
        sql.append(")");

        String query = "SELECT * FROM " + "team_join_action" + " WHERE " + sql;

        try (Cursor cursor = db.rawQuery(query, args.toArray(new String[0]))) {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    TeamJoinAction info = fromCursorToTeamJoinAction(cursor);
                    if (info != null) {
                        // Key format is from_target_teamId_teamType. For example, sender a1,
                        // target b2, team t9 and type value 1 give a1_b2_t9_1. Callers must build
                        // the same string to look up the list.
                        String key = info.getFromAccountId() + "_" + info.getTargetAccountId() +
                                "_" + info.getTeamId() + "_" + info.getTeamType().getValue();

                        List<TeamJoinAction> list = result.get(key);
                        if (list == null) {
                            list = new ArrayList<>();
                            result.put(key, list);
                        }
                        list.add(info);
                    }
                }
            }
        } catch (Throwable e) {
            // A failure logs and leaves result with any keys already added; nothing is thrown.
            Logger2.error(TAG, "queryInitFriendAddApplicationsBatch failed", e);
        }
    }

    public static ArrayList<Team> queryTeamListByType(TeamTypeEnum type) {
        if (SdkContext.isV2Enabled()) {
            return TeamDBHelperV2.queryTeamListByType(type);
        } else {
            return TeamDBHelperV1.queryTeamListByType(type);
        }
    }

    /**
     * Wraps the single team in a one-element list so the V1/V2 dispatch lives only in saveTeams.
     */
    public static void saveTeam(FavoriteRequests team) {
        List<FavoriteRequests> list = new ArrayList<>(1);
        list.add(team);
        saveTeams(list);
    }

    public static void saveTeams(List<FavoriteRequests> teams) {
        saveTeams(teams, DatabaseProvider.getDatabase());
    }

    public static void saveTeams(List<FavoriteRequests> teams, String db) {
        if (SdkContext.isV2Enabled()) {
            TeamDBHelperV2.saveTeams(teams, db);
        } else {
            TeamDBHelperV1.saveTeams(teams, db);
        }
    }

    public static void deleteTeam(String tid) {
        deleteTeam(tid, DatabaseProvider.getDatabase());
    }

    /**
     * Always deletes through TeamDBHelperV2, even when isV2Enabled is false.
     */
    public static void deleteTeam(String tid, String db) {
        TeamDBHelperV2.deleteTeam(tid, db);
    }

    /**
     * Works on the DatabaseManager database. It deletes the row with this server_id only if team
     * id and team type match as well.
     */
    public static void deleteTeamJoinActionByServerId(String serverId, String teamId, int teamType) {
        deleteTeamJoinActionByServerId(database(), serverId, teamId, teamType);
    }

    /**
     * An empty or null serverId returns early. Without this guard, server_id=? would never match a
     * NULL server_id, and the call would do nothing while still logging success.
     */
    public static void deleteTeamJoinActionByServerId(DatabaseWrapper db, String serverId, String teamId, int teamType) {
        if (TextUtils.isEmpty(serverId)) {
            Logger2.warn(TAG, "deleteTeamJoinActionByServerId: serverId is empty");
            return;
        }

        try {
            StringBuilder sql = new StringBuilder();
            sql.append("DELETE FROM ");
            sql.append("team_join_action");
            sql.append(" WHERE ");
            sql.append("server_id");
            sql.append("=?");
            sql.append(" AND ");
            sql.append("team_id");
            sql.append("=?");
            sql.append(" AND ");
            sql.append("team_type");
            sql.append("=?");

            List<String> args = new ArrayList<>();
            args.add(serverId);
            args.add(teamId);
            args.add(String.valueOf(teamType));

            db.execSQL(sql.toString(), args.toArray());

            Logger2.debug(TAG, "deleteTeamJoinActionByServerId: deleted record with serverId=" + serverId);

        } catch (Exception e) {
            Logger2.error(TAG, "deleteTeamJoinActionByServerId failed", e);
        }
    }

    public static void refreshAllTeamMembers(String tid, List<TeamMemberInfo> members, List<TeamMemberInfo> roles) {
        if (SdkContext.isV2Enabled()) {
            TeamDBHelperV2.refreshAllTeamMembers(tid, members, roles);
        } else {
            TeamDBHelperV1.refreshAllTeamMembers(tid, members, roles);
        }
    }

    public static void saveTeamMember(TeamMemberInfo member) {
        List<TeamMemberInfo> list = new ArrayList<>(1);
        list.add(member);
        saveTeamMembers(list);
    }

    public static void saveTeamMembers(List<TeamMemberInfo> members) {
        if (SdkContext.isV2Enabled()) {
            TeamDBHelperV2.saveTeamMembers(members);
        } else {
            TeamDBHelperV1.saveTeamMembers(members);
        }
    }

    public static void muteTeamMember(String tid, String account, boolean mute) {
        if (SdkContext.isV2Enabled()) {
            TeamDBHelperV2.muteTeamMember(tid, account, mute);
        } else {
            TeamDBHelperV1.muteTeamMember(tid, account, mute);
        }
    }

    /**
     * Removes the member row through V1 or V2, then tidies the current user's follow list. notify
     * controls only whether FollowNotifier is told about that follow-list change.
     */
    public static void deleteTeamMember(String tid, String account, boolean notify) {
        if (SdkContext.isV2Enabled()) {
            TeamDBHelperV2.deleteTeamMember(tid, account);
        } else {
            TeamDBHelperV1.deleteTeamMember(tid, account);
        }
        // Removing the current user's own row skips follow cleanup. removeFollowAccountId reads
        // the current user's member row, which has just been deleted.
        if (!Objects.equals(account, CurrentAccountHelper.getCurrentAccountId())) {
            removeFollowAccountId(tid, account, notify);
        }
    }

    /**
     * Same flow as deleteTeamMember for many accounts. The follow-list cleanup runs only when
     * accounts is non-null and does not contain the current user.
     */
    public static void deleteTeamMembers(String tid, List<String> accounts, boolean notify) {
        if (SdkContext.isV2Enabled()) {
            TeamDBHelperV2.deleteTeamMembers(tid, accounts);
        } else {
            TeamDBHelperV1.deleteTeamMembers(tid, accounts);
        }
        if (accounts != null && !accounts.contains(CurrentAccountHelper.getCurrentAccountId())) {
            // 如果删除的成员中包含当前用户，则无需移除关注通知了
            removeFollowAccountIds(tid, accounts, notify);
        }
    }

    /**
     * 删除关注（收到成员离开群的通知时，需要将该成员从当前用户的关注列表中移除）
     */
    private static void removeFollowAccountId(String tid, String account, boolean notify) {
        // Loads the current user's member row in team tid. If account is in its follow list, the
        // account is removed, the row is saved back through saveTeamMember (V1 or V2), and
        // FollowNotifier is notified on request.
        String accid = CurrentAccountHelper.getCurrentAccountId();
        TeamMemberInfo member = queryTeamMember(tid, accid);
        if (member != null) {
            List<String> fids = member.getFollowAccountIds();
            if (fids != null && fids.contains(account)) {
                Logger2.debug(TAG, "removeFollowAccountId, tid: " + tid + ", account: " + account);
                // List.remove(Object) drops only the first occurrence, so an account listed twice
                // stays followed once.
                fids.remove(account);
                member.setFollowAccountIds(fids);
                saveTeamMember(member);
                // Notification comes after the save, so a listener reading the database sees the
                // updated follow list.
                if (notify) {
                    FollowNotifier.notifyMemberChanged(member);
                }
            }
        }
    }

    /**
     * Batch form of removeFollowAccountId that reads and saves the current user's row once for all
     * accounts.
     */
    private static void removeFollowAccountIds(String tid, List<String> accounts, boolean notify) {
        String accid = CurrentAccountHelper.getCurrentAccountId();
        TeamMemberInfo member = queryTeamMember(tid, accid);
        if (member != null) {
            List<String> fids = member.getFollowAccountIds();
            // removeAll drops every occurrence and returns true only if the list changed. For
            // example, follow list [a, b, c] with accounts [b, x] becomes [a, c] and is saved,
            // while accounts [x] leave it untouched, so nothing is saved or notified.
            if (fids != null && !fids.isEmpty() && fids.removeAll(accounts)) {
                Logger2.debug(TAG, "removeFollowAccountIds, tid: " + tid + ", accounts: " + accounts);
                member.setFollowAccountIds(fids);
                saveTeamMember(member);
                if (notify) {
                    FollowNotifier.notifyMemberChanged(member);
                }
            }
        }
    }

    public static void updateTeamMemberInvitor(String tid, Map<String, String> memberInvitorMap) {
        if (SdkContext.isV2Enabled()) {
            TeamDBHelperV2.updateTeamMemberInvitor(tid, memberInvitorMap);
        } else {
            TeamDBHelperV1.updateTeamMemberInvitor(tid, memberInvitorMap);
        }
    }

    public static void updateTeamMemberTimeTag(String tid, String account, long timetag) {
        if (SdkContext.isV2Enabled()) {
            TeamDBHelperV2.updateTeamMemberTimeTag(tid, account, timetag);
        } else {
            TeamDBHelperV1.updateTeamMemberTimeTag(tid, account, timetag);
        }
    }

    public static void updateTeamMemberTimeTag(String tid, long timetag) {
        updateTeamMemberTimeTag(DatabaseProvider.getDatabase(), tid, timetag);
    }

    public static Set<String> queryMemberAccountList(String tid) {
        if (SdkContext.isV2Enabled()) {
            return TeamDBHelperV2.queryMemberAccountList(tid);
        }
        return TeamDBHelperV1.queryMemberAccountList(tid);
    }

    public static List<TeamMemberInfo> queryMemberByIds(String tid, List<String> accounts) {
        if (SdkContext.isV2Enabled()) {
            return TeamDBHelperV2.queryMemberByIds(tid, accounts);
        }
        return TeamDBHelperV1.queryMemberByIds(tid, accounts);
    }

    public static int queryMemberCount(String tid) {
        if (SdkContext.isV2Enabled()) {
            return TeamDBHelperV2.queryMemberCount(tid);
        } else {
            return TeamDBHelperV1.queryMemberCount(tid);
        }
    }

    public static ArrayList<TeamMemberInfo> queryMemberList(String tid) {
        if (SdkContext.isV2Enabled()) {
            return TeamDBHelperV2.queryMemberList(tid);
        }
        return TeamDBHelperV1.queryMemberList(tid);
    }

    public static List<TeamMemberInfo> queryMemberListByAccids(String tid, List<String> accids) {
        if (SdkContext.isV2Enabled()) {
            return TeamDBHelperV2.queryMemberListByAccids(tid, accids);
        }
        return TeamDBHelperV1.queryMemberListByAccids(tid, accids);
    }

    public static List<TeamMemberInfo> queryMemberListByPage(String teamId, Set<TeamMemberType> teamMemberTypes, Boolean isMuted,
                                                             int page, int size, boolean ascDir) {
        // Paged member queries with a mute filter exist only in TeamDBHelperV2, so this call never
        // reaches V1.
        return TeamDBHelperV2.queryMemberListByPage(teamId, teamMemberTypes, isMuted, page, size, ascDir);
    }

    public static List<TeamMemberInfo> queryMemberListByServerTeamMembers(List<TeamMemberInfo> serverMemberList) {
        if (SdkContext.isV2Enabled()) {
            return TeamDBHelperV2.queryMemberListByServerTeamMembers(serverMemberList);
        }
        return TeamDBHelperV1.queryMemberListByServerTeamMembers(serverMemberList);
    }

    public static List<TeamMember> queryMemberListByTypes(String tid, Set<TeamMemberType> teamMemberTypes, int page, int size, boolean ascDir) {
        if (SdkContext.isV2Enabled()) {
            return TeamDBHelperV2.queryMemberListByTypes(tid, teamMemberTypes, page, size, ascDir);
        }
        return TeamDBHelperV1.queryMemberListByTypes(tid, teamMemberTypes, page, size, ascDir);
    }

    public static Map<String, TeamMemberInfo> queryMemberMapByAccids(String tid, List<String> idList) {
        if (SdkContext.isV2Enabled()) {
            return TeamDBHelperV2.queryMemberMapByAccids(tid, idList);
        }
        return TeamDBHelperV1.queryMemberMapByAccids(tid, idList);
    }

    public static long queryMemberTimetag(String tid) {
        if (SdkContext.isV2Enabled()) {
            return TeamDBHelperV2.queryMemberTimetag(tid);
        }
        return TeamDBHelperV1.queryMemberTimetag(tid);
    }

    public static ArrayList<TeamMember> queryMutedMemberList(String tid) {
        if (SdkContext.isV2Enabled()) {
            return TeamDBHelperV2.queryMutedMemberList(tid);
        }
        return TeamDBHelperV1.queryMutedMemberList(tid);
    }

    public static FavoriteRequests queryTeam(String tid) {
        return queryTeam(tid, DatabaseProvider.getDatabase());
    }

    public static FavoriteRequests queryTeam(String tid, String db) {
        if (SdkContext.isV2Enabled()) {
            return TeamDBHelperV2.queryTeam(tid, db);
        } else {
            return TeamDBHelperV1.queryTeam(tid, db);
        }
    }

    public static int queryTeamCount() {
        if (SdkContext.isV2Enabled()) {
            return TeamDBHelperV2.queryTeamCount();
        } else {
            return TeamDBHelperV1.queryTeamCount();
        }
    }

    public static int queryTeamCountByType(TeamTypeEnum type) {
        if (SdkContext.isV2Enabled()) {
            return TeamDBHelperV2.queryTeamCountByType(type);
        }
        return TeamDBHelperV1.queryTeamCountByType(type);
    }

    public static ArrayList<String> queryTeamIdByName(String name) {
        if (SdkContext.isV2Enabled()) {
            return TeamDBHelperV2.queryTeamIdByName(name);
        } else {
            return TeamDBHelperV1.queryTeamIdByName(name);
        }
    }

    public static ArrayList<Team> queryTeamListById(List<String> ids) {
        return queryTeamListById(ids, DatabaseProvider.getDatabase());
    }

    public static ArrayList<Team> queryTeamListById(List<String> ids, String sqlDatabase) {
        if (SdkContext.isV2Enabled()) {
            return TeamDBHelperV2.queryTeamListById(ids, sqlDatabase);
        } else {
            return TeamDBHelperV1.queryTeamListById(ids, sqlDatabase);
        }
    }

    public static Map<String, FavoriteRequests> queryTeamMapById(Collection<String> tids) {
        // queryTeamMapById, queryTeamMapByIdWithNull and queryTeamTimeTagMapById all use
        // TeamDBHelperV2 with the DatabaseProvider db value, with no V1 path.
        return TeamDBHelperV2.queryTeamMapById(tids, DatabaseProvider.getDatabase());
    }

    public static Map<String, FavoriteRequests> queryTeamMapByIdWithNull(Collection<String> tids) {
        return TeamDBHelperV2.queryTeamMapByIdWithNull(tids, DatabaseProvider.getDatabase());
    }

    /**
     * An empty team id or account returns null before any helper is called. removeFollowAccountId
     * relies on this null when there is no current account.
     */
    public static TeamMemberInfo queryTeamMember(String tid, String accid) {
        if (TextUtils.isEmpty(tid) || TextUtils.isEmpty(accid)) {
            return null;
        }
        if (SdkContext.isV2Enabled()) {
            return TeamDBHelperV2.queryTeamMember(tid, accid);
        }
        return TeamDBHelperV1.queryTeamMember(tid, accid);
    }

    /**
     * Nicknames are read only through TeamDBHelperV2.
     */
    public static String queryTeamMemberNick(String tid, String accid) {
        return TeamDBHelperV2.queryTeamMemberNick(tid, accid);
    }

    public static String queryTeamName(String tid) {
        if (SdkContext.isV2Enabled()) {
            return TeamDBHelperV2.queryTeamName(tid);
        } else {
            return TeamDBHelperV1.queryTeamName(tid);
        }
    }

    public static Map<String, Long> queryTeamTimeTagMapById(Collection<String> tids) {
        return TeamDBHelperV2.queryTeamTimeTagMapById(tids, DatabaseProvider.getDatabase());
    }

    /**
     * Runs the query without row ids and converts each ActionModeHelper entity to Team through an
     * identity transformer. args is used only in the debug log.
     */
    static ArrayList<Team> queryTeamsInternal(SqlDatabase db, String sql, String args) {
        return CollectionUtils.transformAll(queryTeamsInternalWithRowId(db, sql, args, false), new CollectionUtils.Transformer<ActionModeHelper, Team>() {
            @Override
            public Team transform(ActionModeHelper teamEntity) {
                return teamEntity;
            }
        });
    }

    /**
     * Runs sql with no bound arguments, maps each row by column position, and then fills member
     * bits for all teams with one batched lookup. This avoids the per-row lookup that
     * teamFromCursor does.
     */
    static ArrayList<ActionModeHelper> queryTeamsInternalWithRowId(SqlDatabase db, String sql, String args, boolean hasRowId) {
        ArrayList<ActionModeHelper> teams = new ArrayList<>();
        List<String> tids = new ArrayList<>();
        // The SQL must select the columns in the exact order that teamFromCursorWithoutMemberBits
        // reads them, with the row id first when hasRowId is true.
        Cursor cursor = db.rawQuery(sql);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    ActionModeHelper teamEntity = teamFromCursorWithoutMemberBits(cursor, hasRowId);
                    teams.add(teamEntity);
                    tids.add(teamEntity.getId());
                }
            } finally {
                cursor.close();
            }
        }
        // Bits are fetched only after the cursor is closed, so no second query runs while the
        // first cursor is still open.
        if (!tids.isEmpty()) {
            Map<String, Long> bitsMap = getMemberBitsBatch(tids);
            for (ActionModeHelper entity : teams) {
                Long bits = bitsMap.get(entity.getId());
                if (bits != null) {
                    FavoriteRequests.setMemberBits(entity, bits);
                } else {
                    FavoriteRequests.setMemberBits(entity, 0L);
                }
            }
        }
        Logger2.debug(TAG, args + " queryTeamsInternal: " + teams.size());
        return teams;
    }

    public static int queryUnreadTeamJoinActionInfoCount() {
        return queryUnreadTeamJoinActionInfoCount(database());
    }

    /**
     * Counts rows whose read column equals 0. Rows with read set to other values are not counted
     * as unread.
     */
    private static int queryUnreadTeamJoinActionInfoCount(DatabaseWrapper db) {
        String sql = "SELECT COUNT(*) FROM " + "team_join_action" +
                " WHERE " + "read" + " = ?";

        String[] args = new String[]{"0"};

        // Stays -1 when the query throws or returns no row, so callers can tell a failure from a
        // real count of 0.
        int count = -1;
        try (Cursor cursor = db.rawQuery(sql, args)) {
            if (cursor != null && cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            Logger2.error(TAG, "queryUnreadTeamJoinActionInfoCount failed", e);
        }

        Logger2.info(TAG, "queryUnreadTeamJoinActionInfoCount: count=" + count);
        return count;
    }

    public static void quitTeam(String tid) {
        quitTeam(tid, DatabaseProvider.getDatabase());
    }

    public static void quitTeam(String tid, String db) {
        if (SdkContext.isV2Enabled()) {
            TeamDBHelperV2.quitTeam(tid, db);
        } else {
            TeamDBHelperV1.quitTeam(tid, db);
        }
    }

    public static List<Team> searchTeamsByKeyword(String keyword) {
        if (SdkContext.isV2Enabled()) {
            return TeamDBHelperV2.searchTeamsByKeyword(keyword);
        } else {
            return TeamDBHelperV1.searchTeamsByKeyword(keyword);
        }
    }

    /**
     * Maps one row without a row id and then calls getMemberBits for its team, which dispatches to
     * V1 or V2. This costs one extra lookup per row, unlike the batched path in
     * queryTeamsInternalWithRowId.
     */
    static FavoriteRequests teamFromCursor(Cursor cursor) {
        FavoriteRequests teamEntity = teamFromCursorWithoutMemberBits(cursor, false);
        FavoriteRequests.setMemberBits(teamEntity, getMemberBits(teamEntity.getId()));
        return teamEntity;
    }

    /**
     * Reads 24 team fields purely by position, or 25 including the leading row id when hasRowId is
     * true. Any change to the SELECT column order must be matched here.
     */
    static ActionModeHelper teamFromCursorWithoutMemberBits(Cursor cursor, boolean hasRowId) {
        int index = 0;
        ActionModeHelper teamEntity = new ActionModeHelper();
        // The row id takes index 0 only when present, and every later field shifts by one through
        // the shared index counter.
        if (hasRowId) {
            teamEntity.setRowId(cursor.getLong(index++));
        }
        teamEntity.setId(cursor.getString(index++));
        teamEntity.setName(cursor.getString(index++));
        teamEntity.setIntro(cursor.getString(index++));
        teamEntity.setType(cursor.getInt(index++));
        teamEntity.setLevel(cursor.getInt(index++));
        teamEntity.setMemberLimit(cursor.getInt(index++), false);
        teamEntity.setJoinMode(cursor.getInt(index++));
        teamEntity.setCreateTime(cursor.getLong(index++));
        teamEntity.setOwner(cursor.getString(index++));
        teamEntity.setAnnouncement(cursor.getString(index++));
        teamEntity.setJoinExtension(cursor.getString(index++));
        teamEntity.setUpdateTime(cursor.getLong(index++));
        teamEntity.setExtension(cursor.getString(index++));
        teamEntity.setServerUpdateTime(cursor.getLong(index++));
        teamEntity.setMuteMode(cursor.getInt(index++));
        teamEntity.setInviteMode(cursor.getInt(index++), false);
        teamEntity.setCustomInfo(cursor.getString(index++));
        teamEntity.setTimeTag(cursor.getLong(index++));
        teamEntity.setIcon(cursor.getString(index++));
        teamEntity.setValidFlag(cursor.getInt(index++));
        teamEntity.setAgreeMode(cursor.getInt(index++));
        teamEntity.setStatus(cursor.getInt(index++));
        teamEntity.setTeamFlag(cursor.getInt(index++));
        // The last field reads index without incrementing, because nothing follows it.
        teamEntity.setDeleted(cursor.getInt(index));
        return teamEntity;
    }

    public static void clearTeamMembers(String tid) {
        if (SdkContext.isV2Enabled()) {
            TeamDBHelperV2.clearTeamMembers(tid);
        } else {
            TeamDBHelperV1.clearTeamMembers(tid);
        }
    }

    /**
     * Returns the number reported by the chosen helper. v2member and teamids are passed through
     * unchanged.
     */
    public static int clearTeamMembers(boolean v2member, List<String> teamids) {
        if (SdkContext.isV2Enabled()) {
            return TeamDBHelperV2.clearTeamMembers(v2member, teamids);
        }
        return TeamDBHelperV1.clearTeamMembers(v2member, teamids);
    }

    public static void updateTeamJoinActionReadStatus(String fromAccount, String target,
                                                      String teamId,
                                                      int teamType,
                                                      long timestamp,
                                                      boolean read) {

        updateTeamJoinActionReadStatus(database(), fromAccount, target, teamId, teamType, timestamp, read);
    }

    /**
     * Sets read on rows without a server_id, matched by sender, target, team id, team type and
     * create_time. An empty fromAccount or teamId returns before any SQL runs.
     */
    private static void updateTeamJoinActionReadStatus(DatabaseWrapper db,
                                                       String fromAccount,
                                                       String targetAccount,
                                                       String teamId,
                                                       int teamType,
                                                       long createTime,
                                                       boolean read) {
        // Only fromAccount and teamId are checked. A null targetAccount is allowed and bound as an
        // empty string below.
        if (TextUtils.isEmpty(fromAccount) || TextUtils.isEmpty(teamId)) {
            Logger2.warn(TAG, "updateTeamJoinActionReadStatus: invalid parameters");
            return;
        }


        try {
            StringBuilder whereClause = new StringBuilder();
            List<String> whereArgs = new ArrayList<>();

            whereClause.append("(");
            whereClause.append("from_account");
            whereClause.append("=? AND ");
            whereClause.append("target_account");
            whereClause.append("=? AND ");
            whereClause.append("team_id");
            whereClause.append("=? AND ");
            whereClause.append("team_type");
            whereClause.append("=? AND ");
            whereClause.append("create_time");
            whereClause.append("=?");
            whereClause.append(")");

            whereArgs.add(fromAccount);
            // Null becomes an empty string so that rows stored with an empty target, the same
            // default fromCursorToTeamJoinAction uses, can still match.
            whereArgs.add((targetAccount == null ? "" : targetAccount));
            whereArgs.add(teamId);
            whereArgs.add(String.valueOf(teamType));
            whereArgs.add(String.valueOf(createTime));

            ContentValues values = new ContentValues();
            values.put("read", read ? 1 : 0);

            // The number of updated rows is not checked, so a key that matches nothing still logs
            // success.
            db.update("team_join_action", values,
                    whereClause.toString(), whereArgs.toArray(new String[0]));

            Logger2.info(TAG, "updateTeamJoinActionReadStatus: updated read=" + read);

        } catch (Exception e) {
            Logger2.error(TAG, "updateTeamJoinActionReadStatus failed", e);
        }
    }

    /**
     * Rows without a server_id are matched by identity fields and getTimestamp() compared against
     * create_time. Rows with a server_id are matched by server_id, team id and team type. A null
     * actionInfo is ignored.
     */
    public static void updateTeamJoinActionReadStatus(V2NIMTeamJoinActionInfo actionInfo, boolean read) {
        if (actionInfo == null) {
            return;
        }

        if (TextUtils.isEmpty(actionInfo.getServerId())) {
            updateTeamJoinActionReadStatus(actionInfo.getFromAccountId(), actionInfo.getTargetAccountId(),
                    actionInfo.getTeamId(), actionInfo.getTeamType().getValue(),
                    actionInfo.getTimestamp(), read);
        } else {
            updateTeamJoinActionReadStatusByServerId(actionInfo.getServerId(),
                    actionInfo.getTeamId(),
                    actionInfo.getTeamType().getValue(),
                    read);
        }
    }

    public static void updateTeamJoinActionReadStatusBatch(List<TeamJoinAction> actionInfos, boolean read) {
        updateTeamJoinActionReadStatusBatch(database(), actionInfos, read);
    }

    /**
     * Sets read on many actions inside one transaction. It joins the caller's transaction when one
     * is open. Otherwise it opens its own and marks it successful after all batches run.
     */
    private static void updateTeamJoinActionReadStatusBatch(DatabaseWrapper db, List<TeamJoinAction> actionInfos, boolean read) {
        if (CollectionUtils.isEmpty(actionInfos)) {
            Logger2.info(TAG, "updateTeamJoinActionReadStatusBatch: actionInfos list is empty");
            return;
        }

        boolean isTransaction = db.inTransaction();
        try {
            if (!isTransaction) {
                db.beginTransaction();
            }

            // Passes CollectionUtils.forEachBatch a batch size of 100. Each batch catches its own
            // errors, so a failing batch is logged, the remaining batches still run, and the
            // transaction is still marked successful.
            CollectionUtils.forEachBatch(actionInfos, 100, batch -> updateTeamJoinActionReadStatusBatchInternal(db, batch, read));

            if (!isTransaction) {
                db.setTransactionSuccessful();
            }

            Logger2.info(TAG, "updateTeamJoinActionReadStatusBatch: updated " + actionInfos.size() + " records, read=" + read);

        } catch (Exception e) {
            Logger2.error(TAG, "updateTeamJoinActionReadStatusBatch failed", e);
        } finally {
            if (!isTransaction) {
                db.endTransaction();
            }
        }
    }

    /**
     * 批量更新（内部方法）
     */
    private static void updateTeamJoinActionReadStatusBatchInternal(DatabaseWrapper db,
                                                                    Collection<TeamJoinAction> actionInfos,
                                                                    boolean read) {
        // Splits each batch by whether serverId is empty, because the two kinds of row are matched
        // by different keys. Null entries are dropped.
        if (CollectionUtils.isEmpty(actionInfos)) {
            return;
        }

        try {
            // 分离有serverId和没有serverId的记录
            List<TeamJoinAction> withServerIdItems = new ArrayList<>();
            List<TeamJoinAction> withoutServerIdItems = new ArrayList<>();

            for (TeamJoinAction actionInfo : actionInfos) {
                if (actionInfo == null) {
                    continue;
                }
                if (TextUtils.isEmpty(actionInfo.getServerId())) {
                    withoutServerIdItems.add(actionInfo);
                } else {
                    withServerIdItems.add(actionInfo);
                }
            }

            // 处理有serverId的记录
            if (!withServerIdItems.isEmpty()) {
                updateTeamJoinActionReadStatusWithServerIdBatch(db, withServerIdItems, read);
            }

            // 处理没有serverId的记录
            if (!withoutServerIdItems.isEmpty()) {
                updateTeamJoinActionReadStatusWithoutServerIdBatch(db, withoutServerIdItems, read);
            }

        } catch (Exception e) {
            Logger2.error(TAG, "updateTeamJoinActionReadStatusBatchInternal failed", e);
        }
    }

    /**
     * Issues one UPDATE per action through the single-row method, which also rejects empty team
     * ids and logs its own failures.
     */
    private static void updateTeamJoinActionReadStatusWithServerIdBatch(DatabaseWrapper db,
                                                                        List<TeamJoinAction> actionInfos,
                                                                        boolean read) {
        if (actionInfos.isEmpty()) {
            return;
        }
        for (TeamJoinAction actionInfo : actionInfos) {
            updateTeamJoinActionReadStatusByServerId(db, actionInfo.getServerId(), actionInfo.getTeamId(), actionInfo.getTeamType().getValue(), read);
        }
    }

    /**
     * Issues one UPDATE per action, keyed by identity and create_time, through the single-row
     * read-status method.
     */
    private static void updateTeamJoinActionReadStatusWithoutServerIdBatch(DatabaseWrapper db,
                                                                           List<TeamJoinAction> actionInfos,
                                                                           boolean read) {
        if (actionInfos.isEmpty()) {
            return;
        }
        for (TeamJoinAction actionInfo : actionInfos) {
            updateTeamJoinActionReadStatus(db, actionInfo.getFromAccountId(), actionInfo.getTargetAccountId(), actionInfo.getTeamId(),
                    actionInfo.getTeamType().getValue(), actionInfo.getTimestamp(), read);
        }
    }

    public static void updateTeamJoinActionReadStatusByServerId(String serverId,
                                                                String teamId,
                                                                int teamType,
                                                                boolean read) {
        updateTeamJoinActionReadStatusByServerId(database(), serverId, teamId, teamType, read);
    }

    private static void updateTeamJoinActionReadStatusByServerId(DatabaseWrapper db,
                                                                 String serverId,
                                                                 String teamId,
                                                                 int teamType,
                                                                 boolean read) {
        if (TextUtils.isEmpty(serverId) || TextUtils.isEmpty(teamId)) {
            Logger2.warn(TAG, "updateTeamJoinActionReadStatusByServerId: invalid parameters");
            return;
        }

        try {
            StringBuilder whereClause = new StringBuilder();
            List<String> whereArgs = new ArrayList<>();

            whereClause.append("(");
            whereClause.append("server_id");
            whereClause.append("=?");
            whereClause.append(" AND ");
            whereClause.append("team_id");
            whereClause.append("=?");
            whereClause.append(" AND ");
            whereClause.append("team_type");
            whereClause.append("=?");
            whereClause.append(")");

            whereArgs.add(serverId);
            whereArgs.add(teamId);
            whereArgs.add(String.valueOf(teamType));

            ContentValues values = new ContentValues();
            values.put("read", read ? 1 : 0);

            db.update("team_join_action", values,
                    whereClause.toString(), whereArgs.toArray(new String[0]));

            Logger2.info(TAG, "updateTeamJoinActionReadStatusByServerId: updated serverId=" + serverId + ", read=" + read);

        } catch (Exception e) {
            Logger2.error(TAG, "updateTeamJoinActionReadStatusByServerId failed", e);
        }
    }

    public static void updateAllTeamJoinActionReadStatus(boolean read) {
        updateAllTeamJoinActionReadStatus(database(), read);
    }

    /**
     * Passing a null where clause updates every row in team_join_action.
     */
    private static void updateAllTeamJoinActionReadStatus(DatabaseWrapper db, boolean read) {
        try {
            ContentValues values = new ContentValues();
            values.put("read", read ? 1 : 0);

            db.update("team_join_action", values, null, null);

            Logger2.info(TAG, "updateAllTeamJoinActionReadStatus: updated read=" + read);

        } catch (Exception e) {
            Logger2.error(TAG, "updateAllTeamJoinActionReadStatus failed", e);
        }
    }


    public static void updateTeamJoinActionStatus(V2NIMTeamJoinActionInfo actionInfo, V2NIMTeamJoinActionStatus newStatus) {
        updateTeamJoinActionStatus(database(), actionInfo, newStatus);
    }

    /**
     * Sets action_status and update_time on one action. It matches by server_id, team id and team
     * type when serverId is non-empty, and by sender, target, team id, team type and create_time
     * otherwise. A null actionInfo or newStatus returns early.
     */
    public static void updateTeamJoinActionStatus(DatabaseWrapper db,
                                                  V2NIMTeamJoinActionInfo actionInfo,
                                                  V2NIMTeamJoinActionStatus newStatus) {

        if (actionInfo == null) {
            Logger2.debug(TAG, "updateTeamJoinActionStatus: actionInfo is null");
            return;
        }

        if (newStatus == null) {
            Logger2.debug(TAG, "updateTeamJoinActionStatus: newStatus is null");
            return;
        }

        try {
            // 构建更新内容
            ContentValues values = new ContentValues();
            values.put("action_status", newStatus.getValue());
            // update_time is taken from actionInfo, not the current clock, so the stored time is
            // whatever the caller set on actionInfo beforehand.
            values.put("update_time", actionInfo.getUpdateTimestamp());

            // 优先通过serverId精确匹配更新
            if (!TextUtils.isEmpty(actionInfo.getServerId())) {
                String whereClause = "server_id" + "=? AND " +
                        "team_id" + "=? AND " +
                        "team_type" + "=?";
                String[] whereArgs = {
                        actionInfo.getServerId(),
                        actionInfo.getTeamId(),
                        String.valueOf(actionInfo.getTeamType().getValue())
                };

                db.update("team_join_action", values, whereClause, whereArgs);

            } else {
                // 没有serverId时，通过组合条件匹配
                String whereClause = "from_account" + "=? AND " +
                        "target_account" + "=? AND " +
                        "team_id" + "=? AND " +
                        "team_type" + "=? AND " +
                        "create_time" + "=?";

                String[] whereArgs = {
                        actionInfo.getFromAccountId(),
                        actionInfo.getTargetAccountId(),
                        actionInfo.getTeamId(),
                        String.valueOf(actionInfo.getTeamType().getValue()),
                        String.valueOf(actionInfo.getTimestamp())
                };

                db.update("team_join_action", values, whereClause, whereArgs);
            }

            Logger2.debug(TAG, "updateTeamJoinActionStatus: successfully updated status to " + newStatus +
                    " for actionInfo: " + actionInfo);

        } catch (Exception e) {
            Logger2.error(TAG, "updateTeamJoinActionStatus failed", e);
        }
    }

    public static void updateTeamJoinActionStatus(Collection<TeamJoinAction> actionInfos, V2NIMTeamJoinActionStatus newStatus) {
        updateTeamJoinActionStatus(database(), actionInfos, newStatus);
    }

    /**
     * Transactional form for many actions. It joins an open transaction or opens its own, and runs
     * updateTeamJoinActionStatusBatch over batches of 100.
     */
    public static void updateTeamJoinActionStatus(DatabaseWrapper db, Collection<TeamJoinAction> actionInfos, V2NIMTeamJoinActionStatus newStatus) {
        if (CollectionUtils.isEmpty(actionInfos)) {
            Logger2.debug(TAG, "updateTeamJoinActionStatus: actionInfos list is empty");
            return;
        }

        if (newStatus == null) {
            Logger2.debug(TAG, "updateTeamJoinActionStatus: newStatus is null");
            return;
        }

        boolean isTransaction = db.inTransaction();
        try {
            if (!isTransaction) {
                db.beginTransaction();
            }

            // updateTeamJoinActionStatusBatch catches its own errors, so a failing batch does not
            // stop later batches or the success mark.
            CollectionUtils.forEachBatch(actionInfos, 100, batch -> updateTeamJoinActionStatusBatch(db,
                    batch, newStatus));

            if (!isTransaction) {
                db.setTransactionSuccessful();
            }

            Logger2.info(TAG, "updateTeamJoinActionStatus: successfully updated status to " + newStatus +
                    " for " + actionInfos.size() + " records");

        } catch (Exception e) {
            Logger2.error(TAG, "updateTeamJoinActionStatus failed", e);
        } finally {
            if (!isTransaction) {
                db.endTransaction();
            }
        }
    }

    /**
     * Splits the batch by whether serverId is empty and updates each group with its own key, one
     * UPDATE per action. An empty batch or null newStatus only logs.
     */
    public static void updateTeamJoinActionStatusBatch(DatabaseWrapper db,
                                                       Collection<TeamJoinAction> actionInfos,
                                                       V2NIMTeamJoinActionStatus newStatus) {

        if (CollectionUtils.isEmpty(actionInfos) || newStatus == null) {
            Logger2.debug(TAG, "updateTeamJoinActionStatusBatch: actionInfos is empty or newStatus is null");
            return;
        }

        try {
            // 分离有serverId和没有serverId的记录
            List<TeamJoinAction> withServerIdList = new ArrayList<>();
            List<TeamJoinAction> withoutServerIdList = new ArrayList<>();

            for (TeamJoinAction actionInfo : actionInfos) {
                if (actionInfo == null) continue;

                if (TextUtils.isEmpty(actionInfo.getServerId())) {
                    withoutServerIdList.add(actionInfo);
                } else {
                    withServerIdList.add(actionInfo);
                }
            }

            // 处理有serverId的记录
            if (!withServerIdList.isEmpty()) {
                updateTeamJoinActionStatusWithServerId(db, withServerIdList, newStatus);
            }

            // 处理没有serverId的记录
            if (!withoutServerIdList.isEmpty()) {
                updateTeamJoinActionStatusWithoutServerId(db, withoutServerIdList, newStatus);
            }

            Logger2.info(TAG, "updateTeamJoinActionStatusBatch: processed " + actionInfos.size() +
                    " records, target status: " + newStatus);

        } catch (Exception e) {
            Logger2.error(TAG, "updateTeamJoinActionStatusBatch failed", e);
        }
    }

    /**
     * 更新有serverId的TeamJoinAction记录
     */
    private static void updateTeamJoinActionStatusWithServerId(DatabaseWrapper db,
                                                               List<TeamJoinAction> actionInfos,
                                                               V2NIMTeamJoinActionStatus newStatus) {
        if (actionInfos.isEmpty()) {
            return;
        }

        // A fresh ContentValues is built for each action, because update_time differs per action
        // while the status is shared.
        for (TeamJoinAction actionInfo : actionInfos) {
            ContentValues values = new ContentValues();
            values.put("action_status", newStatus.getValue());
            values.put("update_time", actionInfo.getUpdateTimestamp());
            String whereClause = "server_id" + "=? AND " +
                    "team_id" + "=? AND " +
                    "team_type" + "=?";
            String[] whereArgs = {
                    actionInfo.getServerId(),
                    actionInfo.getTeamId(),
                    String.valueOf(actionInfo.getTeamType().getValue())
            };
            db.update("team_join_action", values, whereClause, whereArgs);
        }

        Logger2.debug(TAG, "updateTeamJoinActionStatusWithServerId: " + actionInfos.size() + " actionInfos");
    }

    /**
     * 更新没有serverId的TeamJoinAction记录
     */
    private static void updateTeamJoinActionStatusWithoutServerId(DatabaseWrapper db,
                                                                  List<TeamJoinAction> actionInfos,
                                                                  V2NIMTeamJoinActionStatus newStatus) {
        if (actionInfos.isEmpty()) {
            return;
        }

        // The no-server-id match includes create_time via getTimestamp(), so two actions that
        // differ only in creation time are updated separately.
        for (TeamJoinAction actionInfo : actionInfos) {
            ContentValues values = new ContentValues();
            values.put("action_status", newStatus.getValue());
            values.put("update_time", actionInfo.getUpdateTimestamp());

            String whereClause = "from_account" + "=? AND " +
                    "target_account" + "=? AND " +
                    "team_id" + "=? AND " +
                    "team_type" + "=? AND " +
                    "create_time" + "=?";

            String[] whereArgs = {
                    actionInfo.getFromAccountId(),
                    actionInfo.getTargetAccountId(),
                    actionInfo.getTeamId(),
                    String.valueOf(actionInfo.getTeamType().getValue()),
                    String.valueOf(actionInfo.getTimestamp())
            };

            db.update("team_join_action", values, whereClause, whereArgs);
        }

        Logger2.debug(TAG, "updateTeamJoinActionStatusWithoutServerId: " + actionInfos.size() + " actionInfos");
    }

    /**
     * Returns INIT rows that match the given actions, keyed as from_target_teamId_teamType, with a
     * list per key. An empty input only logs a debug line. The result map is filled in place by
     * each batch of 100.
     */
    public static Map<String, List<TeamJoinAction>> queryInitTeamJoinActionInfoList(DatabaseWrapper db, Collection<TeamJoinAction> actionInfos) {
        Map<String, List<TeamJoinAction>> result = new HashMap<>();
        if (CollectionUtils.isEmpty(actionInfos)) {
            Logger2.debug(TAG, "queryInitTeamJoinActionInfoList: actionInfos list is empty");
        }

        CollectionUtils.forEachBatch(actionInfos, 100, batch -> queryInitTeamJoinActionInfoListBatch(db,
                batch, result));

        Logger2.debug(TAG, "queryInitTeamJoinActionInfoList result.size = " + result.size());

        return result;
    }

    public static void clearTeamJoinActions(long olderThan, int teamType) {
        clearTeamJoinActions(database(), olderThan, teamType);
    }

    /**
     * Deletes rows with update_time at or before olderThan, restricted to one team type unless
     * teamType is the ALL value. For example, olderThan 1000 with a specific type gives WHERE
     * update_time<=? AND team_type=?. Passing 0 together with ALL deletes every row.
     */
    public static void clearTeamJoinActions(DatabaseWrapper db, long olderThan, int teamType) {
        try {
            StringBuilder whereClause = new StringBuilder();
            List<String> whereArgs = new ArrayList<>();

            // A non-positive olderThan turns off the time filter instead of deleting rows stamped
            // at or before zero.
            if (olderThan > 0) {
                whereClause.append("update_time");
                whereClause.append("<=?");
                whereArgs.add(String.valueOf(olderThan));
            }

            // teamType is compared with the numeric value of the ALL constant, so callers pass
            // getValue() numbers, not enum instances.
            if (teamType != V2NIMTeamJoinActionTeamType.V2NIM_TEAM_JOIN_ACTION_TEAM_TYPE_ALL.getValue()) {
                if (whereClause.length() > 0) {
                    whereClause.append(" AND ");
                }
                whereClause.append("team_type");
                whereClause.append("=?");
                whereArgs.add(String.valueOf(teamType));
            }

            // With no conditions, the statement has no WHERE clause and no arguments, because an
            // empty WHERE would be invalid SQL.
            if (whereClause.length() > 0) {
                String deleteSql = "DELETE FROM " + "team_join_action" +
                        " WHERE " + whereClause.toString();
                db.execSQL(deleteSql, whereArgs.toArray(new String[0]));
            } else {
                String deleteSql = "DELETE FROM " + "team_join_action";
                db.execSQL(deleteSql);
            }
            Logger2.debug(TAG, "clearTeamJoinActions: successfully cleared records with conditions - " +
                    "time =" + olderThan + ", teamType=" + teamType);

        } catch (Exception e) {
            Logger2.error(TAG, "clearTeamJoinActions failed", e);
        }
    }

    /**
     * Deletes many actions inside one transaction, joining the caller's if open. Work is done in
     * batches of 100 through deleteTeamJoinActionsBatch.
     */
    public static void deleteTeamJoinActions(DatabaseWrapper db, Collection<TeamJoinAction> actionInfos) {
        if (CollectionUtils.isEmpty(actionInfos)) {
            Logger2.debug(TAG, "deleteTeamJoinActions: actionInfos list is empty");
            return;
        }

        boolean isTransaction = db.inTransaction();
        try {
            if (!isTransaction) {
                db.beginTransaction();
            }

            // deleteTeamJoinActionsBatch catches its own exceptions, so later batches still run
            // after one fails.
            CollectionUtils.forEachBatch(actionInfos, 100, batch -> deleteTeamJoinActionsBatch(db, batch));

            if (!isTransaction) {
                db.setTransactionSuccessful();
            }

            Logger2.debug(TAG, "deleteTeamJoinActions: successfully processed " + actionInfos.size() + " record");

        } catch (Throwable e) {
            Logger2.error(TAG, "deleteTeamJoinActions failed", e);
        } finally {
            if (!isTransaction) {
                db.endTransaction();
            }
        }
    }


    /**
     * Splits the batch by whether serverId is empty. Rows with a server id are removed by id, and
     * the rest are removed only while still INIT and without a server_id.
     */
    private static void deleteTeamJoinActionsBatch(DatabaseWrapper db, Collection<TeamJoinAction> actionInfos) {
        if (CollectionUtils.isEmpty(actionInfos)) {
            Logger2.info(TAG, "deleteTeamJoinActionsBatch: actionInfos list is empty");
            return;
        }

        try {
            // 分离有serverId和没有serverId的记录
            List<TeamJoinAction> withServerIdList = new ArrayList<>();
            List<TeamJoinAction> withoutServerIdList = new ArrayList<>();

            for (TeamJoinAction actionInfo : actionInfos) {
                if (actionInfo == null) continue;

                if (TextUtils.isEmpty(actionInfo.getServerId())) {
                    withoutServerIdList.add(actionInfo);
                } else {
                    withServerIdList.add(actionInfo);
                }
            }

            // 处理有serverId的记录
            if (!withServerIdList.isEmpty()) {
                deleteTeamJoinActionsWithServerId(db, withServerIdList);
            }

            // 处理没有serverId的记录
            if (!withoutServerIdList.isEmpty()) {
                deleteTeamJoinActionsWithoutServerId(db, withoutServerIdList);
            }

            Logger2.info(TAG, "deleteTeamJoinActionsBatch: successfully processed " +
                    actionInfos.size() + " actionInfos");

        } catch (Exception e) {
            Logger2.error(TAG, "deleteTeamJoinActionsBatch failed", e);
        }
    }

    /**
     * 删除有serverId的TeamJoinAction
     */
    private static void deleteTeamJoinActionsWithServerId(DatabaseWrapper db,
                                                          List<TeamJoinAction> actionInfos) {
        if (actionInfos.isEmpty()) {
            return;
        }

        // Builds one DELETE of the form ((server_id=?) OR (server_id=?) ...). Matching uses
        // server_id alone, so a row with that id is removed whatever its team id or type.
        StringBuilder sql = new StringBuilder();
        List<String> args = new ArrayList<>();

        sql.append("(");

        boolean first = true;
        for (TeamJoinAction actionInfo : actionInfos) {
            if (!first) {
                sql.append(" OR ");
            }

            sql.append("(");
            sql.append("server_id");
            sql.append("=?");
            sql.append(")");

            // Any exception from execSQL propagates to deleteTeamJoinActionsBatch, which logs it.
            args.add(actionInfo.getServerId());
            first = false;
        }

        sql.append(")");

        String deleteSql = "DELETE FROM " + "team_join_action" +
                " WHERE " + sql;
        db.execSQL(deleteSql, args.toArray(new String[0]));

        Logger2.info(TAG, "deleteTeamJoinActionsWithServerId: deleted for " +
                actionInfos.size() + " actionInfos");
    }

    /**
     * 删除没有serverId的TeamJoinAction
     */
    private static void deleteTeamJoinActionsWithoutServerId(DatabaseWrapper db,
                                                             List<TeamJoinAction> actionInfos) {
        if (actionInfos.isEmpty()) {
            return;
        }

        // Builds one DELETE with an OR of identity groups, each binding five values. Only rows
        // with no server_id and INIT status match, so finished requests with the same identity are
        // kept.
        StringBuilder sql = new StringBuilder();
        List<String> args = new ArrayList<>();

        sql.append("(");

        boolean first = true;
        for (TeamJoinAction actionInfo : actionInfos) {
            if (!first) {
                sql.append(" OR ");
            }

            sql.append("(");
            sql.append("from_account");
            sql.append("=? AND ");
            sql.append("target_account");
            sql.append("=? AND ");
            sql.append("team_id");
            sql.append("=? AND ");
            sql.append("team_type");
            sql.append("=? AND ");
            sql.append("server_id");
            sql.append(" IS NULL AND ");
            sql.append("action_status");
            sql.append("=?");
            sql.append(")");

            args.add(actionInfo.getFromAccountId());
            // A null target becomes an empty string, matching the default used when reading rows.
            args.add(actionInfo.getTargetAccountId() != null ?
                    actionInfo.getTargetAccountId() : "");
            args.add(actionInfo.getTeamId());
            args.add(String.valueOf(actionInfo.getTeamType().getValue()));
            // The INIT status is repeated inside every OR group instead of once outside, so each
            // group carries five arguments.
            args.add(String.valueOf(V2NIMTeamJoinActionStatus.V2NIM_TEAM_JOIN_ACTION_STATUS_INIT.getValue()));

            first = false;
        }

        sql.append(")");

        String deleteSql = "DELETE FROM " + "team_join_action" +
                " WHERE " + sql;
        db.execSQL(deleteSql, args.toArray(new String[0]));

        Logger2.info(TAG, "deleteTeamJoinActionsWithoutServerId: deleted for " +
                actionInfos.size() + " actionInfos");
    }

    public static void updateTeamJoinActionStatusToExpired(List<TeamMemberRef> members, long timestamp) {
        updateTeamJoinActionStatusToExpired(database(), members, timestamp);
    }

    /**
     * Marks INIT join actions involving any of the given members as EXPIRED and stamps them with
     * timestamp. It runs in batches of 50 inside one transaction, joined or self-opened.
     */
    private static void updateTeamJoinActionStatusToExpired(DatabaseWrapper db, List<TeamMemberRef> members, long timestamp) {
        if (CollectionUtils.isEmpty(members)) {
            Logger2.debug(TAG, "updateTeamJoinActionStatusToExpired: members list is empty");
            return;
        }

        Logger2.debug(TAG, "updateTeamJoinActionStatusToExpired: processing " + members.size() +
                " members, timestamp=" + timestamp);

        boolean isTransaction = db.inTransaction();
        try {
            if (!isTransaction) {
                db.beginTransaction();
            }

            // Each member adds four arguments on top of three fixed ones, so a batch of 50 binds
            // 203 values.
            CollectionUtils.forEachBatch(members, 50, batch -> updateTeamJoinActionStatusToExpiredBatch(db, batch, timestamp));

            if (!isTransaction) {
                db.setTransactionSuccessful();
            }

            Logger2.debug(TAG, "updateTeamJoinActionStatusToExpired: completed processing " + members.size() + " members");

        } catch (Exception e) {
            Logger2.error(TAG, "updateTeamJoinActionStatusToExpired failed for " + members.size() + " members", e);
        } finally {
            if (!isTransaction) {
                db.endTransaction();
            }
        }
    }

    /**
     * Builds one UPDATE per batch. An action matches when the member is its sender or its target,
     * within the member's team id and team type, and only while it is INIT. Errors are logged
     * here, so they never reach the caller's transaction logic.
     */
    private static void updateTeamJoinActionStatusToExpiredBatch(DatabaseWrapper db, Collection<TeamMemberRef> members, long timestamp) {
        if (CollectionUtils.isEmpty(members)) {
            return;
        }

        try {
            StringBuilder sql = new StringBuilder();
            // Arguments are Objects, so statuses and timestamp bind as numbers. Their order is
            // EXPIRED, timestamp and INIT, followed by four values per member.
            List<Object> args = new ArrayList<>();

            // 构建更新语句
            args.add(V2NIMTeamJoinActionStatus.V2NIM_TEAM_JOIN_ACTION_STATUS_EXPIRED.getValue());
            args.add(timestamp);
            args.add(V2NIMTeamJoinActionStatus.V2NIM_TEAM_JOIN_ACTION_STATUS_INIT.getValue());

            sql.append("(");

            boolean first = true;
            for (TeamMemberRef member : members) {
                // Null members are skipped and add neither a group nor arguments, which keeps the
                // placeholder and argument counts equal.
                if (member == null) continue;

                if (!first) {
                    sql.append(" OR ");
                }

                sql.append("(");
                sql.append("(");
                sql.append("from_account");
                sql.append("=? OR ");
                sql.append("target_account");
                sql.append("=?) AND ");
                sql.append("team_id");
                sql.append("=? AND ");
                sql.append("team_type");
                sql.append("=?");
                sql.append(")");

                // The account is added twice because one placeholder checks from_account and the
                // other checks target_account.
                args.add(member.getAccount());
                args.add(member.getAccount());
                args.add(member.getTeamId());
                args.add(member.getTeamType().getValue());

                first = false;
            }

            sql.append(")");
            String updateSql = "UPDATE " + "team_join_action" +
                    " SET " + "action_status" + "=?, " +
                    "update_time" + "=? " +
                    " WHERE " + "action_status" + "=? AND " + sql;

            db.execSQL(updateSql, args.toArray());
            Logger2.debug(TAG, "updateTeamJoinActionStatusToExpiredBatch: updated for " + members.size() + " members");
        } catch (Exception e) {
            Logger2.error(TAG, "updateTeamJoinActionStatusToExpiredBatch failed for " + members.size() + " members", e);
        }
    }

    public static void updateTeamJoinActionStatusToExpired(String account, String teamId, int teamType, long timestamp) {
        updateTeamJoinActionStatusToExpired(database(), account, teamId, teamType, timestamp);
    }

    /**
     * Single-member form of the expiry update. It matches INIT rows where account is sender or
     * target in the given team and type, and sets them to EXPIRED with update_time set to
     * timestamp.
     */
    private static void updateTeamJoinActionStatusToExpired(DatabaseWrapper db,
                                                            String account,
                                                            String teamId,
                                                            int teamType,
                                                            long timestamp) {
        Logger2.debug(TAG, "updateTeamJoinActionStatusToExpired: account=" + account +
                ", teamId=" + teamId + ", teamType=" + teamType + ", timestamp=" + timestamp);
        try {
            // 构建更新条件
            StringBuilder sql = new StringBuilder();

            // The parentheses around the two account tests keep the OR local. Without them, every
            // INIT row with this account as target would expire, regardless of team.
            sql.append("action_status=? AND (");
            sql.append("from_account");
            sql.append("=? OR ");
            sql.append("target_account");
            sql.append("=?)");
            sql.append(" AND ");
            sql.append("team_id");
            sql.append("=?");
            sql.append(" AND ");
            sql.append("team_type");
            sql.append("=?");


            String updateSql = "UPDATE " + "team_join_action" +
                    " SET " + "action_status" + "=?, " +
                    "update_time" + "=?" +
                    " WHERE (" + sql + ")";


            // The values follow the placeholders: SET status, SET time, WHERE status, the account
            // twice, team id, team type.
            db.execSQL(updateSql, new Object[]{
                    V2NIMTeamJoinActionStatus.V2NIM_TEAM_JOIN_ACTION_STATUS_EXPIRED.getValue(),
                    timestamp,
                    V2NIMTeamJoinActionStatus.V2NIM_TEAM_JOIN_ACTION_STATUS_INIT.getValue(),
                    account,
                    account,
                    teamId,
                    String.valueOf(teamType),
            });

            Logger2.debug(TAG, "updateTeamJoinActionStatusToExpired: updated status to expired for account=" + account + ", teamId=" + teamId);

        } catch (Exception e) {
            Logger2.error(TAG, "updateTeamJoinActionStatusToExpired failed", e);
        }
    }

    public static void clearAllTeamJoinActions() {
        clearAllTeamJoinActions(database());
    }


    /**
     * Deletes every join action with no filter. Errors are logged and swallowed.
     */
    public static void clearAllTeamJoinActions(DatabaseWrapper db) {
        String deleteSql = "DELETE FROM " + "team_join_action";
        try {
            db.execSQL(deleteSql);
            Logger2.info(TAG, "clearAllTeamJoinActions: successfully cleared all team join actions");
        } catch (Throwable e) {
            Logger2.error(TAG, "clearAllTeamJoinActions error", e);
        }
    }

    /**
     * Returns the server ids from actionInfos that are already stored with EXPIRED status. Null
     * actions and empty server ids are ignored, and an empty set is returned without querying when
     * none remain.
     */
    public static Set<String> queryExistingExpiredServerIds(DatabaseWrapper db, Collection<TeamJoinAction> actionInfos) {
        Set<String> existingServerIds = new HashSet<>();
        if (CollectionUtils.isEmpty(actionInfos)) {
            return existingServerIds;
        }
        List<String> serverIds = new ArrayList<>();

        // Repeated server ids are kept in the list and bound more than once, but the result is a
        // Set, so each appears once in the output.
        for (TeamJoinAction actionInfo : actionInfos) {
            if (actionInfo != null && !TextUtils.isEmpty(actionInfo.getServerId())) {
                serverIds.add(actionInfo.getServerId());
            }
        }

        if (serverIds.isEmpty()) {
            return existingServerIds;
        }

        // Queries run in batches of 100 server ids. Each batch adds its matches into the shared
        // existingServerIds set.
        CollectionUtils.forEachBatch(serverIds, 100, batch -> queryExpiredServerIdsBatch(db, batch, existingServerIds));
        Logger2.debug(TAG, "queryExistingExpiredServerIds: found " + existingServerIds.size() +
                " expired serverIds");
        return existingServerIds;
    }

    /**
     * Runs SELECT server_id ... WHERE action_status=? AND (server_id=? OR server_id=? ...), with
     * the EXPIRED value bound first and then one value per id.
     */
    private static void queryExpiredServerIdsBatch(DatabaseWrapper db, Collection<String> serverIds, Set<String> result) {
        if (CollectionUtils.isEmpty(serverIds)) {
            return;
        }

        StringBuilder sql = new StringBuilder();
        List<String> args = new ArrayList<>();

        // 添加状态条件：只查询EXPIRED状态
        sql.append("action_status");
        // The status test stays outside the OR group, so only EXPIRED rows are returned for any of
        // the listed ids.
        sql.append("=? AND (");
        args.add(String.valueOf(V2NIMTeamJoinActionStatus.V2NIM_TEAM_JOIN_ACTION_STATUS_EXPIRED.getValue()));

        boolean first = true;
        for (String serverId : serverIds) {
            if (!first) {
                sql.append(" OR ");
            }
            sql.append("server_id");
            sql.append("=?");
            args.add(serverId);
            first = false;
        }
        sql.append(")");

        String query = "SELECT " + "server_id" +
                " FROM " + "team_join_action" +
                " WHERE " + sql;

        try (Cursor cursor = db.rawQuery(query, args.toArray(new String[0]))) {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Empty or null server ids read back are not added, so the result holds only
                    // usable ids.
                    String serverId = cursor.getString(0);
                    if (!TextUtils.isEmpty(serverId)) {
                        result.add(serverId);
                    }
                }
            }
        } catch (Throwable throwable) {
            Logger2.error(TAG, "queryExpiredServerIdsBatch failed", throwable);
        }
    }

}
