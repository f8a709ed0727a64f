/*
 * Builds ShareParam objects for many kinds of shareable content: collections, hives, rating
 * libraries, rankings, feed and reader items, score objects, groups, album media, chat messages,
 * JSON-described items, profiles and topics. Each public factory returns null when its input is
 * null or rejected, then fills the skip type and id, source, title, description, image and a
 * numeric share type. Most also store the source bean, serialized to JSON, as content data.
 * Chat-bound factories use the fixed channel "im" and wrap the payload in an InstantMessageBean.
 * All methods are static and keep no state; the two private text helpers are used by the feed,
 * reader and group-message factories.
 */
package app.share4;

import android.text.TextUtils;

import com.netease.cm.core.Core;
import com.netease.cm.core.utils.DataUtils;
import com.netease.community.biz.account.data.ProfileData;
import com.netease.community.biz.collection.CollectionInfoBean;
import com.netease.community.biz.feed.common.FeedCardHelper;
import com.netease.community.biz.hive.bean.HiveInfo;
import com.netease.community.biz.square.bean.EvaLibData;
import com.netease.community.biz.square.bean.RankInfo;
import com.netease.community.biz.topic.bean.TopicDetailInfoBean;
import com.netease.community.modules.card.card_api.bean.NewsItemBean;
import com.netease.community.modules.card.card_api.bean.ReaderDetailBean;
import com.netease.community.modules.publish.api.bean.ImagesBean;
import com.netease.community.modules.scoreobj.bean.ScoreObjInfoBean;
import com.netease.newsreader.chat.album.bean.ContentInfo;
import com.netease.newsreader.chat.session.basic.view.BaseChatMsgRatioImageView;
import com.netease.newsreader.chat.session.group.bean.GroupInfo;
import com.netease.newsreader.chat_api.bean.biz.InstantChatType;
import com.netease.newsreader.chat_api.bean.biz.InstantMessageType;
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean;
import com.netease.newsreader.chat_api.bean.socket.InstantMessageContentBean;
import com.netease.newsreader.share_api.data.ShareParam;

import java.util.ArrayList;
import java.util.List;

import app.config2.UrlConstants;
import app.res.ResourceIds;
import app.util3.JsonUtils;
import chat.util.IMUtils;

import org.json.JSONObject;

public class ShareParamFactory {

    /**
     * Null and empty text are replaced by a default from string resources, read through
     * Core.context(). Text longer than 40 characters is cut to its first 40 and "..." is added, so
     * a 50-character text gives 43 characters. Text of exactly 40 characters is kept as is.
     */
    private static String truncateDescription(String description) {
        if (description == null) {
            description = "";
        }
        if (TextUtils.isEmpty(description)) {
            description = Core.context().getString(ResourceIds.biz_reader_share_default_description);
        } else if (description.length() > 40) {
            description = description.substring(0, 40) + "...";
        }
        return description;
    }

    /**
     * A non-empty title is returned unchanged. Otherwise the title comes from a resource format
     * filled with the nickname, and a nickname longer than 10 characters is cut to 10 plus "..".
     * For example, a 12-character nick becomes 12 characters: 10 plus the two dots.
     */
    private static String buildTitle(String title, String nickName) {
        if (title == null) {
            title = "";
        }
        if (TextUtils.isEmpty(title)) {
            String nickNamePart = nickName;
            if (!TextUtils.isEmpty(nickName) && nickName.length() > 10) {
                nickNamePart = nickName.substring(0, 10) + "..";
            }
            title = String.format(Core.context().getString(ResourceIds.biz_reader_share_title_suffix), nickNamePart);
        }
        return title;
    }

    /**
     * Returns null when DataUtils.valid rejects the bean. The title joins the collection title and
     * the creator nick with fixed labels, and a null field appears as "null" through string
     * concatenation.
     */
    public static ShareParam collectionShareParam(CollectionInfoBean collectionInfoBean, String shareChannel, String skipFrom) {
        if (!DataUtils.valid(collectionInfoBean)) {
            return null;
        }
        ShareParam shareParam = new ShareParam(shareChannel, 40);
        shareParam.setSkipType("collection");
        shareParam.setSkipId(collectionInfoBean.getCollectionId());
        shareParam.setFrom(skipFrom);
        shareParam.setTitle("合集•" + collectionInfoBean.getTitle() + " 创建人•" + collectionInfoBean.uiCreatorNick());
        shareParam.setDescription(collectionInfoBean.getIntroduction());
        shareParam.setImageUrl(collectionInfoBean.getCover());
        shareParam.setContentData(JsonUtils.toJsonSafe(collectionInfoBean));
        return shareParam;
    }

