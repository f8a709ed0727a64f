/*
 * Response data for the recharge page, filled from JSON and exposed through getters and setters.
 * It carries the coin balance, instruction text, a service email, term information and the list of
 * recharge options.
 */
package com.netease.community.biz.pc.wallet.bean;

import com.netease.newsreader.common.newdiamond.bean.RalraVelItemBean;
import com.netease.newsreader.common.newdiamond.bean.TermInfo;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;

import java.util.List;

/**
 * 充值页面bean
 */
public class DiamondHomeBean extends NGBaseDataBean<DiamondHomeBean.ResultEntity> {

    public static class ResultEntity implements IPatchBean, IGsonBean {

        /**
         * Held and returned as a long.
         */
        private long coinBalance;
        private String instruction;
        private String serviceEmail;
        private TermInfo termInfo;
        /**
         * One entry per recharge option, in the order the JSON array lists them.
         */
        private List<RalraVelItemBean> rechargeOptionList;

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
         * The int argument is widened into the long field, so this setter cannot set a balance
         * above Integer.MAX_VALUE, even though the field itself holds the full long range.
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
