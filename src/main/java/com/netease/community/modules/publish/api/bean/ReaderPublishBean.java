/*
 * Carries the state of one reader post or draft through publishing: its identifiers, text, the
 * chosen media URIs, upload items, progress, any error code and message, and the request
 * parameters in param. Identity rests on the local draft ID alone, so two instances with the same
 * localDraftId compare equal whatever their other fields hold. The list getters never return null.
 * The video cover is kept as a string and rebuilt into a Uri on each read.
 */
package com.netease.community.modules.publish.api.bean;

import android.net.Uri;
import android.text.TextUtils;

import com.netease.cm.core.utils.DataUtils;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.ArrayList;
import java.util.List;

public class ReaderPublishBean implements IPatchBean {
    private String draftId;

    private String localDraftId;

    private String sessionId;

    private String type;

    private String title;

    private String step;

    private int selectType;
    private String originText;
    private List<UploadBean> updateList;
    private List<String> uriList;
    private String videoCoverUri;
    private float progress;
    private String publishErrCode;
    private String publishErrMsg;
    private PublishTargetReqBean param;
    private int draftType;

    /**
     * Compares only localDraftId through TextUtils.equals, so two beans whose IDs are both null
     * are equal. For null or another type it defers to Object.equals, which returns false for any
     * object other than this one.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof ReaderPublishBean)) {
            return super.equals(obj);
        }
        return TextUtils.equals(localDraftId, ((ReaderPublishBean) obj).getLocalDraftId());
    }

    /**
     * Prefers the cover URL in param.coverInfo. If that is missing or empty, it falls back to the
     * first entry of uriList when DataUtils.valid accepts the list. Only the first entry is
     * checked: with uriList ["", "b"] the result is null, not b.
     */
    public Uri getCoverUri() {
        if (param != null && param.coverInfo != null && !TextUtils.isEmpty(param.coverInfo.url)) {
            return Uri.parse(param.coverInfo.url);
        } else if (DataUtils.valid(uriList)) {
            String url = uriList.get(0);
            if (!TextUtils.isEmpty(url)) {
                return Uri.parse(url);
            }
        }
        return null;
    }

    public String getDraftId() {
        return draftId;
    }

    public int getDraftType() {
        return draftType;
    }

    public String getLocalDraftId() {
        return localDraftId;
    }

    public String getOriginText() {
        return originText;
    }

    public PublishTargetReqBean getParam() {
        return param;
    }

    public float getProgress() {
        return progress;
    }

    public String getPublishErrCode() {
        return publishErrCode;
    }

    public String getPublishErrMsg() {
        return publishErrMsg;
    }

    public int getSelectType() {
        return selectType;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getStep() {
        return step;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    /**
     * Returns a new empty list when none is set, so items added to the returned list are not kept
     * unless setUpdateList is called with it.
     */
    public List<UploadBean> getUpdateList() {
        return updateList == null ? new ArrayList<>() : updateList;
    }

    /**
     * Like getUpdateList, a missing list gives a fresh empty list that is not stored back into the
     * field.
     */
    public List<String> getUriList() {
        return uriList == null ? new ArrayList<>() : uriList;
    }

    /**
     * Parses the stored string on every call; a null or empty string gives null instead of an
     * empty Uri.
     */
    public Uri getVideoCoverUri() {
        return TextUtils.isEmpty(videoCoverUri) ? null : Uri.parse(videoCoverUri);
    }

    public void setDraftId(String draftId) {
        this.draftId = draftId;
    }

    public void setDraftType(int draftType) {
        this.draftType = draftType;
    }

    public void setLocalDraftId(String localDraftId) {
        this.localDraftId = localDraftId;
    }

    public void setOriginText(String originText) {
        this.originText = originText;
    }

    public void setParam(PublishTargetReqBean param) {
        this.param = param;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void setPublishErrCode(String publishErrCode) {
        this.publishErrCode = publishErrCode;
    }

    public void setPublishErrMsg(String publishErrMsg) {
        this.publishErrMsg = publishErrMsg;
    }

    public void setSelectType(int selectType) {
        this.selectType = selectType;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdateList(List<UploadBean> updateList) {
        this.updateList = updateList;
    }

    public void setUriList(List<String> uriList) {
        this.uriList = uriList;
    }

    /**
     * Stores the Uri in its string form and keeps null as null, which getVideoCoverUri then
     * reports as null.
     */
    public void setVideoCoverUri(Uri uri) {
        this.videoCoverUri = uri == null ? null : uri.toString();
    }
}