    /**
     * Title and description are fixed invitation texts with only the hive name inserted. The icon
     * becomes the share image, and the background corner image is passed on separately.
     */
    public static ShareParam hiveShareParam(HiveInfo hiveInfo, String shareChannel, String skipFrom) {
        if (!DataUtils.valid(hiveInfo)) {
            return null;
        }
        ShareParam shareParam = new ShareParam(shareChannel, 39);
        shareParam.setSkipType("hive");
        shareParam.setSkipId(hiveInfo.getHiveCode());
        shareParam.setFrom(skipFrom);
        shareParam.setBackgroundImg(hiveInfo.getBackgroundCorner());
        shareParam.setTitle("邀你加入" + hiveInfo.getName() + "，快来示例社区吧！");
        shareParam.setDescription("解锁多种玩法，更有现金奖励等你拿>>");
        shareParam.setImageUrl(hiveInfo.getIcon());
        shareParam.setContentData(JsonUtils.toJsonSafe(hiveInfo));
        return shareParam;
    }

    /**
     * The description names up to three ranking tabs. For tabs A, B, C, D it reads
     * "这里有Ta的A评分，B评分，C评分，快来看看吧~". An empty list gives "这里有Ta的快来看看吧~", and only a null list falls
     * back to the generic text.
     */
    public static ShareParam evaLibShareParam(EvaLibData evaLibData, String shareChannel, String skipFrom) {
        if (!DataUtils.valid(evaLibData)) {
            return null;
        }
        ShareParam shareParam = new ShareParam(shareChannel, 42);
        shareParam.setSkipType("evaluateLib");
        shareParam.setSkipId(evaLibData.getEvaLibId());
        shareParam.setFrom(skipFrom);
        shareParam.setTitle(evaLibData.getName() + "的全方位真实评分库，速来围观>>");
        if (evaLibData.getRankingList() != null) {
            StringBuilder sb = new StringBuilder();
            sb.append("这里有Ta的");
            // Both bounds are needed so that short lists are not overrun. Null entries are skipped
            // but still use up one of the three slots.
            for (int i = 0; i < 3 && i < evaLibData.getRankingList().size(); i++) {
                if (evaLibData.getRankingList().get(i) != null) {
                    sb.append(evaLibData.getRankingList().get(i).getRankingTabName()).append("评分，");
                }
            }
            sb.append("快来看看吧~");
            shareParam.setDescription(sb.toString());
        } else {
            shareParam.setDescription("Ta的全方位评分库，等你来评，快来看看吧~");
        }
        // The share image is a fixed constant rather than a value taken from the bean.
        shareParam.setImageUrl("https://img1.example/2025/0922/77d28a9ff72d45c5864e9d908bbd2c43.png");
        shareParam.setContentData(JsonUtils.toJsonSafe(evaLibData));
        return shareParam;
    }

    /**
     * The score-based description is used only when the shared score object exists, its name is
     * non-empty and its score is non-null. Otherwise a generic description is used, so a partly
     * filled object never shows blanks or "null".
     */
    public static ShareParam rankShareParam(RankInfo rankInfo, String shareChannel, String skipFrom) {
        if (!DataUtils.valid(rankInfo)) {
            return null;
        }
        ShareParam shareParam = new ShareParam(shareChannel, 36);
        shareParam.setSkipType("scoreObjRank");
        shareParam.setSkipId(rankInfo.getRankingId());
        shareParam.setFrom(skipFrom);
        shareParam.setTitle(rankInfo.getRankingName() + "点评进行中，速来围观>>");

        ScoreObjInfoBean scoreObjInfoBean = rankInfo.getShareScoreObjInfo();
        if (scoreObjInfoBean != null && !TextUtils.isEmpty(scoreObjInfoBean.getScoreObjName()) && scoreObjInfoBean.getScoreValue() != null) {
            shareParam.setDescription("[" + scoreObjInfoBean.getScoreObjName() + "] 目前得分" + scoreObjInfoBean.getScoreValue() + "，快来看看吧！");
        } else {
            shareParam.setDescription("评分进行中，快来看看吧！");
        }

        shareParam.setImageUrl(rankInfo.getIcon());
        shareParam.setContentData(JsonUtils.toJsonSafe(rankInfo));
        return shareParam;
    }

