/*
 * Extends BaseCodeMsgBean and adds a single data field of type PushGuideData, which is null until
 * setData is called. PushGuideData holds two int settings, pushGuide and guideTemplate, plus
 * picUrl, guideMessage and guideTitle as strings. The ints default to 0 and the strings to null.
 */
package com.netease.community.biz.push.newpush.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.newsreader.support.request.bean.BaseCodeMsgBean;

/**
 * 推送引导服务端配置的bean
 */

public class PushGuideBean extends BaseCodeMsgBean implements IGsonBean, IPatchBean {
    /**
     * Null when unset, so callers should check getData before calling the nested getters.
     */
    private PushGuideData data;

    public PushGuideData getData() {
        return data;
    }

    public void setData(PushGuideData data) {
        this.data = data;
    }

    public static class PushGuideData implements IGsonBean, IPatchBean {
        /**
         * As an int, an unset value reads as 0, which cannot be told apart from an explicit 0.
         */
        private int pushGuide;
        private String picUrl;
        private String guideMessage;
        /**
         * An unset template also reads as 0, the same as a template explicitly set to 0.
         */
        private int guideTemplate;
        private String guideTitle;

        public int getPushGuide() {
            return pushGuide;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public String getGuideMessage() {
            return guideMessage;
        }

        public int getGuideTemplate() {
            return guideTemplate;
        }

        public String getGuideTitle() {
            return guideTitle;
        }

        public void setPushGuide(int pushGuide) {
            this.pushGuide = pushGuide;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public void setGuideMessage(String guideMessage) {
            this.guideMessage = guideMessage;
        }

        public void setGuideTemplate(int guideTemplate) {
            this.guideTemplate = guideTemplate;
        }

        public void setGuideTitle(String guideTitle) {
            this.guideTitle = guideTitle;
        }
    }
}
