/*
 * Holds three lists of avatar decorations (active, NFT and VIP pendants) as the data payload of a
 * response typed through NGBaseDataBean. The nested bean only stores the lists, with one getter
 * and one setter for each.
 */
package com.netease.community.biz.pc.account.bean;

import com.netease.newsreader.common.account.bean.AvatarDecorationBean;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;

import java.util.List;

public class NGAvatarDecorationListResponse extends NGBaseDataBean<NGAvatarDecorationListResponse.NGAvatarDecorationListBean> {

    /**
     * Getters return the stored list reference itself, with no copying or empty default. A list
     * that was never set comes back as null, so callers must check.
     */
    public static class NGAvatarDecorationListBean implements IPatchBean, IGsonBean {

        private List<AvatarDecorationBean> activePendantList;
        private List<AvatarDecorationBean> nftPendantList;
        private List<AvatarDecorationBean> vipPendantList;

        public List<AvatarDecorationBean> getActivePendantList() {
            return activePendantList;
        }

        public List<AvatarDecorationBean> getNftPendantList() {
            return nftPendantList;
        }

        public List<AvatarDecorationBean> getVipPendantList() {
            return vipPendantList;
        }

        public void setActivePendantList(List<AvatarDecorationBean> activePendantList) {
            this.activePendantList = activePendantList;
        }

        public void setNftPendantList(List<AvatarDecorationBean> nftPendantList) {
            this.nftPendantList = nftPendantList;
        }

        public void setVipPendantList(List<AvatarDecorationBean> vipPendantList) {
            this.vipPendantList = vipPendantList;
        }
    }
}
