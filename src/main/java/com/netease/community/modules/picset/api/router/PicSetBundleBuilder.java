/*
 * Builds and reads the Android Bundle that carries picture-set page parameters. Each fluent setter
 * stores its value in a field and also writes it under a fixed key into the one Bundle this
 * builder owns, so build() returns everything set so far. convert() goes the other way: it reads
 * all ten keys from a given Bundle into the fields, and the getters then report those values. A
 * key missing from that Bundle comes back as null for strings and false for booleans.
 */
package com.netease.community.modules.picset.api.router;

import android.os.Bundle;

import com.netease.newsreader.common.base.builder.INRBundleBuilder;

public class PicSetBundleBuilder implements INRBundleBuilder {
    /**
     * The key strings are the only link between setters that write a Bundle and convert() that
     * reads one, so renaming a key makes bundles written with the old name read back as null or
     * false.
     */
    private static final String PARAM_CHANNEL = "param_channel";
    private static final String PARAM_SET_ID = "param_set_id";
    private static final String PARAM_DOC_ID = "param_doc_id";
    private static final String PARAM_CLIENT_COVER = "param_client_cover";
    private static final String PARAM_IMG_SUM = "param_img_sum";
    private static final String PARAM_IS_FROM_REAL_PHOTO_SET = "param_is_from_real_photo_set";
    private static final String PARAM_OPEN_TYPE = "param_open_type";
    private static final String PARAM_HAS_RELATIVE = "param_has_relative";
    private static final String PARAM_POST_ID = "param_post_id";
    private static final String PARAM_REPLY_COUNT = "param_reply_count";

    private String channel;
    private String setId;
    private String docId;
    private String clientCover;
    private String imgSum;
    private boolean isFromRealPhotoSet;
    private String openType;
    private boolean hasRelative;
    private String postId;
    private String replyCount;

    /**
     * Created once per builder and never replaced; convert() fills only the fields, so build()
     * keeps returning this instance even after a conversion.
     */
    private Bundle bundle = new Bundle();

    @Override
    public Bundle build() {
        // Returns the live Bundle rather than a snapshot, so setter calls made after build() still
        // change the Bundle already handed out.
        return bundle;
    }

    public PicSetBundleBuilder channel(String channel) {
        this.channel = channel;
        bundle.putString(PARAM_CHANNEL, channel);
        return this;
    }

    public PicSetBundleBuilder clientCover(String clientCover) {
        this.clientCover = clientCover;
        bundle.putString(PARAM_CLIENT_COVER, clientCover);
        return this;
    }

    public PicSetBundleBuilder docId(String docId) {
        this.docId = docId;
        bundle.putString(PARAM_DOC_ID, docId);
        return this;
    }

    public String getChannel() {
        return channel;
    }

    public String getClientCover() {
        return clientCover;
    }

    public String getDocId() {
        return docId;
    }

    public boolean getHasRelative() {
        return hasRelative;
    }

    public String getImgSum() {
        return imgSum;
    }

    public boolean getIsFromRealPhotoSet() {
        return isFromRealPhotoSet;
    }

    public String getOpenType() {
        return openType;
    }

    public String getPostId() {
        return postId;
    }

    public String getReplyCount() {
        return replyCount;
    }

    public String getSetId() {
        return setId;
    }

    public PicSetBundleBuilder hasRelative(boolean hasRelative) {
        this.hasRelative = hasRelative;
        bundle.putBoolean(PARAM_HAS_RELATIVE, hasRelative);
        return this;
    }

    public PicSetBundleBuilder imgSum(String imgSum) {
        this.imgSum = imgSum;
        bundle.putString(PARAM_IMG_SUM, imgSum);
        return this;
    }

    public PicSetBundleBuilder isFromRealPhotoSet(boolean isFromRealPhotoSet) {
        this.isFromRealPhotoSet = isFromRealPhotoSet;
        bundle.putBoolean(PARAM_IS_FROM_REAL_PHOTO_SET, isFromRealPhotoSet);
        return this;
    }

    public PicSetBundleBuilder openType(String openType) {
        this.openType = openType;
        bundle.putString(PARAM_OPEN_TYPE, openType);
        return this;
    }

    public PicSetBundleBuilder postId(String postId) {
        this.postId = postId;
        bundle.putString(PARAM_POST_ID, postId);
        return this;
    }

    public PicSetBundleBuilder replyCount(String replyCount) {
        this.replyCount = replyCount;
        bundle.putString(PARAM_REPLY_COUNT, replyCount);
        return this;
    }

    public PicSetBundleBuilder setId(String setId) {
        this.setId = setId;
        bundle.putString(PARAM_SET_ID, setId);
        return this;
    }

    @Override
    public PicSetBundleBuilder convert(Bundle bundle) {
        this.channel = bundle.getString(PARAM_CHANNEL);
        this.setId = bundle.getString(PARAM_SET_ID);
        this.docId = bundle.getString(PARAM_DOC_ID);
        this.clientCover = bundle.getString(PARAM_CLIENT_COVER);
        this.imgSum = bundle.getString(PARAM_IMG_SUM);
        // getBoolean yields false when the key is absent, so a Bundle built without
        // isFromRealPhotoSet or hasRelative reads as false for both.
        this.isFromRealPhotoSet = bundle.getBoolean(PARAM_IS_FROM_REAL_PHOTO_SET);
        this.openType = bundle.getString(PARAM_OPEN_TYPE);
        this.hasRelative = bundle.getBoolean(PARAM_HAS_RELATIVE);
        this.postId = bundle.getString(PARAM_POST_ID);
        this.replyCount = bundle.getString(PARAM_REPLY_COUNT);
        return this;
    }
}