    /**
     * The skip type selects the share type: recVideo gives 8, recImg gives 3, recMusicPhotos gives
     * 9 and elreVan gives 4. Any other skip type returns null before any field is set, so a new
     * feed type must be added here before it can be shared.
     */
    public static ShareParam newsShareParam(NewsItemBean newsItemBean, String channelName, String skipFrom) {
        if (!DataUtils.valid(newsItemBean)) {
            return null;
        }
        ShareParam shareParam = new ShareParam(channelName);
        if ("recVideo".equals(newsItemBean.getSkipType())) {
            shareParam.setBizShareType(8);
        } else if ("recImg".equals(newsItemBean.getSkipType())) {
            shareParam.setBizShareType(3);
        } else if ("recMusicPhotos".equals(newsItemBean.getSkipType())) {
            shareParam.setBizShareType(9);
        } else if ("elreVan".equals(newsItemBean.getSkipType())) {
            shareParam.setBizShareType(4);
        } else {
            return null;
        }
        // The title falls back to the nickname-based text when recTitle is empty, and the
        // description is the item title shortened by truncateDescription.
        shareParam.setTitle(buildTitle(newsItemBean.getRecTitle(), FeedCardHelper.INSTANCE.getNickName(newsItemBean)));
        shareParam.setDescription(truncateDescription(newsItemBean.getTitle()));
        shareParam.setFrom(skipFrom);
        shareParam.setImageUrl(FeedCardHelper.INSTANCE.getCoverConfig(newsItemBean).getImgUrl());
        shareParam.setSkipId(newsItemBean.getSkipId());
        shareParam.setSkipType(newsItemBean.getSkipType());
        // The spare URL is the video's vurl and is set only when video info exists. Non-video
        // items leave it unset.
        if (newsItemBean.getVideoInfo() != null) {
            shareParam.setSpareUrl(newsItemBean.getVideoInfo().getVurl());
        }
        shareParam.setCardType(1);
        shareParam.setContentData(JsonUtils.toJsonWithAdapters(newsItemBean));
        return shareParam;
    }

    /**
     * Unlike newsShareParam, any skip type other than "elreVan" is accepted and mapped to 3, so
     * this never returns null for a non-null bean.
     */
    public static ShareParam readerShareParam(ReaderDetailBean readerDetailBean, String channelName, String skipFrom) {
        // Unlike most factories here, this checks only for null and does not call DataUtils.valid.
        if (readerDetailBean == null) {
            return null;
        }
        ShareParam shareParam = new ShareParam(channelName);
        if ("elreVan".equals(readerDetailBean.getSkipType())) {
            shareParam.setBizShareType(4);
        } else {
            shareParam.setBizShareType(3);
        }
        // A missing user gives "" as the nickname, so buildTitle gets a non-null value for the
        // empty-title fallback.
        shareParam.setTitle(buildTitle(readerDetailBean.getRecTitle(), readerDetailBean.getUser() == null ? "" : readerDetailBean.getUser().getNick()));
        shareParam.setDescription(truncateDescription(readerDetailBean.getViewpoint()));
        shareParam.setFrom(skipFrom);
        List<ImagesBean> images = readerDetailBean.getImages();
        // The share image is the first image's URL, or "" when DataUtils.isEmpty reports the list
        // empty.
        shareParam.setImageUrl(DataUtils.isEmpty(images) ? "" : images.get(0).getUrl());
        shareParam.setSkipId(readerDetailBean.getSkipID());
        shareParam.setSkipType(readerDetailBean.getSkipType());
        if (readerDetailBean.getVideoInfo() != null) {
            shareParam.setSpareUrl(readerDetailBean.getVideoInfo().getVurl());
        }
        shareParam.setCardType(1);
        shareParam.setContentData(JsonUtils.toJsonWithAdapters(readerDetailBean));
        return shareParam;
    }

