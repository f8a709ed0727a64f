/*
 * Registers the super team module through the plugin interface. It supplies a table that maps each
 * response class to the handler that processes it, binds the SuperTeamService interface to its
 * implementation class, and leaves attachment parsing and the lifecycle hooks empty. Every call to
 * getResponseHandlers builds a new map with new handler instances, so handler sharing holds only
 * inside one returned map. Some response classes are registered with a null handler, and a few use
 * handlers from the regular team package.
 */
package com.netease.nimlib.superteam.plugin;

import android.content.Context;

import com.netease.nimlib.biz.handler.ResponseHandler;
import com.netease.nimlib.biz.handler.team.TeamMessageAckHandler;
import com.netease.nimlib.biz.handler.team.TeamMessageHandler;
import com.netease.nimlib.biz.handler.team.TeamSearchHandler;
import com.netease.nimlib.biz.response.Response;
import com.netease.nimlib.biz.response.team.TeamMessageAckResponse;
import com.netease.nimlib.core.AbstractService;
import com.netease.nimlib.plugin.IPlugin;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.superteam.SuperTeamService;
import com.netease.nimlib.superteam.handler.AcceptInviteHandler;
import com.netease.nimlib.superteam.handler.AddMembersHandler;
import com.netease.nimlib.superteam.handler.ApplyJoinHandler;
import com.netease.nimlib.superteam.handler.DismissTeamHandler;
import com.netease.nimlib.superteam.handler.ManagerChangeHandler;
import com.netease.nimlib.superteam.handler.MemberInvitorHandler;
import com.netease.nimlib.superteam.handler.MemberListHandler;
import com.netease.nimlib.superteam.handler.MembersByIdsHandler;
import com.netease.nimlib.superteam.handler.MuteHandler;
import com.netease.nimlib.superteam.handler.MutedMembersHandler;
import com.netease.nimlib.superteam.handler.MyMemberInfoHandler;
import com.netease.nimlib.superteam.handler.NotifySettingHandler;
import com.netease.nimlib.superteam.handler.PassApplyHandler;
import com.netease.nimlib.superteam.handler.QueryMemberHandler;
import com.netease.nimlib.superteam.handler.QuitTeamHandler;
import com.netease.nimlib.superteam.handler.RejectApplyHandler;
import com.netease.nimlib.superteam.handler.RemoveMembersHandler;
import com.netease.nimlib.superteam.handler.SearchTeamIdHandler;
import com.netease.nimlib.superteam.handler.SessionAckHandler;
import com.netease.nimlib.superteam.handler.SyncMembersHandler;
import com.netease.nimlib.superteam.handler.SyncTeamsHandler;
import com.netease.nimlib.superteam.handler.TeamInfoHandler;
import com.netease.nimlib.superteam.handler.TeamListHandler;
import com.netease.nimlib.superteam.handler.TransferTeamHandler;
import com.netease.nimlib.superteam.handler.UpdateFieldsHandler;
import com.netease.nimlib.superteam.handler.UpdateMemberNickHandler;
import com.netease.nimlib.superteam.handler.UpdateMyExtensionHandler;
import com.netease.nimlib.superteam.handler.UpdateMyNickHandler;
import com.netease.nimlib.superteam.service.SuperTeamServiceImpl;
import com.netease.nimlib.superteam.sync.AcceptInviteResponse;
import com.netease.nimlib.superteam.sync.AddManagersResponse;
import com.netease.nimlib.superteam.sync.AddMembersResponse;
import com.netease.nimlib.superteam.sync.ApplyJoinResponse;
import com.netease.nimlib.superteam.sync.DeclineInviteResponse;
import com.netease.nimlib.superteam.sync.DismissTeamResponse;
import com.netease.nimlib.superteam.sync.ManagerChangeNotify;
import com.netease.nimlib.superteam.sync.MemberInvitorResponse;
import com.netease.nimlib.superteam.sync.MemberListResponse;
import com.netease.nimlib.superteam.sync.MemberNotifyResponse;
import com.netease.nimlib.superteam.sync.MembersByIdsResponse;
import com.netease.nimlib.superteam.sync.MuteAllResponse;
import com.netease.nimlib.superteam.sync.MuteMemberResponse;
import com.netease.nimlib.superteam.sync.MutedMembersResponse;
import com.netease.nimlib.superteam.sync.MyMemberInfoResponse;
import com.netease.nimlib.superteam.sync.NotifySettingResponse;
import com.netease.nimlib.superteam.sync.PassApplyResponse;
import com.netease.nimlib.superteam.sync.QueryMemberResponse;
import com.netease.nimlib.superteam.sync.QuitTeamResponse;
import com.netease.nimlib.superteam.sync.RejectApplyResponse;
import com.netease.nimlib.superteam.sync.RemoveManagersResponse;
import com.netease.nimlib.superteam.sync.RemoveMembersResponse;
import com.netease.nimlib.superteam.sync.SearchTeamIdResponse;
import com.netease.nimlib.superteam.sync.SearchTeamResponse;
import com.netease.nimlib.superteam.sync.SessionAckResponse;
import com.netease.nimlib.superteam.sync.SuperSyncSessionNotify;
import com.netease.nimlib.superteam.sync.SyncMembersResponse;
import com.netease.nimlib.superteam.sync.SyncTeamsResponse;
import com.netease.nimlib.superteam.sync.TeamInfoResponse;
import com.netease.nimlib.superteam.sync.TeamListResponse;
import com.netease.nimlib.superteam.sync.TeamMessageResponse;
import com.netease.nimlib.superteam.sync.TeamNotifyResponse;
import com.netease.nimlib.superteam.sync.TransferTeamResponse;
import com.netease.nimlib.superteam.sync.UpdateFieldsResponse;
import com.netease.nimlib.superteam.sync.UpdateMemberNickResponse;
import com.netease.nimlib.superteam.sync.UpdateMyExtensionResponse;
import com.netease.nimlib.superteam.sync.UpdateMyNickResponse;
import com.netease.nimlib.superteam.sync.UpdateTeamResponse;
import com.netease.nimlib.superteam.sync.query.QuerySessionsResponse;
import com.netease.nimlib.superteam.sync.query.SyncSessionTimetags;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Plugin implements IPlugin {

    @Override
    public Map<Class<? extends Response>, ResponseHandler> getResponseHandlers() {
        // The map is created on each call and not cached; nothing here keeps a reference to it
        // after it is returned.
        Map<Class<? extends Response>, ResponseHandler> result = new HashMap<>();

        result.put(ApplyJoinResponse.class, new ApplyJoinHandler());
        result.put(PassApplyResponse.class, new PassApplyHandler());
        result.put(RejectApplyResponse.class, new RejectApplyHandler());

        result.put(AddMembersResponse.class, new AddMembersHandler());
        result.put(AcceptInviteResponse.class, new AcceptInviteHandler());

        // DeclineInviteResponse is registered with a null value. HashMap keeps the key, so
        // containsKey reports the class as known while get returns null, and no handler object is
        // created for it.
        result.put(DeclineInviteResponse.class, null);

        result.put(RemoveMembersResponse.class, new RemoveMembersHandler());
        result.put(QuitTeamResponse.class, new QuitTeamHandler());

        result.put(MemberListResponse.class, new MemberListHandler());
        result.put(QueryMemberResponse.class, new QueryMemberHandler());

        // UpdateTeamResponse gets the same null registration as DeclineInviteResponse: a known key
        // with no handler.
        result.put(UpdateTeamResponse.class, null);
        result.put(MembersByIdsResponse.class, new MembersByIdsHandler());

        result.put(UpdateMemberNickResponse.class, new UpdateMemberNickHandler());
        result.put(UpdateMyNickResponse.class, new UpdateMyNickHandler());
        result.put(UpdateMyExtensionResponse.class, new UpdateMyExtensionHandler());
        result.put(TransferTeamResponse.class, new TransferTeamHandler());

        // Search results reuse TeamSearchHandler from the regular team handler package rather than
        // a handler from the super team package.
        result.put(SearchTeamResponse.class, new TeamSearchHandler());

        // 共享一个 Handler
        result.put(AddManagersResponse.class, new ManagerChangeHandler());
        // Order matters: AddManagersResponse must be put first, because get on a missing key
        // returns null and would quietly register RemoveManagersResponse and ManagerChangeNotify
        // with no handler. All three keys then point to one ManagerChangeHandler instance, so any
        // state it keeps is shared across them.
        result.put(RemoveManagersResponse.class, result.get(AddManagersResponse.class));
        result.put(ManagerChangeNotify.class, result.get(AddManagersResponse.class));

        // 共享一个 Handler
        result.put(MuteMemberResponse.class, new MuteHandler());
        // This relies on the MuteMemberResponse entry just above, so both mute responses end up
        // with the same MuteHandler object.
        result.put(MuteAllResponse.class, result.get(MuteMemberResponse.class));

        result.put(TeamInfoResponse.class, new TeamInfoHandler());
        result.put(TeamListResponse.class, new TeamListHandler());
        result.put(SyncTeamsResponse.class, new SyncTeamsHandler());
        result.put(SyncMembersResponse.class, new SyncMembersHandler());
        result.put(MyMemberInfoResponse.class, new MyMemberInfoHandler());
        result.put(MemberInvitorResponse.class, new MemberInvitorHandler());

        // 共享一个 Handler
        result.put(SessionAckResponse.class, new SessionAckHandler());
        // SuperSyncSessionNotify shares the SessionAckHandler instance created on the previous
        // line. The later SyncSessionTimetags entry also reads the SessionAckResponse key, so that
        // key must be put before it.
        result.put(SuperSyncSessionNotify.class, result.get(SessionAckResponse.class));

        // Team and member notify responses are registered with null handlers, like
        // DeclineInviteResponse.
        result.put(TeamNotifyResponse.class, null);
        result.put(MemberNotifyResponse.class, null);

        result.put(NotifySettingResponse.class, new NotifySettingHandler());
        result.put(SearchTeamIdResponse.class, new SearchTeamIdHandler());
        result.put(MutedMembersResponse.class, new MutedMembersHandler());

        result.put(DismissTeamResponse.class, new DismissTeamHandler());

        result.put(UpdateFieldsResponse.class, new UpdateFieldsHandler());
        // Message and message-ack responses are handled by TeamMessageHandler and
        // TeamMessageAckHandler from the regular team handler package. TeamMessageAckResponse also
        // comes from the regular team response package.
        result.put(TeamMessageResponse.class, new TeamMessageHandler());
        result.put(TeamMessageAckResponse.class, new TeamMessageAckHandler());

        // QuerySessionsResponse is another key registered with a null handler.
        result.put(QuerySessionsResponse.class, null);

        // 共享一个 Handler
        result.put(SyncSessionTimetags.class, result.get(SessionAckResponse.class));

        // By now SyncSessionTimetags maps to the same SessionAckHandler as SessionAckResponse and
        // SuperSyncSessionNotify, so three keys share one instance. ManagerChangeHandler likewise
        // serves three keys and MuteHandler serves two.
        return result;
    }

    @Override
    public Map<Class<?>, Class<? extends AbstractService>> getServices() {
        // The initial capacity is 1 because exactly one binding is added. The value is a Class
        // object, not an instance of the service.
        Map<Class<?>, Class<? extends AbstractService>> result = new HashMap<>(1);
        result.put(SuperTeamService.class, SuperTeamServiceImpl.class);
        return result;
    }

    @Override
    public MsgAttachment parseAttachment(int type, JSONObject data) {
        // Returns null for every attachment type and payload, so this plugin parses no message
        // attachments.
        return null;
    }

    /**
     * The lifecycle hooks onPreStart, onPreInit, onStart and onStop all have empty bodies, so
     * nothing runs at these points.
     */
    @Override
    public void onPreStart(Context context) {
    }

    @Override
    public void onPreInit(Context context, boolean isDebug, boolean hasAnotherProcess) {
    }

    @Override
    public void onStart(Context context) {
    }

    @Override
    public void onStop(Context context) {
    }

}
