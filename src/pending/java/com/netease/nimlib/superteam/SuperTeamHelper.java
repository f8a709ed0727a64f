/*
 * Helpers for super team records: rate limiting, applying property updates from a packet reader or
 * JSON to the stored team, saving with optional sync notification, and removing teams or muting
 * members. Most paths read from or write to SuperTeamDBHelper first, then pass the result to
 * TeamSyncNotifier with the callback. The two rate-limit counters are static and shared by every
 * caller.
 */
package com.netease.nimlib.superteam;

import android.text.TextUtils;

import com.netease.nimlib.biz.SyncTimeStore;
import com.netease.nimlib.i.TeamSyncNotifier;
import com.netease.nimlib.log.c.b.Logger2;
import com.netease.nimlib.o.JsonUtils;
import com.netease.nimlib.push.packet.b.PacketPropertyReader;
import com.netease.nimlib.v2.conversation.cache.V2ConversationDBHelper;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * 超大群相关辅助方法
 */
public class SuperTeamHelper {
    /**
     * Counts calls in the current window; reset to 0 whenever a request is let through after the
     * first.
     */
    private static int requestCount;
    /**
     * Zero only before the first call ever, which is how the first call is recognised.
     */
    private static long windowStartTime;

    /**
     * 频率控制：首次放行，之后在5秒内且累计不足5次时拒绝
     */
    public static boolean allowRequest() {
        long now = System.currentTimeMillis();
        requestCount++;
        if (requestCount <= 1 && windowStartTime == 0) {
            requestCount = 1;
            windowStartTime = now;
            return true;
        }
        if (requestCount < 5 && now - windowStartTime < 5000) {
            return false;
        }
        requestCount = 0;
        windowStartTime = System.currentTimeMillis();
        return true;
    }

    /**
     * 更新Team并且回调结果
     */
    public static SuperTeam applySuperTeamUpdate(String teamId, PacketPropertyReader reader, String callback, boolean notifyChanged) {
        // With no stored team, nothing is saved, notified or returned.
        SuperTeam superTeam = SuperTeamDBHelper.querySuperTeam(teamId);
        if (superTeam == null) {
            return null;
        }

        boolean teamInfoChanged = false;
        // The name from before the update is kept so the conversation helper can be given both the
        // old and new values.
        String fromName = superTeam.getName();

        for (int i = 0; i < reader.a(); ++i) {
            // Only the name and icon cases can set teamInfoChanged; every other case writes the
            // value without comparing it.
            switch (reader.a(i)) {
                case 3: {
                    String name = reader.b(i);
                    if (!TextUtils.equals(name, superTeam.getName())) {
                        teamInfoChanged = true;
                    }
                    superTeam.b(name);
                    break;
                }
                case 5:
                    superTeam.c(reader.c(5));
                    break;
                case 6:
                    superTeam.b(reader.d(6));
                    break;
                case 9:
                    superTeam.d(reader.d(9));
                    break;
                case 10:
                    superTeam.b(reader.e(10));
                    break;
                case 15:
                    superTeam.e(reader.b(i));
                    break;
                case 14:
                    superTeam.d(reader.b(i));
                    break;
                case 20: {
                    String icon = reader.b(i);
                    if (!TextUtils.equals(icon, superTeam.getIcon())) {
                        teamInfoChanged = true;
                    }
                    superTeam.h(icon);
                    break;
                }
                case 12:
                    superTeam.a(reader.e(12));
                    break;
                case 13:
                    superTeam.f(reader.d(13));
                    break;
                case 18:
                    superTeam.setExtension(reader.b(i));
                    break;
                case 19:
                    superTeam.g(reader.b(i));
                    break;
                case 16:
                    superTeam.e(reader.d(16));
                    break;
                case 21:
                    superTeam.h(reader.d(21));
                    break;
                case 22:
                    superTeam.g(reader.d(22));
                    break;
                case 23:
                    superTeam.i(reader.d(23));
                    break;
                case 24:
                    superTeam.j(reader.d(24));
                    break;
                case 101: {
                    superTeam.k(reader.d(101));
                    break;
                }
            }
        }
        // The team is saved even if no property changed.
        saveSuperTeam(superTeam, callback);
        // Conversation data is refreshed only when the caller asked for it and the name or icon
        // actually differed.
        if (notifyChanged && teamInfoChanged) {
            V2ConversationDBHelper.getInstance().completeDataBySuperTeam(fromName, superTeam, true);
        }
        return superTeam;
    }