    /**
     * A missing ranking gives an empty name, and a missing score gives 0f, so the title is always
     * built. With name X, ranking R and score 8.5 the title reads "X在R中得分8.5,速来围观>>"; without
     * score info the number reads "0.0".
     */
    public static ShareParam scoreObjShareParam(ScoreObjInfoBean scoreObjInfoBean, String shareChannel, String skipFrom) {
        if (!DataUtils.valid(scoreObjInfoBean)) {
            return null;
        }
        ShareParam shareParam = new ShareParam(shareChannel, 38);
        shareParam.setSkipType("scoreObj");
        shareParam.setSkipId(scoreObjInfoBean.getScoreObjId());
        shareParam.setFrom(skipFrom);
        String rankingName = "";
        if (scoreObjInfoBean.getRankingInfo() != null) {
            rankingName = scoreObjInfoBean.getRankingInfo().getRankingName();
        }
        float scoreValue = 0f;
        if (scoreObjInfoBean.getScoreInfo() != null) {
            scoreValue = scoreObjInfoBean.getScoreInfo().getScoreValue();
        }
        shareParam.setTitle(scoreObjInfoBean.getScoreObjName() + "在" + rankingName + "中得分" + scoreValue + ",速来围观>>");
        // The participant-count description is used only when both the name and the score info are
        // present; otherwise a fixed invitation text is used.
        if (TextUtils.isEmpty(scoreObjInfoBean.getScoreObjName()) || scoreObjInfoBean.getScoreInfo() == null) {
            shareParam.setDescription("上示例社区查看更多精彩点评！");
        } else {
            shareParam.setDescription("已有" + scoreObjInfoBean.joinPersonNumStr() + "人参与，上示例社区查看更多精彩点评！");
        }
        shareParam.setImageUrl(scoreObjInfoBean.getScoreObjHead());
        shareParam.setContentData(JsonUtils.toJsonSafe(scoreObjInfoBean));
        return shareParam;
    }

    /**
     * Checks only for null. The GroupInfo object itself is attached as well as its JSON form. Card
     * type is 2 here, while the other factories that set a card type use 1.
     */
    public static ShareParam groupShareParam(GroupInfo groupInfo, String shareChannel, String skipFrom) {
        if (groupInfo == null) {
            return null;
        }
        ShareParam shareParam = new ShareParam(shareChannel);
        shareParam.setFrom(skipFrom);
        shareParam.setTitle(groupInfo.getName());
        shareParam.setImageUrl(groupInfo.getIcon());
        shareParam.setDescription(groupInfo.getIntroduction());
        shareParam.setGroupInfo(groupInfo);
        shareParam.setSkipType("groupChat");
        shareParam.setSkipId(groupInfo.getGroupId());
        shareParam.setBizShareType(34);
        shareParam.setCardType(2);
        shareParam.setContentData(JsonUtils.toJsonSafe(groupInfo));
        return shareParam;
    }

