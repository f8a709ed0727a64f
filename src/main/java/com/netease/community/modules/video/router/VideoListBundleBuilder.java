/*
 * Builds an Android Bundle of video-list parameters and reads one back. Each chained setter stores
 * its value in a field and also writes it into the internal bundle under a fixed key. build()
 * hands out that same internal bundle. convert() goes the other way: it copies values from an
 * outside bundle into the fields, which the getters then return.
 */
package com.netease.community.modules.video.router;

import android.os.Bundle;

import com.netease.newsreader.common.base.builder.INRBundleBuilder;

/**
 * 视频列表
 */
public class VideoListBundleBuilder implements INRBundleBuilder {
    /**
     * List-type values meant for listType(); they are stored as an int under PARAM_LIST_TYPE.
     */
    public static final int VALUE_LIST_TYPE_SIMPLE = 0;
    public static final int VALUE_LIST_TYPE_RANK = 2;
    public static final int VALUE_LIST_TYPE_ALBUM = 3;
    public static final int VALUE_LIST_TYPE_SHORT_VIDEO = 5;

    private static final String PARAM_COLUMN_ID = "columnId";
    private static final String PARAM_COLUMN_NAME = "columnName";
    private static final String PARAM_COLUMN_D = "columnD";
    private static final String PARAM_ENAME = "param_ename";
    private static final String PARAM_CNAME = "param_cname";
    private static final String PARAM_LIST_NAME = "param_list_name";
    private static final String PARAM_LIST_TYPE = "param_list_type";
    private static final String PARAM_FROM_ID = "param_from_id";
    private static final String PARAM_JUMP_VIDEO_ID = "param_jump_video_id";

    /**
     * Created once per builder. build() returns this instance itself, so setter calls made after
     * build() still change a bundle already handed out.
     */
    private Bundle bundle = new Bundle();

    private String columnId;

    private String columnName;

    private String columnD;

    private String ename;

    private String cname;

    private String listName;

    /**
     * Stays 0 until set or converted, which equals VALUE_LIST_TYPE_SIMPLE.
     */
    private int listType;

    private String fromId;

    private String jumpVideoId;

    @Override
    public Bundle build() {
        return bundle;
    }

    public VideoListBundleBuilder cname(String cname) {
        this.cname = cname;
        bundle.putString(PARAM_CNAME, cname);
        return this;
    }

    public VideoListBundleBuilder columnD(String columnD) {
        this.columnD = columnD;
        bundle.putString(PARAM_COLUMN_D, columnD);
        return this;
    }

    public VideoListBundleBuilder columnId(String columnId) {
        this.columnId = columnId;
        bundle.putString(PARAM_COLUMN_ID, columnId);
        return this;
    }

    public VideoListBundleBuilder columnName(String columnName) {
        this.columnName = columnName;
        bundle.putString(PARAM_COLUMN_NAME, columnName);
        return this;
    }

    public VideoListBundleBuilder ename(String ename) {
        this.ename = ename;
        bundle.putString(PARAM_ENAME, ename);
        return this;
    }

    public VideoListBundleBuilder fromId(String fromId) {
        this.fromId = fromId;
        bundle.putString(PARAM_FROM_ID, fromId);
        return this;
    }

    public String getCname() {
        return cname;
    }

    public String getColumnD() {
        return columnD;
    }

    public String getColumnId() {
        return columnId;
    }

    public String getColumnName() {
        return columnName;
    }

    public String getEname() {
        return ename;
    }

    public String getFromId() {
        return fromId;
    }

    public String getJumpVideoId() {
        return jumpVideoId;
    }

    public String getListName() {
        return listName;
    }

    public int getListType() {
        return listType;
    }

    public VideoListBundleBuilder jumpVideoId(String jumpVideoId) {
        this.jumpVideoId = jumpVideoId;
        bundle.putString(PARAM_JUMP_VIDEO_ID, jumpVideoId);
        return this;
    }

    public VideoListBundleBuilder listName(String listName) {
        this.listName = listName;
        bundle.putString(PARAM_LIST_NAME, listName);
        return this;
    }

    /**
     * The only setter that uses putInt, so readers must use getInt for this key.
     */
    public VideoListBundleBuilder listType(int listType) {
        this.listType = listType;
        bundle.putInt(PARAM_LIST_TYPE, listType);
        return this;
    }

    @Override
    public VideoListBundleBuilder convert(Bundle bundle) {
        // A null bundle leaves every field as it was.
        if (bundle == null) {
            return this;
        }
        // getString yields null for any key the bundle lacks, so absent values reset fields to
        // null.
        columnId = bundle.getString(PARAM_COLUMN_ID);
        columnName = bundle.getString(PARAM_COLUMN_NAME);
        columnD = bundle.getString(PARAM_COLUMN_D);
        ename = bundle.getString(PARAM_ENAME);
        cname = bundle.getString(PARAM_CNAME);
        listName = bundle.getString(PARAM_LIST_NAME);
        fromId = bundle.getString(PARAM_FROM_ID);
        // A missing key gives 0 here, so a bundle without a list type reads back as
        // VALUE_LIST_TYPE_SIMPLE.
        listType = bundle.getInt(PARAM_LIST_TYPE);
        jumpVideoId = bundle.getString(PARAM_JUMP_VIDEO_ID);
        return this;
    }
}
