/*
 * Declares a config item whose value is a PayConfig holding a default payment platform and a list
 * of supported platforms, with plain getters and setters. Both classes are marked for the NIO
 * serializer.
 */
package com.netease.newsreader.common.serverconfig.item;

import com.netease.newsreader.activity.compiler.api.nio.SerializerByNIO;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.List;

@SerializerByNIO
public class PayConfigItem extends BaseCfgItem<PayConfigItem.PayConfig> {

    @Override
    public Class<PayConfig> getValueType(){
        return PayConfig.class;
    }

    @SerializerByNIO
    public static class PayConfig implements IGsonBean, IPatchBean {
        public String defaultPayPlat; //默认选中的支付平台
        public List<String> supportPayPlat; //支持的 支付平台列表

        /**
         * The getters and setters read and assign the public fields by reference, with no copying
         * or checks.
         */
        public String getDefaultPayPlat() {
            return defaultPayPlat;
        }

        public List<String> getSupportPayPlat() {
            return supportPayPlat;
        }

        public void setDefaultPayPlat(String defaultPayPlat) {
            this.defaultPayPlat = defaultPayPlat;
        }

        public void setSupportPayPlat(List<String> supportPayPlat) {
            this.supportPayPlat = supportPayPlat;
        }
    }

}