    /**
     * Turns one album item into a chat message bean of type video, live photo or image, chosen in
     * that order. It returns null when the data that branch needs is missing. The channel is fixed
     * to "im", and no skip id is set.
     */
    public static ShareParam albumShareParam(ContentInfo contentInfo, String skipFrom) {
        if (contentInfo == null) {
            return null;
        }

        InstantMessageBean.InstantMessageBuilder builder = new InstantMessageBean.InstantMessageBuilder();
        if (contentInfo.isVideo()) {
            // The whole chain through play info must be non-null, because the video URL is read
            // from play info.
            if (contentInfo.getVideoInfo() == null || contentInfo.getVideoInfo().getVideoData() == null || contentInfo.getVideoInfo().getVideoData().getPlayInfo() == null) {
                return null;
            }
            // Width is the fixed single-video size, and height is that size divided by the video
            // ratio, cast to int. A null or zero ratio counts as 1, which avoids dividing by zero.
            // With a size of 300 and a ratio of 1.5 the height is 200; with a ratio of 0 it is
            // 300.
            builder.msgType(InstantMessageType.VIDEO).content(new InstantMessageContentBean.Video.VideoBuilder()
                    .url(contentInfo.getVideoInfo().getVideoData().getPlayInfo().getUrl())
                    .cover(contentInfo.getVideoInfo().getCover())
                    .length(contentInfo.getVideoInfo().getLength() == null ? 0 : contentInfo.getVideoInfo().getLength())
                    .width(BaseChatMsgRatioImageView.Companion.getSINGLE_VIDEO_SIZE())
                    .height((int) (BaseChatMsgRatioImageView.Companion.getSINGLE_VIDEO_SIZE() / (contentInfo.getVideoInfo().getVideoRatio() == null || contentInfo.getVideoInfo().getVideoRatio().floatValue() == 0 ? 1 : contentInfo.getVideoInfo().getVideoRatio().floatValue())))
                    .build());
        } else if (contentInfo.isLive()) {
            if (contentInfo.getImageInfo() == null) {
                return null;
            }
            // Width comes from getWeight and height from getHeight, and each falls back to the
            // single-image size when null. The live-photo video URL is passed along with the still
            // image URL.
            builder.msgType(InstantMessageType.LIVE_PHOTO).content(new InstantMessageContentBean.LivePhoto.LivePhotoBuilder()
                    .url(contentInfo.getImageInfo().getUrl())
                    .videoUrl(contentInfo.getImageInfo().getVideoUrl())
                    .width(contentInfo.getImageInfo().getWeight() == null ? BaseChatMsgRatioImageView.Companion.getSINGLE_IMAGE_SIZE() : contentInfo.getImageInfo().getWeight().intValue())
                    .height(contentInfo.getImageInfo().getHeight() == null ? BaseChatMsgRatioImageView.Companion.getSINGLE_IMAGE_SIZE() : contentInfo.getImageInfo().getHeight().intValue())
                    .build());
        } else {
            if (contentInfo.getImageInfo() == null) {
                return null;
            }
            // Same size fallbacks as the live-photo branch, but without a video URL.
            builder.msgType(InstantMessageType.IMAGE).content(new InstantMessageContentBean.Image.ImageBuilder()
                    .url(contentInfo.getImageInfo().getUrl())
                    .width(contentInfo.getImageInfo().getWeight() == null ? BaseChatMsgRatioImageView.Companion.getSINGLE_IMAGE_SIZE() : contentInfo.getImageInfo().getWeight().intValue())
                    .height(contentInfo.getImageInfo().getHeight() == null ? BaseChatMsgRatioImageView.Companion.getSINGLE_IMAGE_SIZE() : contentInfo.getImageInfo().getHeight().intValue())
                    .build());
        }

        ShareParam shareParam = new ShareParam("im");
        shareParam.setFrom(skipFrom);
        shareParam.setBizShareType(35);
        shareParam.setSkipType("imMsg");
        // The builder is built only here, after exactly one branch has set the message type and
        // content. It is serialized with toExposedJson.
        shareParam.setContentData(JsonUtils.toExposedJson(builder.build()));
        return shareParam;
    }

    /**
     * The skip id joins the chat id and message id with an underscore; chat 12 and message 34 give
     * "12_34". The material type is the enum name that InstantMessageType.valueOf finds for the
     * message type.
     */
    public static ShareParam instantMessageShareParam(InstantMessageBean instantMessageBean, InstantChatType instantChatType, String skipFrom) {
        if (!DataUtils.valid(instantMessageBean)) {
            return null;
        }
        String skipId = instantMessageBean.getChatId() + "_" + instantMessageBean.getMsgId();
        ShareParam shareParam = new ShareParam("im");
        shareParam.setFrom(skipFrom);
        shareParam.setBizShareType(35);
        shareParam.setContentData(IMUtils.toJson(instantMessageBean));
        shareParam.setMediaData(instantMessageBean.getMediaData());
        shareParam.setMaterialType(InstantMessageType.valueOf(instantMessageBean.getMsgType()).name());
        shareParam.setSkipType("imMsg");
        shareParam.setSkipId(skipId);
        return shareParam;
    }

