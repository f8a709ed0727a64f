/*
 * Config item whose value is a ChatConfigCfgEntity holding two boolean flags, enableNIM and
 * enableOldIM.
 */
package com.netease.newsreader.common.serverconfig.item;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class ChatConfigCfgItem extends BaseCfgItem<ChatConfigCfgItem.ChatConfigCfgEntity> {

    /**
     * Reports the value type as a class object, because the generic parameter alone is not
     * available at run time.
     */
    @Override
    public Class<ChatConfigCfgEntity> getValueType() {
        return ChatConfigCfgEntity.class;
    }

    public static class ChatConfigCfgEntity implements IGsonBean, IPatchBean {

        /**
         * Both flags are public fields, false until set, and can also be reached through the is
         * and set methods below.
         */
        public boolean enableNIM;
        public boolean enableOldIM;

        public boolean isEnableNIM() {
            return enableNIM;
        }

        public boolean isEnableOldIM() {
            return enableOldIM;
        }

        public void setEnableNIM(boolean enableNIM) {
            this.enableNIM = enableNIM;
        }

        public void setEnableOldIM(boolean enableOldIM) {
            this.enableOldIM = enableOldIM;
        }

    }


}
