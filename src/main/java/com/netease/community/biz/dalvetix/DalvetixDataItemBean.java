/*
 * Holds one dalvetix option as parsed by Gson. JSON-mapped fields (title, tid, type, icon, action,
 * link, subtitle, subkeys) sit beside fields with no @SerializedName, such as dalveTixType and
 * iconRes, which DalveTixItemView reads to choose its icon and layout. getUiReason gives the
 * display part of the title.
 */
package com.netease.community.biz.dalvetix;

import androidx.annotation.DrawableRes;

import com.google.gson.annotations.SerializedName;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.List;

/**
 * Gson bean for one dalvetix option; subkeys nest further options of the same type.
 */
public class DalvetixDataItemBean implements IPatchBean, IGsonBean {

    /**
     * String values for the type field; the int constants below are a separate client-side
     * category kept in dalveTixType.
     */
    public static final String TYPE_HIGH_LIGHT = "hiveHighlight";
    public static final String TYPE_UN_HIGHLIGHT = "hiveUnHighlight";
    public static final String TYPE_ZAN_HIVE = "hiveZan";
    public static final String TYPE_CAI_HIVE = "hiveCai";
    public static final String TYPE_REMOVE_HIVE = "hiveRemove";

    /**
     * DalveTixItemView picks its icon from UN_FOLLOW and its layout from PIN and UN_PIN.
     */
    public static final int DALVETIX_TYPE_NORMAL = 0;
    /**
     * Any value other than PIN and UN_PIN, including NORMAL and UN_FAV, gets the padded,
     * left-aligned layout in DalveTixItemView.
     */
    public static final int DALVETIX_TYPE_UN_FOLLOW = 2;
    public static final int DALVETIX_TYPE_UN_FAV = 3;
    public static final int DALVETIX_TYPE_PIN_CONTENT = 4;
    public static final int DALVETIX_TYPE_UN_PIN_CONTENT = 5;


    @SerializedName("title")
    private String title;// 兴趣因子标题

    @SerializedName("tid")
    private String tid;// 兴趣因子id

    @SerializedName("type")
    private String type;

    @SerializedName("icon")
    private String icon;

    /**
     * Gson reads either "subkeys" or "subKeys" into this list. Each element is a full
     * DalvetixDataItemBean, so options can nest to any depth.
     */
    @SerializedName(value = "subkeys", alternate = {"subKeys"})
    private List<DalvetixDataItemBean> subkeys;


    @SerializedName("action")
    private String action;//点赞/点踩/移除

    @SerializedName("link")
    private String link;

    @SerializedName("subtitle")
    private String subTitle;

    private String NRGalaxyAction;
    private String NRGalaxyTag;

    private boolean isDefault;

    private int itemExtOffset;

    /**
     * Starts as DALVETIX_TYPE_NORMAL, so a bean whose type is never changed gets the left-padded
     * row and its own iconRes.
     */
    private int dalveTixType = DALVETIX_TYPE_NORMAL;
    /**
     * Drawable id used for the icon unless the type is UN_FOLLOW. It is 0 until setIconRes is
     * called.
     */
    @DrawableRes
    private int iconRes;


    /**
     * Returns the title up to its first '/'. "Like/Dislike" gives "Like", a title with no '/'
     * comes back whole, and a null title gives an empty string, never null.
     */
    public String getUiReason() {
        if (title == null) {
            return "";
        }
        int index = title.indexOf("/");
        if (index < 0) {
            return title;
        } else {
            return title.substring(0, index);
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getNRGalaxyAction() {
        return NRGalaxyAction;
    }

    public void setNRGalaxyAction(String NRGalaxyAction) {
        this.NRGalaxyAction = NRGalaxyAction;
    }

    public String getNRGalaxyTag() {
        return NRGalaxyTag;
    }

    public void setNRGalaxyTag(String NRGalaxyTag) {
        this.NRGalaxyTag = NRGalaxyTag;
    }


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


    public List<DalvetixDataItemBean> getSubkeys() {
        return subkeys;
    }

    public void setSubkeys(List<DalvetixDataItemBean> subkeys) {
        this.subkeys = subkeys;
    }


    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }


    public int getDalveTixType() {
        return dalveTixType;
    }

    public void setDalveTixType(int dalveTixType) {
        this.dalveTixType = dalveTixType;
    }


    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * DalveTixItemView loads this URL over the iconRes drawable when it is non-empty.
     */
    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public int getItemExtOffset() {
        return itemExtOffset;
    }

    public void setItemExtOffset(int itemExtOffset) {
        this.itemExtOffset = itemExtOffset;
    }

}
