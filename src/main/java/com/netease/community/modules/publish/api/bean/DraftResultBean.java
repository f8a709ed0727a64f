/*
 * Describes a draft lookup response. BaseDataBean carries the payload, typed here as
 * DraftResultInfosBean. That payload pairs a post type string with a PublishTargetReqBean holding
 * the post's parameters.
 */
package com.netease.community.modules.publish.api.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.newsreader.support.request.bean.BaseDataBean;

/**
 * 查询草稿返回的结果
 */
public class DraftResultBean extends BaseDataBean<DraftResultBean.DraftResultInfosBean> {
    public static class DraftResultInfosBean implements IPatchBean, IGsonBean {

        private String type;                            //帖子类型

        /**
         * Same PublishTargetReqBean type whose getRequestBody builds the outgoing publish request.
         */
        private PublishTargetReqBean param;             //帖子参数

        public PublishTargetReqBean getParam() {
            return param;
        }

        public String getType() {
            return type;
        }

        public void setParam(PublishTargetReqBean param) {
            this.param = param;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
