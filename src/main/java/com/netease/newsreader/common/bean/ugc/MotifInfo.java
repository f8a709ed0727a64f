/*
 * Holds one motif's data for display: identity and naming, intro links, admin and follower
 * ReadAgent lists, counters, join and privacy status codes, guide and tip texts, a content list
 * and a display mode. Equality and hashing use only id, so two instances with the same id, or both
 * with a null id, count as equal whatever else differs. Most accessors pass values through
 * unchanged; getIntroduction, getContentUpdate and getSkipUrl substitute an empty string for
 * missing text. The int status fields take the public constants declared below, and two nested
 * classes carry a district pair and a card summary.
 */
package com.netease.newsreader.common.bean.ugc;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.netease.cm.core.utils.DataUtils;
import com.netease.newsreader.common.base.list.IListBean;

import java.io.Serializable;
import java.util.List;

import java.util.Objects;

/**
 * 专题信息
 */
public class MotifInfo implements IListBean {

    /**
     * Pins the Java serialization version of this class; keep it unchanged across compatible
     * edits, or data written with the old value will fail to load.
     */
    private static final long serialVersionUID = -3436608098784914245L;

    private List<ReadAgent> adminUsers;
    private Ambitus ambitus;
    private List<String> avatarList;
    private String introDocUrl;
    private String introDocTitle;
    private String icon;
    private String id;
    private String refreshId;
    private List<ReadAgent> followUsers;
    private long favNum;
    private long joinCount;
    private int offset;
    private String introduction;
    private String introUrl;
    private long cursor;
    private String mailboxUrl;
    private String name;
    private boolean followed;
    private String followGuide;
    private String followSuffixText;
    private String firstCustomText;
    private String publishGuide;
    private String recIcon;
    private String recText;
    private List<String> rotationText;
    private boolean isSelected;
    private int slot;
    /**
     * Gson writes this list under "simpleContents" and, when reading, accepts either
     * "simpleContents" or "contentList". If both keys appear in one object, the one read last is
     * kept.
     */
    @SerializedName(value = "simpleContents", alternate = {"contentList"})
    private List<SimpleContentBean> contentList;
    private String skipUrl;
    /**
     * Starts at LIST_TYPE_NORMAL (1), so an instance whose mode is never set shows the normal
     * list. The other accepted values are LIST_TYPE_STAGGERED (2) and LIST_TYPE_COMMENT (3).
     */
    private int showListType = LIST_TYPE_NORMAL;
    private String tipText;
    private String joinText;

    /**
     * 是否加入专题聊
     * {@link #JOIN_STATUS_DEFAULT},{@link #JOIN_STATUS_APPLYING},
     * {@link #JOIN_STATUS_APPLY_FAIL}{@link #JOIN_STATUS_APPLY_FAIL_TOAST}{@link #JOIN_STATUS_INI}
     */
    private int joinStatus;
    /**
     * 专题聊是否公开
     * 0,公开;1,私密;
     * {@link #MOTIF_SECRET_PUBLIC},{@link #MOTIF_SECRET_PRIVATE}
     */
    private int secretMotif;
    /**
     * 参与 专题聊 是否需要申请
     */
    private boolean isNeedApply;
    /**
     * 是否已参与 专题聊
     */
    private int userJoin;
    /**
     * 是否有审核权限，
     * false 无权限
     * true 有权限，
     */
    private boolean isHasAudit;
    /**
     * 加入申请信息
     */
    private ApplyInfo applyInfo;

    private String titleGuide;
    private String contentUpdate;
    /**
     * A plain int with no constants of its own in this class; it reads 0 until set.
     */
    private int luxury;
    /**
     *入群后才有权发布专题信息
     */
    private boolean isJoinMotifPublish;

    /**
     * 活动图标——日间
     */
    private String tradeMotifIcon4Day;
    /**
     * 活动图标——夜间
     */
    private String tradeMotifIcon4Night;


    /**
     * Values for showListType; inside this class only the field's initializer refers to one of
     * them.
     */
    public static final int LIST_TYPE_NORMAL = 1;
    public static final int LIST_TYPE_STAGGERED = 2;
    public static final int LIST_TYPE_COMMENT = 3;

    /**
     * Values for joinStatus. The field defaults to 0, which equals JOIN_STATUS_DEFAULT, and
     * setJoinStatus accepts any int without checking it against this 0 to 4 range.
     */
    public static final int JOIN_STATUS_DEFAULT = 0;
    public static final int JOIN_STATUS_APPLYING = 1;
    public static final int JOIN_STATUS_APPLY_FAIL = 2;
    public static final int JOIN_STATUS_APPLY_FAIL_TOAST = 3;
    public static final int JOIN_STATUS_INI = 4;//入群申请预初始化数据

