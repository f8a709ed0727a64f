/*
 * Server response bean for the user's privacy status. The entity's status starts at 1 (open) until
 * it is set.
 */
package com.netease.newsreader.common.biz.privacy

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean
import com.netease.newsreader.support.request.bean.NGBaseDataBean

class PrivacyStatusFromNetBean : NGBaseDataBean<PrivacyStatusFromNetBean.Entity>() {
    class Entity : IPatchBean, IGsonBean {
        /**
         * 用户隐私状态: 1-打开,0-关闭
         */
        var status = 1
    }
}
