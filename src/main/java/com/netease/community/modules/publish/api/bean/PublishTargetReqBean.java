/*
 * Carries every parameter of a post being published or saved as a draft. getRequestBody copies it
 * into a fresh bean trimmed for sending. The copy reads draftType to pick per-type fields:
 * music-photo posts always get a musicId, and game posts drop images, mood, ranking and voice
 * data. Hive, collection and ranking objects are reduced to their ids, and selected users to bare
 * user ids. The constructor seeds the download, watermark and IP switches from
 * CommonConfigDefault, so each new bean, including the copy, starts from the current settings.
 */
package com.netease.community.modules.publish.api.bean;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.netease.cm.core.utils.DataUtils;
import com.netease.community.biz.collection.CollectionInfoBean;
import com.netease.community.biz.hive.bean.HiveInfo;
import com.netease.community.biz.music.MusicInfo;
import com.netease.community.biz.reader.detail.beans.VoiceInfo;
import com.netease.community.modules.card.card_api.bean.GameInfo;
import com.netease.community.modules.card.card_api.bean.RankingInfo;
import com.netease.community.modules.comment.bean.CommentReward;
import com.netease.community.modules.welrevio.bean.WelreVioInfo;
import com.netease.community.modules.edit.image.data.PointCoord;
import com.netease.community.modules.mood.bean.MoodBean;
import com.netease.community.modules.publishnew.bean.AtUserInfo;
import com.netease.community.modules.publishnew.bean.PublishBarBean;
import com.netease.community.modules.publishnew.game.GameDraftInfo;
import com.netease.community.modules.vote.bean.VoteInfo;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.bean.SimpleUserInfo;
import com.netease.newsreader.common.bean.chat.ChatInfoUpload;
import com.netease.newsreader.common.newsconfig.CommonConfigDefault;

import java.util.ArrayList;
import java.util.List;

public class PublishTargetReqBean implements IListBean {

    public static final int TYPE_MODIFY = 1;

    public String draftType; //草稿箱里对应的帖子类型

    public int anonymous; //是否匿名

    public List<ImagesBean> images;

    public String video;//大视频地址

    public String videoCover;

    public CommentReward commentReward; //对应邀请围观

    public PublishBarBean linkParam; //从PublishBar跳转的页面携带过来的参数

    public String localDraftId;  //本地草稿箱id

    /**
     * Set at declaration, so the new bean made by getRequestBody carries this default as well.
     */
    public String ibc = "communityandroid";

    public String recommendId; //动态对应的TagId

    public String recTitle; //动态对应的话题名称

    public ChatInfoUpload chatInfo; //对应的图聊信息

    public CoverInfo coverInfo;  //封面信息

    public MusicInfo musicInfo;            //音乐信息

    public String musicId;     //音频id

    public VideoInfo videoInfo; //视频信息

    public GameInfo gameInfo; //游戏信息

    public String viewpoint; //帖子文案

    public int allowDownload; //是否允许下载

    public int hasWaterMark; //是否开启水印

    public String scoreObjId; //排行榜打榜id

    public int ipSwitch; //是否显示ip

    public int isModify;

    public String step; //分步骤

    public String photosCover;

    public String hiveCode;

    public HiveInfo hiveInfo;

    public CollectionInfoBean collectionInfo; // 个人文集信息

    public String collectionId; // 个人文集ID

    public int visibleRange;  //内容可见范围

    public AuthorStatement authorStatement; // 是否自主声明

    public List<AtUserInfo> atUserInfo; //at用户的信息

    public List<SimpleUserInfo> selectedUserList; //已选择参与投票的用户

    public VoteInfo voteInfo;//话题PK参数

    public RankingInfo scoreObjRankInfo;//榜单参数

    public long scheduledPublishTime;   //定时发布

    public int scheduled; //是否开启定时发布功能

    public String targetType;

    public String errorTip; //帖子提交失败的提示

    public PoiInfo poiInfo; // 地址信息

    public Text2MediaInfo text2media;  // 文本转图片标识

    public VoiceInfo voiceInfo; //语音参数

    public VisibleRangeInfo visibleRangeInfo; // 可见范围

    public MoodBean moodInfo; //心情的数据

    public WelreVioInfo welreVioInfo;

    public GameDraftInfo gameDraftInfo; // 游戏的草稿

    /**
     * The int switches use 1 for on and 0 for off. visibleRange starts at 1, the same value
     * getRequestBody falls back to.
     */
    public PublishTargetReqBean() {
        anonymous = 0;
        allowDownload = CommonConfigDefault.getPublishSettingDownload() ? 1 : 0;
        hasWaterMark = CommonConfigDefault.getPublishSettingDownloadWithWatermark() ? 1 : 0;
        ipSwitch = CommonConfigDefault.getPublishSettingShowIP() ? 1 : 0;
        visibleRange = 1;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // Two beans match when their post text and topic title match, whatever their media or
        // other fields. Other types fall back to Object identity.
        if (obj instanceof PublishTargetReqBean) {
            PublishTargetReqBean temp = (PublishTargetReqBean) obj;
            return TextUtils.equals(temp.viewpoint, viewpoint) && TextUtils.equals(temp.recTitle, recTitle);
        }
        return super.equals(obj);
    }

