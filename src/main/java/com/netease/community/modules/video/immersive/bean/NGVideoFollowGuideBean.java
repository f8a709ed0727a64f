/*
 * Wraps a follow-guide config for the immersive video screen in NGBaseDataBean. The nested bean
 * reduces that config to one yes-or-no check.
 */
package com.netease.community.modules.video.immersive.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;

public class NGVideoFollowGuideBean extends NGBaseDataBean<NGVideoFollowGuideBean.NGFollowGuideConfigBean> {
    public static class NGFollowGuideConfigBean implements IGsonBean, IPatchBean {
        private int followEffect;

        /**
         * Only a followEffect of 1 enables the guide. A value of 0, a missing value, or any other
         * number disables it.
         */
        public boolean isGuideEnable() {
            return followEffect == 1;
        }
    }
}
