/*
 * Mutable holder that pairs a video with a primary list and a backup list of recommended agents,
 * with no checks in the setters. ReaderListRecommendHolder finds it as a comment bean's other
 * payload. From it, that holder reads the video topic's tid as the column id, and uses the two
 * lists as the primary and reserve agents for its provider.
 */
package com.netease.community.biz.bean;

import com.netease.newsreader.common.bean.ugc.ReadAgent;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.List;

public class VideoRelativeSubsWrapBean implements  IPatchBean {

    private BaseVideoBean videoEntity;

    private List<ReadAgent>  recomList;

    private List<ReadAgent>  recomBackupList;

    public List<ReadAgent> getRecomBackupList() {
        return recomBackupList;
    }

    public List<ReadAgent> getRecomList() {
        return recomList;
    }

    public BaseVideoBean getVideoEntity() {
        return videoEntity;
    }

    public void setRecomBackupList(List<ReadAgent> recomBackupList) {
        this.recomBackupList = recomBackupList;
    }

    public void setRecomList(List<ReadAgent> recomList) {
        this.recomList = recomList;
    }

    public void setVideoEntity(BaseVideoBean videoEntity) {
        this.videoEntity = videoEntity;
    }
}
