/*
 * JSON shape of a single supported bank: its icon URL, id and display name.
 */
package com.netease.community.biz.pc.wallet.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;

/**
 * 银行卡信息
 */
public class BankInfoBean extends NGBaseDataBean<BankInfoBean.BankInfoData> {
    /**
     * The supported-banks list rows show the icon URL and name, and hide the row when the URL is
     * null and the name is empty.
     */
    public static class BankInfoData implements IGsonBean, IPatchBean {
        private String bankIconUrl;
        private String bankId;
        private String bankName;

        public String getBankIconUrl() {
            return bankIconUrl;
        }

        public String getBankId() {
            return bankId;
        }

        public String getBankName() {
            return bankName;
        }

        public void setBankIconUrl(String bankIconUrl) {
            this.bankIconUrl = bankIconUrl;
        }

        public void setBankId(String bankId) {
            this.bankId = bankId;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }
    }
}