    /**
     * Builds a new bean instead of changing this one. Lists and nested objects, except voice info
     * and selected users, are shared by reference, so changing them afterwards also changes the
     * request.
     */
    public PublishTargetReqBean getRequestBody(boolean editing) {
        PublishTargetReqBean requestBody = new PublishTargetReqBean();
        requestBody.viewpoint = viewpoint;
        requestBody.recTitle = recTitle;
        requestBody.atUserInfo = atUserInfo;
        requestBody.images = images;
        requestBody.video = video;
        requestBody.localDraftId = localDraftId;
        requestBody.recommendId = recommendId;
        requestBody.linkParam = linkParam;
        requestBody.anonymous = anonymous;
        requestBody.chatInfo = chatInfo;
        requestBody.authorStatement = authorStatement;
        requestBody.allowDownload = allowDownload;
        requestBody.hasWaterMark = hasWaterMark;
        requestBody.ipSwitch = ipSwitch;
        requestBody.scheduledPublishTime = scheduledPublishTime;
        requestBody.visibleRange = visibleRange;
        // A zero or negative range is sent as 1.
        if (requestBody.visibleRange <= 0) {
            requestBody.visibleRange = 1;
        }
        requestBody.commentReward = commentReward;
        requestBody.welreVioInfo = welreVioInfo;
        requestBody.moodInfo = moodInfo;
        requestBody.poiInfo = poiInfo;
        requestBody.voteInfo = voteInfo;
        requestBody.text2media = text2media;
        requestBody.coverInfo = coverInfo;
        requestBody.gameInfo = gameInfo;
        // Voice info is rebuilt from its URLs and duration, with the last two arguments null and
        // the local path cleared, so the request carries no local file path.
        if (voiceInfo != null) {
            requestBody.voiceInfo = new VoiceInfo(voiceInfo.getOpusUrl(), voiceInfo.getVoiceUrl(), voiceInfo.getVoiceDuration(), null, null);
            requestBody.voiceInfo.setVoiceLocalPath(null);
        }
        // Music-photo drafts must send a music id, so a missing musicInfo or empty id is replaced
        // by the fixed silentMusic value.
        if (TextUtils.equals(draftType, CoverInfo.TYPE_MUSIC_PHOTOS)) {
            if (musicInfo != null && !TextUtils.isEmpty(musicInfo.getMusicId())) {
                requestBody.musicId = musicInfo.getMusicId();
            } else {
                //需要传一个默认值
                requestBody.musicId = "silentMusic";
            }
        } else if (TextUtils.equals(draftType, CoverInfo.TYPE_GAME)) {
            // Game drafts send none of these four fields, even when they are set.
            requestBody.images = null;
            requestBody.moodInfo = null;
            requestBody.scoreObjRankInfo = null;
            requestBody.voiceInfo = null;
        }

        requestBody.draftType = draftType;
        // step is sent only while editing; otherwise the new bean keeps it null.
        if (editing) {
            requestBody.step = step;
        }
        // Ranking, hive and collection objects are not sent. Only their ids are pulled out, each
        // only when the object (and, for ranking, its score object) is present.
        if (scoreObjRankInfo != null && scoreObjRankInfo.getScoreObjInfo() != null) {
            requestBody.scoreObjId = scoreObjRankInfo.getScoreObjInfo().getScoreObjId();
        }
        if (hiveInfo != null) {
            requestBody.hiveCode = hiveInfo.getHiveCode();
        }
        if (collectionInfo != null) {
            requestBody.collectionId = collectionInfo.getCollectionId();
        }

        // Null entries are skipped, and each user becomes a new SimpleUserInfo carrying only the
        // user id. When DataUtils.valid rejects the list, selectedUserList stays null.
        if (DataUtils.valid(selectedUserList)) {
            //只设置id值
            List<SimpleUserInfo> selectedUserList2 = new ArrayList<>();
            for (SimpleUserInfo simpleUserInfo : selectedUserList) {
                if (simpleUserInfo == null) {
                    continue;
                }
                SimpleUserInfo newInfo = new SimpleUserInfo();
                newInfo.setUserId(simpleUserInfo.getUserId());
                selectedUserList2.add(newInfo);
            }
            requestBody.selectedUserList = selectedUserList2;
        }
        return requestBody;
    }

    public static class TemplateData implements IListBean {
        public String templateId;
        public String categoryId;
        public List<LayoutDataImage> images;
    }

    public static class LayoutDataImage extends BaseImageBean {
        /**
         * Point coordinates for this image inside the layout; null until set.
         */
        public List<PointCoord> pos = null;
    }

    public static class LayoutData implements IListBean {
        public String templateId; //拼图模板id
        public String templateType;
        public List<LayoutDataImage> images; //拼图图片列表
    }

    public static class VideoInfo implements IListBean {
        public String cover;
        public long length;
        public float ratio; //宽高比
    }
}
