/*
 * Lets the presenter ask its view to reload the publish media or to show a given list.
 */
package com.netease.community.modules.publishnew.media.gridview;

import com.netease.community.modules.publishnew.bean.PublishMediaBean;

import java.util.List;

interface MediaPublishView {
    void refreshPublishMedia(boolean shown);

    void setDataAndNotify(List<PublishMediaBean> list);
}