    /**
     * Dispatches on the JSON "type" field. A missing key gives "" through optString, and any type
     * not handled below returns null. The id and image are read once up front but are used only by
     * some branches.
     */
    public static ShareParam jsonShareParam(JSONObject json, String skipFrom) {
        if (json == null) {
            return null;
        }

        String skipType = json.optString("type");
        String skipId = json.optString("id");
        String imageUrl = json.optString("image");

        // Activity items become a banner system message for chat. The image ratio defaults to 2
        // when "imageRatio" is absent.
        if ("activity".equals(skipType)) {
            ShareParam shareParam = new ShareParam("im");
            shareParam.setFrom(skipFrom);
            shareParam.setBizShareType(35);
            shareParam.setContentData(JsonUtils.toJsonWithAdapters(new InstantMessageBean.InstantMessageBuilder()
                    .msgType(InstantMessageType.SYSTEM_MESSAGE)
                    .content(new InstantMessageContentBean.SystemMessage.SystemMessageBuilder()
                            .title(json.optString("title"))
                            .subTitle(json.optString("description"))
                            .img(json.optString("image"), (float) json.optDouble("imageRatio", 2d))
                            .url(json.optString("link"))
                            .systemMessageType(InstantMessageContentBean.SystemMessage.KIND_BANNER_ACTIVITY)
                            .build())
                    .build()));
            shareParam.setMaterialType(InstantMessageType.SYSTEM_MESSAGE.name());
            shareParam.setSkipType("imMsg");
            return shareParam;
        }
        // Card items become a chat card message. Title and description each become a two-element
        // list holding the same string, and the image ratio defaults to 0.7.
        if ("card".equals(skipType)) {
            ShareParam shareParam = new ShareParam("im");
            shareParam.setFrom(skipFrom);
            shareParam.setBizShareType(35);
            shareParam.setContentData(JsonUtils.toJsonWithAdapters(new InstantMessageBean.InstantMessageBuilder()
                    .msgType(InstantMessageType.CARD)
                    .content(new InstantMessageContentBean.Card.CardBuilder()
                            .title(duplicateToList(json, "title"))
                            .description(duplicateToList(json, "description"))
                            .image(json.optString("image"))
                            .imageRatio((float) json.optDouble("imageRatio", .7d))
                            .link(json.optString("link"))
                            .build())
                    .build()));
            shareParam.setMaterialType(InstantMessageType.CARD.name());
            shareParam.setSkipType("imMsg");
            return shareParam;
        }
        // Encyclopedia items carry only the id and image, with share type 41 and no content data.
        if ("ency".equals(skipType)) {
            ShareParam shareParam = new ShareParam("im");
            shareParam.setFrom(skipFrom);
            shareParam.setBizShareType(41);
            shareParam.setSkipType("ency");
            shareParam.setSkipId(skipId);
            shareParam.setImageUrl(imageUrl);
            return shareParam;
        }
        // Paper items carry a share-content message with card type 11 built from the JSON fields,
        // with the image ratio defaulting to 1. They also set the skip id and image.
        if ("paper".equals(skipType)) {
            ShareParam shareParam = new ShareParam("im");
            shareParam.setFrom(skipFrom);
            shareParam.setBizShareType(35);
            shareParam.setSkipType("imMsg");
            shareParam.setSkipId(skipId);
            shareParam.setImageUrl(imageUrl);
            shareParam.setContentData(JsonUtils.toJsonWithAdapters(new InstantMessageBean.InstantMessageBuilder()
                    .msgType(InstantMessageType.SHARE_CONTENT)
                    .content(new InstantMessageContentBean.ShareContent.ShareContentBuilder()
                            .cardType(11)
                            .title(json.optString("title"))
                            .titleIcon(json.optString("icon"))
                            .imgsrc(json.optString("image"))
                            .imgRation((float) json.optDouble("imageRatio", 1))
                            .descTitle(json.optString("description"))
                            .shareTip(json.optString("shareTip"))
                            .skipUrl(json.optString("link"))
                            .build())
                    .build()));
            return shareParam;
        }
        // Interactive items carry only the skip id, with skip type "miniGameSquare" and share type
        // 43.
        if ("interactive".equals(skipType)) {
            ShareParam shareParam = new ShareParam("im");
            shareParam.setFrom(skipFrom);
            shareParam.setBizShareType(43);
            shareParam.setSkipType("miniGameSquare");
            shareParam.setSkipId(skipId);
            return shareParam;
        }
        return null;
    }

    /**
     * Unlike instantMessageShareParam, this uses the caller's channel and share type 30, with the
     * same "chatId_msgId" skip id.
     */
    public static ShareParam groupMessageShareParam(InstantMessageBean instantMessageBean, String groupName, String shareChannel, String skipFrom) {
        if (!DataUtils.valid(instantMessageBean)) {
            return null;
        }
        String skipId = instantMessageBean.getChatId() + "_" + instantMessageBean.getMsgId();
        ShareParam shareParam = new ShareParam(shareChannel);
        shareParam.setFrom(skipFrom);
        shareParam.setBizShareType(30);
        // Title, image and description are filled only for share-content messages with a note
        // card. Every other message gets a param without them. The cast is guarded by the type check.
        if (InstantMessageType.isType(instantMessageBean.getMsgType(), InstantMessageType.SHARE_CONTENT)) {
            InstantMessageContentBean.ShareContent contentBean = (InstantMessageContentBean.ShareContent) instantMessageBean.getContentBean();
            if (contentBean.getCardType() == InstantMessageContentBean.ShareContent.CARD_TYPE_REC) {
                String nickName = "";
                if (contentBean.getUserInfo() != null) {
                    nickName = contentBean.getUserInfo().getNickName();
                }
                shareParam.setTitle(buildTitle(contentBean.getTitle(), nickName));
                shareParam.setImageUrl(contentBean.getImgsrc());
                // A null group name appears as "null" in the description through string
                // concatenation.
                shareParam.setDescription("来自【" + groupName + "】的群消息");
            }
        }
        shareParam.setSkipType("groupMsg");
        shareParam.setSkipId(skipId);
        shareParam.setCardType(1);
        return shareParam;
    }

