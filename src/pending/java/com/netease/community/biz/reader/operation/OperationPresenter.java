/*
 * Builds the entries of a content menu from the operation data in an OperationResponse bean. The
 * constructor fixes the content id and the kind of screen, and addMenuItems adds the motif admin
 * entry when that kind is MOTIF and the bean marks the user as admin.
 */
package com.netease.community.biz.reader.operation;

import android.text.TextUtils;

import com.netease.cm.core.log.NTLog;
import com.netease.newsreader.support.Support;

import java.util.List;

public class OperationPresenter {

    private String contentId;
    private String motifId;
    /**
     * The default is replaced by the constructor argument, which may be null.
     */
    private OPERATION_TYPE operationType = OPERATION_TYPE.READER_DETAIL;
    private OperationResponse.OperationBean operationBean;

    public OperationPresenter(String contentId, OPERATION_TYPE operationType) {
        NTLog.d("OperationPresenter", "constructor(" + contentId + ")");
        this.contentId = contentId;
        this.operationType = operationType;
        if (TextUtils.isEmpty(contentId)) {
        }
    }

    /**
     * Appends to the caller's list in place: "motif_admin" is added only if the bean is set, the
     * type is MOTIF and isCurrentMotifAdmin is true; otherwise the list stays unchanged.
     */
    public void addMenuItems(List<String> items) {
        NTLog.d("OperationPresenter", "addMenuItems for contentId(" + contentId + ") motifId(" + motifId + ")");
        Support.getInstance().getSwitchInfoGetter().isMotifSettingOperable();
        if (operationBean != null && operationType == OPERATION_TYPE.MOTIF) {
            if (operationBean.isCurrentMotifAdmin()) {
                items.add("motif_admin");
            }
        }

    }


    public OperationResponse.OperationBean getOperationBean() {
        return operationBean;
    }


    /**
     * Kind of screen the menu belongs to, and only MOTIF enables the admin entry.
     */
    public enum OPERATION_TYPE {
        READER_DETAIL,// 动态详情
        ARTICLE,      // 文章
        VIDEO,          // 视频
        MOTIF;
    }


}