    /**
     * 保存超大群信息并且通知结果
     */
    public static void saveSuperTeam(SuperTeam superTeam, String callback) {
        SuperTeamDBHelper.saveSuperTeam(superTeam);
        // A null callback still saves; it only skips the notification.
        if (callback == null) {
            return;
        }
        TeamSyncNotifier.a(superTeam, callback);
    }

    /**
     * 保存超大群信息并且通知结果
     */
    public static void saveSuperTeams(List<SuperTeam> superTeamList, String callback) {
        SuperTeamDBHelper.saveTeams(superTeamList);
        if (callback == null) {
            return;
        }
        TeamSyncNotifier.a(superTeamList, callback);
    }

    /**
     * 通过Json创建超大群相关属性并且生成Team
     */
    public static SuperTeam teamFromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        // Catches any exception from parsing or building, including a non-numeric key, and turns
        // it into null.
        try {
            return SuperTeam.b(buildPacketFromJson(json));
        } catch (Exception e) {
            Logger2.e("SuperTeamHelper", "teamFromJson error", e);
            return null;
        }
    }

    /**
     * 通过Json创建属性
     */
    public static PacketPropertyReader buildPacketFromJson(JSONObject json) {
        PacketPropertyReader reader = new PacketPropertyReader();
        Iterator<String> keyIterator = json.keys();
        while (keyIterator.hasNext()) {
            String key = keyIterator.next();
            // Each JSON key must be an integer property tag; Integer.parseInt throws
            // NumberFormatException otherwise, and nothing here catches it.
            reader.a(Integer.parseInt(key), JsonUtils.e(json, key));
        }
        return reader;
    }

    /**
     * 更新超大群信息
     */
    public static SuperTeam updateSuperTeam(String teamId, PacketPropertyReader reader, String callback) {
        // Always asks for conversation data to be refreshed when the name or icon changes.
        return applySuperTeamUpdate(teamId, reader, callback, true);
    }

    /**
     * 移除超大群相关信息
     */
    public static void removeSuperTeam(String teamId, boolean deleteTeam) {
        // Runs in both branches, before the team row is deleted or marked as quit.
        SyncTimeStore.b(teamId, 0L);
        if (deleteTeam) {
            SuperTeamDBHelper.deleteSuperTeam(teamId);
        } else {
            SuperTeamDBHelper.quitSuperTeam(teamId);
        }
        // Members are cleared whether the team was deleted or only quit.
        SuperTeamDBHelper.clearTeamMembers(teamId);
    }

    /**
     * 移除超大群信息并且回调
     */
    public static SuperTeam removeSuperTeamAndNotify(String teamId, String callback, boolean deleteTeam) {
        removeSuperTeam(teamId, deleteTeam);
        // Re-queried after removal, so the notifier gets the post-removal state, which may be
        // null.
        SuperTeam team = SuperTeamDBHelper.querySuperTeam(teamId);
        TeamSyncNotifier.b(team, callback);
        return team;
    }

    /**
     * 静音并且查询队员信息
     */
    public static List<SuperTeamMember> muteAndQueryMembers(String teamId, List<String> accounts, boolean mute, String callback) {
        // Muting comes before the query so the returned members already show the new mute state.
        SuperTeamDBHelper.muteTeamMembers(teamId, accounts, mute);
        List<SuperTeamMember> members = SuperTeamDBHelper.queryTeamMembers(teamId, accounts);
        TeamSyncNotifier.b(members, callback);
        return members;
    }

    /**
     * 清空所有的超大群信息
     */
    public static void clearAllSuperTeams() {
        SuperTeamDBHelper.clearAllSuperTeams();
    }

}
