/*
 * Holds one authentication record: info text, a link, an integer type, an icon href and an icon
 * type. It serves as a Gson bean and exposes its icon fields through IconInfo. It can be passed
 * between Android components as a Parcelable, so writeToParcel and the Parcel constructor must
 * agree on field order: info, url, type, iconHref, iconType.
 */
package com.netease.community.biz.account.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.newsreader.common.base.view.head.IconInfo;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * 认证信息
 */
public class AuthBean implements IPatchBean, IGsonBean, IconInfo, Parcelable {
    private static final long serialVersionUID = -7880482487495729469L;

    private String info;
    private String url;
    private int type;
    private String iconHref;
    private String iconType;

    public AuthBean() {
    }

    @Override
    public String getIconHref() {
        return iconHref;
    }

    @Override
    public String getIconType() {
        return iconType;
    }

    public String getInfo() {
        return info;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setIconHref(String iconHref) {
        this.iconHref = iconHref;
    }

    public void setIconType(String iconType) {
        this.iconType = iconType;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Android looks up this static CREATOR to rebuild instances; it delegates to the Parcel
     * constructor.
     */
    public static final Creator<AuthBean> CREATOR = new Creator<AuthBean>() {
        @Override
        public AuthBean createFromParcel(Parcel source) {
            return new AuthBean(source);
        }

        @Override
        public AuthBean[] newArray(int size) {
            return new AuthBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.info);
        dest.writeString(this.url);
        dest.writeInt(this.type);
        dest.writeString(this.iconHref);
        dest.writeString(this.iconType);
    }

    /**
     * iconHref and iconType stay null with this constructor.
     */
    public AuthBean(String info, String url, int type) {
        this.info = info;
        this.url = url;
        this.type = type;
    }

    /**
     * Reads in exactly the order writeToParcel writes: three values, then the two icon strings.
     */
    public AuthBean(Parcel in) {
        this.info = in.readString();
        this.url = in.readString();
        this.type = in.readInt();
        this.iconHref = in.readString();
        this.iconType = in.readString();
    }
}
