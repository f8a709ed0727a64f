/*
 * Models the response for a diamond home page. The wrapped ResultEntity carries a coin balance, a
 * list of recharge options and term info, plus a service email and instruction text. All of it is
 * reached through getters and setters with no derived values.
 */
package com.netease.nr.biz.pc.wallet.bean;

import com.netease.newsreader.common.newdiamond.bean.RalraVelItemBean;
import com.netease.newsreader.common.newdiamond.bean.TermInfo;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;

import java.util.List;

public class DiamondHomeBean extends NGBaseDataBean<DiamondHomeBean.ResultEntity> {
    public static class ResultEntity implements IPatchBean, IGsonBean {
        private long coinBalance;
        /**
         * Stays null unless set, and the getter returns this same list object, so callers that
         * change it change the bean's state.
         */
        private List<RalraVelItemBean> rechargeOptionList;
        private TermInfo termInfo;
        private String serviceEmail;
        private String instruction;

        public long getCoinBalance() {
            return coinBalance;
        }

        public String getInstruction() {
            return instruction;
        }

        public List<RalraVelItemBean> getRechargeOptionList() {
            return rechargeOptionList;
        }

        public String getServiceEmail() {
            return serviceEmail;
        }

        public TermInfo getTermInfo() {
            return termInfo;
        }

        /**
         * Takes an int that widens into the long field, so values above Integer.MAX_VALUE cannot
         * come in through this setter.
         */
        public void setCoinBalance(int coinBalance) {
            this.coinBalance = coinBalance;
        }

        public void setInstruction(String instruction) {
            this.instruction = instruction;
        }

        public void setRechargeOptionList(List<RalraVelItemBean> rechargeOptionList) {
            this.rechargeOptionList = rechargeOptionList;
        }

        public void setServiceEmail(String serviceEmail) {
            this.serviceEmail = serviceEmail;
        }

        public void setTermInfo(TermInfo termInfo) {
            this.termInfo = termInfo;
        }

    }
}
