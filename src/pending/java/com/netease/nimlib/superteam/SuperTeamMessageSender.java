/*
 * Validates a super team message and submits a send task for it to the SDK context. It runs only
 * for messages with a server id, in conversations whose session id is not the current account. The
 * current user's own messages go through without a role check. Other senders' messages go through
 * only when the current account is a manager or owner of that super team, and then the current
 * account is handed to the task. Each rejected message gets an immediate result on the channel
 * instead of a task.
 */
package com.netease.nimlib.superteam;

import android.text.TextUtils;

import com.netease.nimlib.CurrentAccountHelper;
import com.netease.nimlib.biz.SdkContext;
import com.netease.nimlib.biz.d.MessageSendTask;
import com.netease.nimlib.biz.d.i.SuperTeamSendTask;
import com.netease.nimlib.i.SessionChannel;
import com.netease.nimlib.log.c.b.Logger2;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.v2.ResultFactory;
import com.netease.nimlib.v2.l.a.V2Message;

/**
 * 针对超大群消息发起请求的类
 */
public class SuperTeamMessageSender {
    /**
     * 针对超大群消息发起请求，仅限本人发送的消息，或当前账号为群管理员/群主
     */
    public static void sendSuperTeamMessage(SessionChannel channel, V2Message message, String from, String session, boolean shutdown, String subId, String scene, String attach, boolean event) {
        String selfAccount = CurrentAccountHelper.b();
        // A server id of 0 or a session id equal to the current account stops the request.
        if (message == null || message.getServerIdV1() == 0 || message.getSessionId().equals(selfAccount)) {
            Logger2.d("SuperTeams", (message == null ? " message == null" : ("serverId = "
                    + message.getServerIdV1() + " , sessionId = "
                    + message.getSessionId() + " , self account = " + selfAccount)));
            // Rejections answer on the channel right away, with a result built from the event
            // flag, and never reach the task queue.
            channel.b(ResultFactory.b(event)).o();
            return;
        }
        MessageSendTask sendTask;
        if (TextUtils.equals(message.getSenderId(), selfAccount)) {
            // For the user's own message, null is passed where the admin branch passes the current
            // account.
            sendTask = new SuperTeamSendTask(message, null, from, session, shutdown, subId, scene, attach, event);
        } else {
            if (!isSuperTeamAdmin(message)) {
                Logger2.d("SuperTeams", "from account = " + message.getSenderId() + " , self account = "
                        + selfAccount + ", session type = " + message.getConversationTypeV1());
                channel.b(ResultFactory.b(event)).o();
                return;
            }
            sendTask = new SuperTeamSendTask(message, selfAccount, from, session, shutdown, subId, scene, attach, event);
        }
        // The channel is attached before the task is submitted, so the task can report back on it.
        sendTask.a(channel);
        SdkContext.a().a(sendTask);
    }

    private static boolean isSuperTeamAdmin(V2Message message) {
        // Any conversation type other than SUPER_TEAM returns false without a database lookup.
        if (message.getConversationTypeV1() == SessionTypeEnum.SUPER_TEAM) {
            TeamMemberType type = SuperTeamDBHelper.getMemberType(message.getSessionId(), CurrentAccountHelper.b());
            // Looks up the current account's role in the team named by the message's session id; a
            // role of Normal, or any other role, returns false.
            return type == TeamMemberType.Manager || type == TeamMemberType.Owner;
        }
        return false;
    }
}
