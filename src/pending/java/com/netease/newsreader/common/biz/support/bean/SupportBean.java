/*
 * Holds the counts and states of one item's reaction panel (support, dislike, against), its id,
 * type and icon type. It also carries an ExtraParam with display details and a downloaded icon,
 * and an AnimParam. A bean made by newCacheBean is tagged TYPE_DATA_CACHE, and mergeCacheInto
 * pushes this bean's larger counts and its icon into such a target. addFieldUpdateFlag ORs bits
 * into fieldUpdateFlag. getIconFileRes hands out the stored icon only when iconType names a
 * non-default icon.
 */
package com.netease.newsreader.common.biz.support.bean;

import android.graphics.Bitmap;
import android.text.TextUtils;

import anim.AnimParam;

import com.netease.newsreader.common.biz.support.IconFileRes;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class SupportBean implements IPatchBean {
    /**
     * Values for iconType. getIconFileRes treats only an empty value and ICON_TYPE_DEFAULT as
     * having no icon, so ICON_TYPE_CLOSE still returns whatever icon ExtraParam holds.
     */
    public static final String ICON_TYPE_DEFAULT = "1";
    public static final String ICON_TYPE_CLOSE = "-1";
    /**
     * Values for status; againstStatus is tracked separately in its own field.
     */
    public static final int STATUS_NO_ATTITUDE = 0;
    public static final int STATUS_SUPPORT = 1;
    public static final int STATUS_DISLIKE = 2;
    public static final int STATUS_AGAINST = 3;

    public static final int TYPE_DATA_CACHE = -1;
    public static final int TYPE_READER = 2;
    public static final int TYPE_READER_COMMENT = 1;
    public static final int TYPE_READER_COMMENT_AGAINST = 4;
    public static final int TYPE_CONTENT = 3;

    /**
     * Bit for fieldUpdateFlag; further flags need other single bits so addFieldUpdateFlag can
     * combine them without overlap.
     */
    public static final int FIELD_UPDATE_STATUS = 1;

    private long supportNum;    //支持数量
    private int dislikeNum;     //反对数量
    private long againstNum;    //踩数量
    private int status;         //面板状态 点赞/不喜欢(反对)/踩
    private int againstStatus;  //踩状态 踩/取消踩
    private String supportId;
    private boolean hasSupported;
    private boolean vipAnimShown;
    /**
     * Starts as ICON_TYPE_DEFAULT, so a new bean returns null from getIconFileRes until the type
     * is changed.
     */
    private String iconType = ICON_TYPE_DEFAULT;
    private int type;
    /**
     * Created eagerly because updateIconFileRes calls into it without a null check, while
     * getIconFileRes and mergeCacheInto still check it.
     */
    private ExtraParam extraParam = new ExtraParam();
    private AnimParam animParam = new AnimParam();
    /**
     * Bitmask built by addFieldUpdateFlag; nothing in this class clears bits once they are set.
     */
    private int fieldUpdateFlag;
    private long canUnsupportTime;

    /**
     * Returns a blank bean with zero counts, the default icon type and type TYPE_DATA_CACHE, ready
     * to be the target of mergeCacheInto.
     */
    public static SupportBean newCacheBean(){
        SupportBean bean = new SupportBean();
        bean.setType(TYPE_DATA_CACHE);
        return bean;
    }

    public void addFieldUpdateFlag(int flag) {
        // OR keeps earlier bits and makes repeats harmless: starting at 0, adding flag 1 gives 1,
        // and adding 1 again still leaves 1.
        fieldUpdateFlag |= flag;
    }

    public long getAgainstNum() {
        return againstNum;
    }

    public int getAgainstStatus() {
        return againstStatus;
    }

    public AnimParam getAnimParam() {
        return animParam;
    }

    public long getCanUnsupportTime() {
        return canUnsupportTime;
    }

    public int getDislikeNum() {
        return dislikeNum;
    }

    public ExtraParam getExtraParam() {
        return extraParam;
    }

    public int getFieldUpdateFlag() {
        return fieldUpdateFlag;
    }

    public IconFileRes getIconFileRes() {
        // A missing ExtraParam, an empty iconType or ICON_TYPE_DEFAULT yields null. For example,
        // iconType "1" returns null even when an icon is stored, while any other non-empty type
        // returns ExtraParam's icon, which may itself be null.
        if (extraParam == null || TextUtils.isEmpty(iconType) || TextUtils.equals(iconType, ICON_TYPE_DEFAULT)) {
            return null;
        }
        return extraParam.getIconRes();
    }

    public String getIconType() {
        return iconType;
    }

    public int getStatus() {
        return status;
    }

    public String getSupportId() {
        return supportId;
    }

    public long getSupportNum() {
        return supportNum;
    }

    public int getType() {
        return type;
    }

    public boolean isHasSupported() {
        return hasSupported;
    }

    public boolean isVipAnimShown() {
        return vipAnimShown;
    }

    /**
     * 将本对象中较大的计数和已下载的图标合并到传入的对象中
     * @param cacheBean 合并目标
     */
    public void mergeCacheInto(SupportBean cacheBean) {
        // A null target is ignored.
        if (cacheBean == null) {
            return;
        }
        // Each count only moves upward. If this bean has 12 supports and the target has 10, the
        // target becomes 12; with 8 here it stays 10. Status, ids and iconType are never copied.
        if (supportNum > cacheBean.getSupportNum()) {
            cacheBean.setSupportNum(supportNum);
        }
        if (dislikeNum > cacheBean.getDislikeNum()) {
            cacheBean.setDislikeNum(dislikeNum);
        }
        if (againstNum > cacheBean.getAgainstNum()) {
            cacheBean.setAgainstNum(againstNum);
        }
        // The icon is copied only when this bean has one, so a target's existing icon is never
        // replaced with null.
        if (extraParam != null && extraParam.iconRes != null  && cacheBean.extraParam != null) {
            cacheBean.extraParam.setIconRes(extraParam.iconRes);
        }
    }

    public void setAgainstNum(long againstNum) {
        this.againstNum = againstNum;
    }

    public void setAgainstStatus(int againstStatus) {
        this.againstStatus = againstStatus;
    }

    public void setCanUnsupportTime(long canUnsupportTime) {
        this.canUnsupportTime = canUnsupportTime;
    }

    public void setDislikeNum(int dislikeNum) {
        this.dislikeNum = dislikeNum;
    }

    public void setHasSupported(boolean hasSupported) {
        this.hasSupported = hasSupported;
    }

    public void setIconType(String iconType) {
        this.iconType = iconType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSupportId(String supportId) {
        this.supportId = supportId;
    }

    public void setSupportNum(long supportNum) {
        this.supportNum = supportNum;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVipAnimShown(boolean vipAnimShown) {
        this.vipAnimShown = vipAnimShown;
    }

    public void updateIconFileRes(IconFileRes res) {
        // Relies on extraParam being non-null, which holds from construction.
        extraParam.setIconRes(res);
    }

    /**
     * Display details for the reaction item: the downloaded icon, the animating and playing
     * switches, and a bitmask read by hasFlags.
     */
    public static class ExtraParam {
        private boolean enabled;
        private String shareUrl;
        private String iconUrl;
        private String userId;
        private String name;
        private String title;
        private String tag;
        private boolean visible;
        private boolean animating;
        private boolean playing;
        private IconFileRes iconRes;
        private int flags = 0;
        private boolean forceFlag = false;

        public String getIconUrl() {
            return iconUrl;
        }

        public String getUserId() {
            return userId;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public String getName() {
            return name;
        }

        public String getTitle() {
            return title;
        }

        public String getTag() {
            return tag;
        }

        public IconFileRes getIconRes() {
            return iconRes;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public boolean hasFlags() {
            // True when any bit is set, regardless of which one.
            return flags != 0;
        }

        public boolean isVisible() {
            return visible;
        }

        public boolean isAnimating() {
            return animating;
        }

        public boolean isPlaying() {
            return playing;
        }

        public void setAnimating(boolean animating) {
            this.animating = animating;
        }

        public void setIconRes(IconFileRes iconRes) {
            this.iconRes = iconRes;
        }

        public void setPlaying(boolean playing) {
            this.playing = playing;
        }

        public void updateFlag(boolean add, int set){
            // A true add sets the given bits and a false one clears them. For example, flags 0b101
            // with updateFlag(false, 0b100) becomes 0b001, so hasFlags stays true.
            if(add){
                flags |= set;
            }else{
                flags &= ~set;
            }
        }
    }

    /**
     * Supplies a head both as a string and as a Bitmap.
     */
    public interface HeadSource{
        String getHead();
        Bitmap getHeadBitmap();
    }
}