    /**
     * Nicknames longer than 10 characters are cut to 10 plus "..". Introductions longer than 40
     * are cut to 40 plus "..", which is two dots, not the three that truncateDescription adds, so
     * a 45-character introduction becomes 42 characters. An empty introduction gives a fixed
     * placeholder, and a null nick appears as "null" in the title.
     */
    public static ShareParam profileShareParam(ProfileData profileData, String channelName, String skipFrom) {
        if (profileData == null) {
            return null;
        }
        String nick = profileData.getNick();
        String nickPart = nick;
        if (!TextUtils.isEmpty(nick) && nick.length() > 10) {
            nickPart = nick.substring(0, 10) + "..";
        }
        String title = "分享" + nickPart + "的个人主页";
        String introduction = profileData.getIntroduction();
        if (!TextUtils.isEmpty(introduction) && introduction.length() > 40) {
            introduction = introduction.substring(0, 40) + "..";
        }
        String description = TextUtils.isEmpty(introduction) ? "暂时还没有简介" : introduction;
        ShareParam shareParam = new ShareParam(channelName);
        shareParam.setFrom(skipFrom);
        shareParam.setTitle(title);
        shareParam.setImageUrl(profileData.getHead());
        shareParam.setDescription(description);
        shareParam.setProfileData(profileData);
        shareParam.setSkipType("user");
        shareParam.setSkipId(profileData.getUserId());
        shareParam.setBizShareType(33);
        shareParam.setCardType(1);
        return shareParam;
    }

    public static ShareParam topicShareParam(TopicDetailInfoBean topicDetailInfoBean, String channelName, String skipFrom) {
        if (!DataUtils.valid(topicDetailInfoBean)) {
            return null;
        }
        ShareParam shareParam = new ShareParam(channelName, 32);
        // Titles longer than 10 characters are cut to 10 plus "..". Shorter titles, including null
        // or empty ones, are passed through unchanged.
        if (!TextUtils.isEmpty(topicDetailInfoBean.getTitle()) && topicDetailInfoBean.getTitle().length() > 10) {
            shareParam.setTitle(topicDetailInfoBean.getTitle().substring(0, 10) + "..");
        } else {
            shareParam.setTitle(topicDetailInfoBean.getTitle());
        }
        shareParam.setSkipId(topicDetailInfoBean.getTopicId());
        shareParam.setSkipType("topic");
        // The first image wins and sets material type "image". Otherwise the video cover is used
        // with "video". With neither, no image or material type is set.
        if (DataUtils.valid(topicDetailInfoBean.getImages())) {
            shareParam.setImageUrl(topicDetailInfoBean.getImages().get(0).getUrl());
            shareParam.setMaterialType("image");
        } else if (topicDetailInfoBean.getVideoInfo() != null) {
            shareParam.setImageUrl(topicDetailInfoBean.getVideoInfo().getCover());
            shareParam.setMaterialType("video");
        }
        // The spare URL is the topic page URL pattern filled with the topic id through
        // String.format.
        shareParam.setSpareUrl(String.format(UrlConstants.topicPageUrl, topicDetailInfoBean.getTopicId()));
        shareParam.setFrom(skipFrom);
        shareParam.setCardType(1);
        shareParam.setContentData(JsonUtils.toJsonSafe(topicDetailInfoBean));
        return shareParam;
    }

    /**
     * Returns a new list holding the same value twice; a missing key gives two empty strings. It
     * is used for the card title and description.
     */
    private static List<String> duplicateToList(JSONObject json, String key) {
        String value = json.optString(key);
        List<String> list = new ArrayList<>();
        list.add(value);
        list.add(value);
        return list;
    }
}
