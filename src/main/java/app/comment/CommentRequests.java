/*
 * Static builders for the comment and content endpoints. Each one collects its arguments into a
 * fresh parameter list, JSON object or map and hands them to RequestFactory. RequestFactory turns
 * them into a query GET, a form POST, or a POST whose body is JSON text passed through
 * Encrypt.getEncryptedParams. The methods share no state and need no call order. Optional
 * arguments are left out when empty, while the rest are always sent, with null text replaced by an
 * empty string.
 */
package app.comment;

import android.text.TextUtils;

import com.netease.cm.core.utils.DataUtils;
import com.netease.community.modules.comment.api.data.Emoji;
import com.netease.community.modules.comment.api.data.EmotionBean;
import com.netease.community.modules.comment.api.data.ImageInfo;
import com.netease.community.modules.publishnew.audio.AudioRecordModel;
import com.netease.community.modules.publishnew.bean.AtUserInfo;
import com.netease.nr.biz.pc.sync.Encrypt;

import app.config2.ApiPaths;
import app.util3.JsonUtils;

import gateway.GatewayRequestBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import http.NameValuePair;
import request.helpers.RequestFactory;

import request2.Request2;

public class CommentRequests extends GatewayRequestBase {

    /**
     * 评论回复
     */
    public static Request2 buildReplyRequest(String replyId, String commentId) {
        // Both ids go out as query parameters of a GET, and neither is checked for empty.
        List<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new NameValuePair("replyId", replyId));
        pairs.add(new NameValuePair("commentId", commentId));
        return RequestFactory.getWithParams(ApiPaths.Comment.REPLY, pairs);
    }

    public static Request2 buildScoreRequest(String postId,String scoreObjId){
        String url = ApiPaths.Comment.SCORE;
        // The score request is sent as encrypted JSON rather than form fields, and String.valueOf
        // makes both values JSON strings.
        JSONObject object = new JSONObject();
        try {
            object.put("postId",String.valueOf(postId));
            object.put("scoreObjId",String.valueOf(scoreObjId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return RequestFactory.buildPostBody(url, Encrypt.getEncryptedParams(object.toString()));

    }
    /**
     * 内容操作
     *
     * @param contentId 内容ID
     * @param type      内容类型
     * @return 请求实例。
     */
    public static Request2 buildContentActionRequest(String contentId, String type, boolean add) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("contentId", contentId));
        params.add(new NameValuePair("contentType", type));
        // action 1 adds (favorites), 2 takes back: the convention of the vote and praise builders
        // and of follow.
        params.add(new NameValuePair("action", String.valueOf(add ? 1 : 2)));
        return RequestFactory.buildPostParams(ApiPaths.Content.ACTION, params);

    }

    /**
     * 评论点赞、踩的接口
     *
     * @param replyId 回复ID
     * @return 请求实例。
     */
    public static Request2 buildCommentVoteRequest(String replyId, String commentId, boolean add) {
        // commentId is always sent, but replyId only when non-empty, so a vote on the comment
        // alone carries no replyId field.
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("commentId", commentId));
        if (!TextUtils.isEmpty(replyId)) {
            params.add(new NameValuePair("replyId", replyId));
        }
        params.add(new NameValuePair("voteAction", add ? "1" : "2"));
        return RequestFactory.buildPostParams(ApiPaths.Comment.VOTE, params);

    }

    /**
     * 评论投票（赞踩）
     *
     * @param contentId  内容ID
     * @return 请求实例。
     */
    public static Request2 buildPraiseRequest(String contentId, int status, boolean add, String praiseIcon) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("contentId", contentId));
        // status is inverted on the way out: a current status of 1 is sent as 0, and any other
        // value, for example 0 or 2, is sent as 1.
        params.add(new NameValuePair("status", String.valueOf(status == 1 ? 0 : 1)));
        params.add(new NameValuePair("action", add ? "1" : "2"));
        // praiseIcon is always present, and a null icon becomes an empty string.
        params.add(new NameValuePair("praiseIcon", (praiseIcon == null ? "" : praiseIcon)));
        return RequestFactory.buildPostParams(ApiPaths.Comment.PRAISE, params);
    }

    /**
     * 评论发表接口
     */
    public static Request2 buildPublishRequest(String opinionId, String docId, String content,
                                               ImageInfo image, String videoNosUrl, List<String> audioNosUrl, float voiceDuration,
                                               boolean livePhotoFlag,
                                               Set<AtUserInfo> atUserInfo, Emoji emotionBean, float scoreValue, int anonymous,
                                               int syncRecFlag,String voteId) {
        List<NameValuePair> params = new ArrayList<>();
        // docId is optional as a field but is also read below to build the quote id.
        if (!TextUtils.isEmpty(docId)) {
            params.add(new NameValuePair("docId", docId));
        }
        // body is always present, and null content is sent as an empty string.
        params.add(new NameValuePair("body", (content == null ? "" : content)));

        // An attached image adds three fields together; width and height become decimal text
        // through string concatenation.
        if (image != null) {
            params.add(new NameValuePair("image", image.getUrl()));
            params.add(new NameValuePair("width", image.getWidth() + ""));
            params.add(new NameValuePair("height", image.getHeight() + ""));
        }
        // 观点ID不带"_"时拼上docId前缀
        if (!TextUtils.isEmpty(opinionId)) {
            String quoteId = opinionId;
            if (!opinionId.contains("_")) {
                // Example: docId "D1" and opinionId "42" give quote "D1_42", while an opinionId
                // that already holds an underscore, such as "D1_42", is sent unchanged.
                quoteId = docId + "_" + opinionId;
            }
            params.add(new NameValuePair("quote", quoteId));

        }
        if(!TextUtils.isEmpty(videoNosUrl)){
            params.add(new NameValuePair("videoNosUrl", videoNosUrl));
        }
        // livePhotoFlag is sent on every publish as "1" or "0", unlike the media URLs, which
        // appear only when present.
        params.add(new NameValuePair("livePhotoFlag", livePhotoFlag ? "1" : "0"));
        // The same audioNosUrl list is read twice, once for an opus URL and once for an spx URL,
        // and each is added only when non-empty, so a request can carry either, both or neither.
        String opusUrl = AudioRecordModel.Companion.getOpusUrl(audioNosUrl);
        if (!TextUtils.isEmpty(opusUrl)) {//opus语音
            params.add(new NameValuePair("opusUrl", opusUrl));
        }
        String voiceUrl = AudioRecordModel.Companion.getSpxUrl(audioNosUrl);
        if(!TextUtils.isEmpty(voiceUrl)){
            params.add(new NameValuePair("voiceUrl", voiceUrl));
        }
        // These four numeric fields are always sent, even when zero: String.valueOf gives "0.0"
        // for a float zero and "0" for an int, and a duration of 3.5 goes out as "3.5".
        params.add(new NameValuePair("voiceDuration", String.valueOf(voiceDuration)));
        params.add(new NameValuePair("scoreValue", String.valueOf(scoreValue)));
        params.add(new NameValuePair("anonymous", String.valueOf(anonymous)));
        params.add(new NameValuePair("syncRecFlag", String.valueOf(syncRecFlag)));

        // Mentioned users and the emoji are sent as JSON text from JsonUtils.toJsonWithAdapters,
        // and the emoji is first converted to the EmotionBean shape used for publishing.
        if (DataUtils.valid(atUserInfo)) {
            params.add(new NameValuePair("atUserInfo", JsonUtils.toJsonWithAdapters(atUserInfo)));
        }
        if (emotionBean != null) {
            EmotionBean bean = emotionBean.convertPublishEmotion();
            params.add(new NameValuePair("emoticonInfo", JsonUtils.toJsonWithAdapters(bean)));
        }
        if (!TextUtils.isEmpty(voteId)) {
            params.add(new NameValuePair("voteId", voteId));
        }
        return RequestFactory.buildPostParams(ApiPaths.Comment.PUBLISH, params);
    }

    /**
     * 送礼接口
     */
    public static Request2 buildGiftRequest(String docId, String giftCode, String giftNum) {
        // Each of the three gift fields is skipped when empty, so a call with all three empty
        // posts no parameters at all.
        List<NameValuePair> params = new ArrayList<>();
        if (!TextUtils.isEmpty(docId)) {

            params.add(new NameValuePair("docId", docId));
        }
        if (!TextUtils.isEmpty(giftCode)) {
            params.add(new NameValuePair("giftCode", giftCode));
        }
        if (!TextUtils.isEmpty(giftNum)) {
            params.add(new NameValuePair("giftNum", giftNum));
        }
        return RequestFactory.buildPostParams(ApiPaths.Comment.PUBLISH, params);
    }

    /**
     * 加推荐接口
     */
    public static Request2 buildRecommendRequest(String recommendId, String commentId, Long giftCount) {
        // The map is sized for the three entries, and its values, including the Long gift count,
        // are serialized by JsonUtils before the text is encrypted to form the POST body.
        Map<String, Object> params = new HashMap<>(4);
        params.put("recommendId", recommendId);
        params.put("commentId", commentId);
        params.put("giftCount", giftCount);
        String encryptedParams = Encrypt.getEncryptedParams(JsonUtils.toJsonWithAdapters(params));
        return RequestFactory.buildPostBody(ApiPaths.Comment.RECOMMEND, encryptedParams);
    }
}
