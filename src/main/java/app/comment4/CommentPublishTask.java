/*
 * Turns a CommentPublishTaskInfo into a ConfiguredRequest that pairs a publish request with a
 * parser for its JSON reply. map calls buildCommentRequest, which subclasses can override, and
 * hands the response text to parseSendResult. parseSendResult unwraps the NGBaseDataBean envelope
 * and copies the envelope's code, message and raw text onto the result bean.
 */
package app.comment4;

import com.google.gson.reflect.TypeToken;
import com.netease.cm.core.utils.DataUtils;
import com.netease.community.modules.comment.api.data.CommentPublishTaskInfo;
import com.netease.community.modules.comment.api.data.SendCommentResultBean;
import com.netease.newsreader.common.base.view.head.RichUserInfoBean;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;

import app.comment.CommentRequests;
import app.util3.JsonUtils;
import request.ConfiguredRequest;
import request2.Request2;
import ui.selector.InfoMapper;

public class CommentPublishTask extends InfoMapper<CommentPublishTaskInfo> {

    /**
     * Returns null only when the envelope itself fails DataUtils.valid. A valid envelope whose
     * data is invalid still yields an empty SendCommentResultBean carrying the code and message.
     */
    private SendCommentResultBean parseSendResult(String json) {
        NGBaseDataBean<SendCommentResultBean> res = JsonUtils.fromJsonToken(json, new TypeToken<NGBaseDataBean<SendCommentResultBean>>() {
        });
        if (!DataUtils.valid(res)) {
            return null;
        }
        SendCommentResultBean result = DataUtils.valid(res.getData()) ? res.getData() : new SendCommentResultBean();
        // Copies the comment's anonymous flag onto its author's head info, and is skipped when the
        // comment item, user or head info is null.
        if (result.getCommentItem() != null) {
            RichUserInfoBean provider = result.getCommentItem().getUser();
            if (provider != null && provider.getHeadInfo() != null) {
                provider.getHeadInfo().setAnonymous(result.getCommentItem().isAnonymous());
            }
        }

        result.setCode(res.getCode());
        result.setMsg(res.getMsg());
        result.setOriginStr(json);
        return result;
    }

    @Override
    public ConfiguredRequest map(CommentPublishTaskInfo info) {
        return new ConfiguredRequest<>(
                buildCommentRequest(info),
                CommentPublishTask.this::parseSendResult
        );
    }

    protected Request2 buildCommentRequest(CommentPublishTaskInfo info) {
        return CommentRequests.buildPublishRequest(info.getQuoteId(), info.getReplyId(), info.getContent(),
                info.getPicInfo(), info.getVideoUrl(), info.getAudioUrls(), info.getAudioDuration(),
                info.livePhotoFlag, info.atUserInfo, info.emoticonInfo, info.scoreValue, info.anonymous,
                info.syncRecFlag, info.getVoteId());
    }
}
