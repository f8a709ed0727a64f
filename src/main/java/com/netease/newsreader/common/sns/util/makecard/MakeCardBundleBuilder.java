/*
 * Collects card-making parameters into an Android Bundle and reads them back out. Each fluent
 * setter stores its value twice: in a private field for the getters, and in the Bundle under the
 * matching PARAMS_ key. So build() hands over everything set so far. convert() goes the other way,
 * filling only the fields from a received Bundle, so a receiver can read the values through the
 * same getters.
 */
package com.netease.newsreader.common.sns.util.makecard;

import android.os.Bundle;

import com.netease.newsreader.common.base.builder.INRBundleBuilder;

import java.util.HashMap;

public class MakeCardBundleBuilder implements INRBundleBuilder<MakeCardBundleBuilder> {

    public static final String MODE_IMAGE_URL = "imageUrl";
    public static final String MODE_IMAGE_LOCAL_PATH = "localPath";
    public static final String MODE_IMAGE_DATA = "imageData";

    public static final String MODE_LOAD_FROM_SERVER = "loadFromServer";
    public static final String MODE_JUST_LOADING = "justLoading";
    public static final String MODE_JUST_FAIL = "justFail";
    public static final String MODE_REQUEST_IMAGE_URL = "requestImageUr";
    public static final String MODE_LOAD_FROM_CUSTOMIZE_FROM_SERVER = "mode_load_from_customize_from_server";

    public static final String PARAMS_CARD_BIZ_TYPE = "cardBizType";

    public static final String PARAMS_ID = "id";
    public static final String PARAMS_CONTENT = "content";
    public static final String PARAMS_FROM = "from";
    public static final String PARAMS_EXTRA = "extra";
    public static final String PARAMS_LOAD_TYPE = "loadType";
    public static final String PARAMS_SHORT_URL = "shortUrl";
    public static final String PARAMS_SHARE_EVENT_TYPE = "shareEventType";
    public static final String PARAMS_IMAGE_DATA = "data";
    public static final String PARAMS_SKIP_TYPE = "skipType";
    public static final String PARAM_CARD_SHOW_IM_CHAT = "PARAM_CARD_SHOW_IM_CHAT";
    /**
     * The single Bundle that every setter writes into and build() returns. It is the same object
     * each time, so setter calls made after build() also change a Bundle already handed out.
     */
    private Bundle mBundle = new Bundle();
    private String mContent,mFrom, mId,
            mLoadType, mShareEventType, mShortUrl, mCardData, mSkipType;
    private HashMap<String,String> mExtraParam ;
    private boolean showIMChat;
    /**
     * -1 stands for no business type. convert() uses the same default when the key is absent, so
     * both paths agree.
     */
    private int mCardBizType = -1;

    @Override
    public Bundle build() {
        return mBundle;
    }

    public MakeCardBundleBuilder cardBizType(int bizType) {
        mCardBizType = bizType;
        mBundle.putInt(PARAMS_CARD_BIZ_TYPE, bizType);
        return this;
    }

    public MakeCardBundleBuilder cardData(String cardData) {
        mCardData = cardData;
        mBundle.putString(PARAMS_IMAGE_DATA, cardData);
        return this;
    }

    public MakeCardBundleBuilder content(String content) {
        mContent = content;
        mBundle.putString(PARAMS_CONTENT, content);

        return this;
    }

    /**
     * The map goes into the Bundle as a Serializable under PARAMS_EXTRA. convert() casts it back
     * to HashMap, so a value of another type under that key fails there with ClassCastException.
     */
    public MakeCardBundleBuilder extraParam(HashMap<String,String> extraParam) {
        mExtraParam = extraParam;
        mBundle.putSerializable(PARAMS_EXTRA, extraParam);
        return this;
    }

    public MakeCardBundleBuilder from(String from) {
        mFrom = from;
        mBundle.putString(PARAMS_FROM, from);
        return this;
    }

    public int getCardBizType() {
        return mCardBizType;
    }

    public String getCardData() {
        return mCardData;
    }

    public HashMap<String,String> getExtraParam() {
        return mExtraParam;
    }

    public String getFrom() {
        return mFrom;
    }

    public String getId() {
        return mId;
    }

    public String getLoadType() {
        return mLoadType;
    }

    public String getShareEventType() {
        return mShareEventType;
    }

    public String getShortUrl() {
        return mShortUrl;
    }

    public String getSkipType() {
        return mSkipType;
    }

    /**
     * Returns the value set through content() or read from PARAMS_CONTENT; there is no separate
     * title field.
     */
    public String getTitle() {
        return mContent;
    }

    public MakeCardBundleBuilder id(String id) {
        mId = id;
        mBundle.putString(PARAMS_ID, id);
        return this;
    }

    public boolean isShowIMChat() {
        return showIMChat;
    }

    public MakeCardBundleBuilder loadType(String loadType) {
        mLoadType = loadType;
        mBundle.putString(PARAMS_LOAD_TYPE, loadType);
        return this;
    }

    /**
     * The flag is stored under PARAM_CARD_SHOW_IM_CHAT and read back by convert() with false as
     * the default, which isShowIMChat() then reports.
     */
    public MakeCardBundleBuilder setNeedShowIMChat(boolean showIMChat){
        this.showIMChat =showIMChat;
        mBundle.putBoolean(PARAM_CARD_SHOW_IM_CHAT,showIMChat);
        return this;
    }

    public MakeCardBundleBuilder shareEventType(String shareEventType) {
        mShareEventType = shareEventType;
        mBundle.putString(PARAMS_SHARE_EVENT_TYPE, shareEventType);
        return this;
    }

    public MakeCardBundleBuilder shortUrl(String url) {
        mShortUrl = url;
        mBundle.putString(PARAMS_SHORT_URL, url);
        return this;
    }

    public MakeCardBundleBuilder skipType(String skipType) {
        mSkipType = skipType;
        mBundle.putString(PARAMS_SKIP_TYPE, skipType);
        return this;
    }



    /**
     * Reloads every field from the given Bundle but leaves mBundle untouched, so build() after
     * convert() still returns only what the setters put in. Missing string keys give null, a
     * missing biz type gives -1 and a missing IM chat flag gives false.
     */
    @Override
    public MakeCardBundleBuilder convert(Bundle bundle) {

        mId = bundle.getString(PARAMS_ID);
        mContent = bundle.getString(PARAMS_CONTENT);
        mFrom = bundle.getString(PARAMS_FROM);
        mExtraParam = (HashMap<String,String> )bundle.getSerializable(PARAMS_EXTRA);
        mLoadType = bundle.getString(PARAMS_LOAD_TYPE);
        mShortUrl = bundle.getString(PARAMS_SHORT_URL);
        mShareEventType = bundle.getString(PARAMS_SHARE_EVENT_TYPE);
        mCardData = bundle.getString(PARAMS_IMAGE_DATA);
        mSkipType = bundle.getString(PARAMS_SKIP_TYPE);
        mCardBizType = bundle.getInt(PARAMS_CARD_BIZ_TYPE, -1);
        showIMChat = bundle.getBoolean(PARAM_CARD_SHOW_IM_CHAT,false);
        return this;
    }
}
