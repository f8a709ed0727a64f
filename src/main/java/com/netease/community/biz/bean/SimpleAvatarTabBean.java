/*
 * Holds a flat copy of five text fields (id, tid, name, type and icon URL) taken from a
 * subscribed-user bean, and carries them across Android's Parcel. Instances come only from
 * createFrom or from CREATOR, so nothing else can build one. writeToParcel and the Parcel
 * constructor must use the same field order, or the fields would be read back into the wrong
 * slots.
 */
package com.netease.community.biz.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.netease.newsreader.common.bean.follow.SubscribedUserBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * 区别于订阅列表，该对象只包含基本的数据
 */
public class SimpleAvatarTabBean implements IPatchBean, Parcelable {
    private static final long serialVersionUID = -7496362992431095304L;

    private String id;
    private String tid;
    private String name;
    private String type;
    private String iconUrl;

    /**
     * Never returns null. A null source bean gives a tab whose five fields are all null, and the
     * source's icon is stored as iconUrl.
     */
    @NonNull
    public static SimpleAvatarTabBean createFrom(SubscribedUserBean bean) {
        SimpleAvatarTabBean tab = new SimpleAvatarTabBean();
        tab.id = bean == null ? null : bean.getId();
        tab.tid = bean == null ? null : bean.getTid();
        tab.name = bean == null ? null : bean.getName();
        tab.type = bean == null ? null : bean.getType();
        tab.iconUrl = bean == null ? null : bean.getIcon();
        return tab;
    }

    /**
     * Private, so new instances come only through createFrom or through CREATOR's Parcel
     * constructor.
     */
    private SimpleAvatarTabBean() {

    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTid() {
        return tid;
    }

    public String getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(tid);
        dest.writeString(name);
        dest.writeString(type);
        dest.writeString(iconUrl);
    }

    public static final Creator<SimpleAvatarTabBean> CREATOR = new Creator<SimpleAvatarTabBean>() {

        @Override
        public SimpleAvatarTabBean createFromParcel(Parcel source) {
            return new SimpleAvatarTabBean(source);
        }

        @Override
        public SimpleAvatarTabBean[] newArray(int size) {
            return new SimpleAvatarTabBean[size];
        }
    };

    /**
     * Reads the strings in the exact order writeToParcel wrote them: id, tid, name, type, iconUrl.
     */
    private SimpleAvatarTabBean(Parcel source) {
        this.id = source.readString();
        this.tid = source.readString();
        this.name = source.readString();
        this.type = source.readString();
        this.iconUrl = source.readString();
    }

}