    /**
     * Values for secretMotif. Its default of 0 matches MOTIF_SECRET_PUBLIC, and setSecretMotif
     * stores any int unchecked.
     */
    public static final int MOTIF_SECRET_PUBLIC = 0;
    public static final int MOTIF_SECRET_PRIVATE = 1;

    /**
     * Compares ids only, through Objects.equals, which treats two null ids as equal. The getClass
     * test, unlike instanceof, means a subclass instance never equals a plain MotifInfo.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        MotifInfo motifInfo = (MotifInfo) o;
        return Objects.equals(id, motifInfo.id);
    }

    /**
     * Matches equals by hashing id alone; a null id hashes to 31, because Objects.hash wraps it in
     * a one-element array (31 * 1 + 0). Changing id with setId after using the instance as a
     * HashSet member or HashMap key leaves it in its old bucket, so later lookups miss it.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    public List<ReadAgent> getAdminUsers() {
        return adminUsers;
    }

    public void setAdminUsers(List<ReadAgent> adminUsers) {
        this.adminUsers = adminUsers;
    }

    public Ambitus getAmbitus() {
        return ambitus;
    }

    public void setAmbitus(Ambitus ambitus) {
        this.ambitus = ambitus;
    }

    public List<String> getAvatarList() {
        return avatarList;
    }

    public void setAvatarList(List<String> avatarList) {
        this.avatarList = avatarList;
    }

    public String getIntroDocUrl() {
        return introDocUrl;
    }

    public void setIntroDocUrl(String introDocUrl) {
        this.introDocUrl = introDocUrl;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<ReadAgent> getFollowUsers() {
        return followUsers;
    }

    public void setFollowUsers(List<ReadAgent> followUsers) {
        this.followUsers = followUsers;
    }

    public long getFavNum() {
        return favNum;
    }

    public void setFavNum(long favNum) {
        this.favNum = favNum;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * Returns "" for a null or zero-length introduction, so callers need no null check; a
     * whitespace-only string is returned as it is.
     */
    public String getIntroduction() {
        if (TextUtils.isEmpty(introduction)) {
            return "";
        }
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public long getCursor() {
        return cursor;
    }

    public void setCursor(long cursor) {
        this.cursor = cursor;
    }

    public String getMailboxUrl() {
        return mailboxUrl;
    }

    public void setMailboxUrl(String mailboxUrl) {
        this.mailboxUrl = mailboxUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public String getFollowGuide() {
        return followGuide;
    }

    public void setFollowGuide(String followGuide) {
        this.followGuide = followGuide;
    }

    public String getPublishGuide() {
        return publishGuide;
    }

    public void setPublishGuide(String publishGuide) {
        this.publishGuide = publishGuide;
    }

    public String getRecIcon() {
        return recIcon;
    }

    public void setRecIcon(String recIcon) {
        this.recIcon = recIcon;
    }

    public String getRecText() {
        return recText;
    }

    public void setRecText(String recText) {
        this.recText = recText;
    }

    public List<String> getRotationText() {
        return rotationText;
    }

    public void setRotationText(List<String> rotationText) {
        this.rotationText = rotationText;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getFirstCustomText() {
        return firstCustomText;
    }

    public void setFirstCustomText(String firstCustomText) {
        this.firstCustomText = firstCustomText;
    }

    public String getIntroDocTitle() {
        return introDocTitle;
    }

    public void setIntroDocTitle(String introDocTitle) {
        this.introDocTitle = introDocTitle;
    }

    public int getSlot() {
        return slot;
    }

    public void setSlot(int slot) {
        this.slot = slot;
    }

    /**
     * Returns the stored list itself, so edits made through the result change this instance's
     * data.
     */
    public List<SimpleContentBean> getContentList() {
        return contentList;
    }

    public void setContentList(List<SimpleContentBean> contentList) {
        this.contentList = contentList;
    }

    public int getShowListType() {
        return showListType;
    }

    public void setShowListType(int showListType) {
        this.showListType = showListType;
    }

    /**
     * Falls back to "" whenever DataUtils.valid rejects skipUrl. Unlike getIntroUrl or
     * getMailboxUrl, this getter replaces a rejected value instead of passing it on.
     */
    public String getSkipUrl() {
        return DataUtils.valid(skipUrl) ? skipUrl : "";
    }

    public void setSkipUrl(String skipUrl) {
        this.skipUrl = skipUrl;
    }

    public String getIntroUrl() {
        return introUrl;
    }

    public void setIntroUrl(String introUrl) {
        this.introUrl = introUrl;
    }

    public String getTipText() {
        return tipText;
    }

    public void setTipText(String tipText) {
        this.tipText = tipText;
    }

    public String getJoinText() {
        return joinText;
    }

    public void setJoinText(String joinText) {
        this.joinText = joinText;
    }

    public long getJoinCount() {
        return joinCount;
    }

    public void setJoinCount(long joinCount) {
        this.joinCount = joinCount;
    }

    public boolean isNeedApply() {
        return isNeedApply;
    }

    /**
     * The accessor names drop the field's is prefix: setNeedApply writes isNeedApply, and
     * setHasAudit and setJoinMotifPublish follow the same pattern.
     */
    public void setNeedApply(boolean needApply) {
        isNeedApply = needApply;
    }

    public int getJoinStatus() {
        return joinStatus;
    }

    public void setJoinStatus(int joinStatus) {
        this.joinStatus = joinStatus;
    }

    public int getSecretMotif() {
        return secretMotif;
    }

    public void setSecretMotif(int secretMotif) {
        this.secretMotif = secretMotif;
    }

    /**
     * userJoin is an int, not a boolean, and has no constants in this class; it reads 0 until set.
     */
    public int getUserJoin() {
        return userJoin;
    }

    public void setUserJoin(int userJoin) {
        this.userJoin = userJoin;
    }

    public boolean isHasAudit() {
        return isHasAudit;
    }

    public void setHasAudit(boolean hasAudit) {
        isHasAudit = hasAudit;
    }

    public ApplyInfo getApplyInfo() {
        return applyInfo;
    }

    public void setApplyInfo(ApplyInfo applyInfo) {
        this.applyInfo = applyInfo;
    }

    public String getTitleGuide() {
        return titleGuide;
    }

    public void setTitleGuide(String titleGuide) {
        this.titleGuide = titleGuide;
    }

    /**
     * Same empty-string fallback as getIntroduction: null and "" both come back as "".
     */
    public String getContentUpdate() {
        return TextUtils.isEmpty(contentUpdate) ? "" : contentUpdate;
    }

    public void setContentUpdate(String contentUpdate) {
        this.contentUpdate = contentUpdate;
    }

    public String getFollowSuffixText() {
        return followSuffixText;
    }

    public void setFollowSuffixText(String followSuffixText) {
        this.followSuffixText = followSuffixText;
    }

    public int getLuxury() {
        return luxury;
    }

    public void setLuxury(int luxury) {
        this.luxury = luxury;
    }

    public boolean isJoinMotifPublish() {
        return isJoinMotifPublish;
    }

    public void setJoinMotifPublish(boolean joinMotifPublish) {
        isJoinMotifPublish = joinMotifPublish;
    }

    public String getTradeMotifIcon4Day() {
        return tradeMotifIcon4Day;
    }

    public void setTradeMotifIcon4Day(String tradeMotifIcon4Day) {
        this.tradeMotifIcon4Day = tradeMotifIcon4Day;
    }

    public String getTradeMotifIcon4Night() {
        return tradeMotifIcon4Night;
    }

    public void setTradeMotifIcon4Night(String tradeMotifIcon4Night) {
        this.tradeMotifIcon4Night = tradeMotifIcon4Night;
    }

    /**
     * Not part of equals or hashCode, so two items with the same id but different refresh ids
     * still compare equal.
     */
    public String getRefreshId() {
        return refreshId;
    }

    public void setRefreshId(String refreshId) {
        this.refreshId = refreshId;
    }

    /**
     * An inner (non-static) class, so creating one from code needs an enclosing MotifInfo, written
     * outer.new Ambitus(), and each instance keeps a hidden reference to that outer object. It
     * carries only a district id and name.
     */
    public class Ambitus implements Serializable {
        private String districtId;
        private String districtName;

        public String getDistrictId() {
            return districtId;
        }

        public void setDistrictId(String districtId) {
            this.districtId = districtId;
        }

        public String getDistrictName() {
            return districtName;
        }

        public void setDistrictName(String districtName) {
            this.districtName = districtName;
        }
    }

    /**
     * A static nested class, so it can be created without a MotifInfo. Its getSkipUrl returns the
     * raw stored value, null included, unlike MotifInfo.getSkipUrl.
     */
    public static class TopInfo implements Serializable {
        private String tag;
        private String title;
        private String cardId;
        private String skipUrl;

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCardId() {
            return cardId;
        }

        public void setCardId(String cardId) {
            this.cardId = cardId;
        }

        public String getSkipUrl() {
            return skipUrl;
        }

        public void setSkipUrl(String skipUrl) {
            this.skipUrl = skipUrl;
        }
    }
}
