/*
 * Static helpers that keep the local team store and its broadcasts in step. removeTeam and
 * loadTeam handle a team the user left or that was dismissed. applyTeamUpdate merges a
 * numeric-keyed property set into the stored team, saves it and, when the name or icon changed,
 * refreshes conversation data. buildTeamPacket turns a JSON object with numeric string keys into
 * such a property set, which teamFromJson and teamFromJsonString pass to TeamImpl.fromProperty.
 */
package com.netease.nimlib.team;

import android.text.TextUtils;

import com.netease.nimlib.biz.SyncTimeStore;
import com.netease.nimlib.core.NotificationCenter;
import com.netease.nimlib.log.core.base.SdkLog;
import com.netease.nimlib.push.packet.property.PacketPropertyReader;
import com.netease.nimlib.util.JsonUtils;
import com.netease.nimlib.v2.conversation.cache.V2ConversationDBHelper;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class TeamHelper {

    /**
     * 清理群相关数据后从数据库读取群信息并通知
     *
     * @param teamId 群ID
     * @param delete 待加载的群是否已解散
     * @return 群信息
     */
    public static TeamImpl loadTeam(String teamId, boolean delete) {

        // Cleanup runs before the query, so the team read back and broadcast is whatever the store
        // holds after removeTeam has run.
        removeTeam(teamId, delete);

        TeamImpl team = TeamDBHelper.queryTeam(teamId);

        NotificationCenter.notifyTeamRemove(team);

        return team;
    }

    /**
     * 若用户主动退群或者群被解散，则需清理相关数据
     *
     * @param teamId 群ID
     */
    public static void removeTeam(String teamId, boolean isDismiss) {
        // 清理群断点
        SyncTimeStore.saveTeamSyncTime(teamId, 0L);
        // isDismiss chooses between deleteTeam and quitTeam; the sync-time reset above and the
        // member clear below run in both cases.
        if (isDismiss) {
            // 群解散
            TeamDBHelper.deleteTeam(teamId);
        } else {
            // 退群
            TeamDBHelper.quitTeam(teamId);
        }
        // 不再缓存和维护群成员
        TeamDBHelper.clearTeamMembers(teamId);
    }

    /**
     * 更新群信息：该群须在数据库中存在，notify 为 true 时抛出群变更广播
     *
     * @param teamId 群ID
     * @param remote 待更新的信息k-v
     * @return 更新后的群信息
     */
    public static TeamImpl updateTeam(String teamId, PacketPropertyReader remote, boolean notify) {
        return applyTeamUpdate(teamId, remote, notify, true);
    }

    public static TeamImpl applyTeamUpdate(String teamId, PacketPropertyReader remote, boolean notify, boolean updateRecent) {
        TeamImpl team = TeamDBHelper.queryTeam(teamId);
        // A team missing from the database gets no update: null is returned and nothing is saved
        // or broadcast.
        if (team == null) {
            return team;
        }
        // The name is captured before the loop overwrites it, because completeDataByTeam below is
        // given the old name alongside the updated team.
        String original = team.getName();
        // 群名或头像是否发生变化
        boolean icon = false;
        // Only keys listed in the switch are applied, and any other key is ignored. Text fields
        // are read by position with getStringAt(i), numeric ones by key. For example, key 3 with
        // value "A" on a team named "B" sets the name and marks icon, while value "B" would leave
        // icon false.
        for (int i = 0; i < remote.size(); i++) {
            int key = remote.keyAt(i);
            switch (key) {
                case 101:
                    team.setId(remote.getInt(key));
                    break;
                case 5:
                    team.setCreator(remote.getString(key));
                    break;
                case 6:
                    team.setType(remote.getInt(key));
                    break;
                case 9:
                    team.setLevel(remote.getInt(key));
                    break;
                case 10:
                    team.setMemberCount(remote.getLong(key));
                    break;
                case 12:
                    team.setCapacity(remote.getLong(key));
                    break;
                case 14:
                    team.setAnnouncement(remote.getStringAt(i));
                    break;
                case 15:
                    team.setIntroduce(remote.getStringAt(i));
                    break;
                case 16:
                    team.setCreateTime(remote.getLong(key));
                    break;
                case 18:
                    team.setExtension(remote.getStringAt(i));
                    break;
                case 3:
                    String name = remote.getStringAt(i);
                    if (!TextUtils.equals(name, team.getName())) {
                        icon = true;
                    }
                    team.setName(name);
                    break;
                case 13:
                    team.setVerifyType(remote.getInt(key));
                    break;
                case 19:
                    team.setExtServer(remote.getStringAt(i));
                    break;
                case 20:
                    String avatar = remote.getStringAt(i);
                    if (!TextUtils.equals(avatar, team.getIcon())) {
                        icon = true;
                    }
                    team.setIcon(avatar);
                    break;
                case 21:
                    team.setMuteState(remote.getInt(key));
                    break;
                case 22:
                    team.setBits(remote.getInt(key));
                    break;
                case 23:
                    team.setInviteMode(remote.getInt(key));
                    break;
                case 24:
                    team.setBeInviteMode(remote.getInt(key));
                    break;
            }
        }
        // The team is saved, and broadcast when notify is true, even if no field changed.
        saveTeam(team, notify);
        // Conversation data is refreshed only when updateRecent is true and key 3 or key 20
        // carried a value different from the current one.
        if (updateRecent && icon) {
            V2ConversationDBHelper.getInstance().completeDataByTeam(original, team, true);
        }

        return team;
    }

    public static PacketPropertyReader buildTeamPacket(JSONObject info) {
        PacketPropertyReader uReader = new PacketPropertyReader();
        Iterator<String> keys = info.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Every JSON key must parse as an int, or Integer.parseInt throws
            // NumberFormatException. Values are stored as the strings returned by
            // JsonUtils.getString.
            uReader.put(Integer.parseInt(key), JsonUtils.getString(info, key));
        }
        return uReader;
    }

    /**
     * 保存群信息
     *
     * @param team   群信息
     * @param notify true/false 是否广播通知群信息改变
     */
    public static void saveTeam(TeamImpl team, boolean notify) {
        TeamDBHelper.saveTeam(team);
        if (notify) {
            NotificationCenter.notifyTeamUpdate(team);
        }
    }

    /**
     * 保存群信息并广播通知
     *
     * @param team 群信息
     */
    public static void saveAndNotifyTeam(TeamImpl team) {
        TeamDBHelper.saveTeam(team);
        NotificationCenter.notifyTeamUpdate(team);
    }

    /**
     * 批量保存群信息
     *
     * @param teams 多个群的信息
     */
    public static void saveTeams(List<TeamImpl> teams) {
        TeamDBHelper.saveTeams(teams);
        NotificationCenter.notifyTeamsUpdate(teams);
    }

    /**
     * 设置某成员的禁言状态
     * 本地更新成员信息并通过交互层接口广播
     *
     * @param tid    群ID
     * @param acc    成员账号
     * @param isMute true：禁言 false：解禁
     */
    public static TeamMemberImpl muteTeamMember(String tid, String acc, boolean isMute) {
        // Writes the mute state, then reads the member back so the broadcast and the return value
        // carry the stored record.
        TeamDBHelper.muteTeamMember(tid, acc, isMute);
        TeamMemberImpl tmember = TeamDBHelper.queryTeamMember(tid, acc);
        NotificationCenter.notifyTeamMemberUpdate(tmember);
        return tmember;
    }

    public static TeamImpl teamFromJsonString(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        TeamImpl team = null;
        // Any failure, such as bad JSON, a missing "tinfo" object or a non-numeric key, is
        // swallowed without logging and null is returned.
        try {
            JSONObject joObject = new JSONObject(json);
            PacketPropertyReader uReader = buildTeamPacket(joObject.getJSONObject("tinfo"));
            team = TeamImpl.fromProperty(uReader);
        } catch (Exception e) {

        }
        return team;
    }

    public static TeamImpl teamFromJson(JSONObject team) {
        if (team == null){
            return null;
        }

        TeamImpl result = null;
        try {
            // The object goes straight to buildTeamPacket without a "tinfo" wrapper; an exception
            // is logged and yields null.
            PacketPropertyReader uReader = buildTeamPacket(team);
            result = TeamImpl.fromProperty(uReader);
        } catch (Exception e) {
            SdkLog.e("TeamHelper", "teamFromJson Exception", e);
        }
        return result;
    }
}
