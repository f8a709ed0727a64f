/*
 * Wraps the supported-banks response: a list of bank entries and a flag for whether more exist.
 */
package com.netease.community.biz.pc.wallet.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;

import java.util.List;

/**
 * 支持的银行卡列表
 */
public class BankInfoListBean extends NGBaseDataBean<BankInfoListBean.BankInfoListData> {
    public static class BankInfoListData implements IGsonBean, IPatchBean {

        /**
         * Null when the response leaves it out; the list fragment checks for null and validity
         * before showing it.
         */
        private List<BankInfoBean.BankInfoData> items;
        private boolean more;

        public List<BankInfoBean.BankInfoData> getItems() {
            return items;
        }

        public boolean isMore() {
            return more;
        }

        public void setItems(List<BankInfoBean.BankInfoData> items) {
            this.items = items;
        }

        public void setMore(boolean more) {
            this.more = more;
        }
    }
}
