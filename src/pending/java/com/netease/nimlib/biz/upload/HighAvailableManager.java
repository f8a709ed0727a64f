/*
 * Chooses which FCS manager the SDK uses from an A/B test flag, and reports whether mixed storage
 * and FCS are both switched on.
 */
package com.netease.nimlib.biz.upload;

import com.netease.nimlib.OptionsHelper;
import com.netease.nimlib.abtest.ABTestConfigHelper;
import com.netease.nimlib.biz.SyncTimeStore;
import com.netease.nimlib.log.core.base.Logger2;
import com.netease.nimlib.plugin.FastBlur;

public class HighAvailableManager {

    private static FcsManagerBase fcsManagerV1;
    private static FcsManagerBase fcsManagerV2;

    /**
     * Checks the flag on every call and lazily creates one instance per branch, either
     * FcsNextManager or the provider's manager. Both are kept once made, so switching back returns
     * the earlier instance.
     */
    public static synchronized FcsManagerBase getManager() {
        if (ABTestConfigHelper.isFcsNextEnabled()) {
            if (fcsManagerV2 == null) {
                fcsManagerV2 = new FcsNextManager();
            }
            return fcsManagerV2;
        } else {
            if (fcsManagerV1 == null) {
                fcsManagerV1 = FastBlur.getInstance().getFcsProvider().getManager();
            }
            return fcsManagerV1;
        }
    }


    /**
     * 当前是否处于混合存储能力开启并且开通了融合存储的状态
     *
     * @return 是否处于混合存储能力
     */
    public static boolean isMixStoreAndFcsEnabled() {
        // Returns true only when both settings are on; both inputs are logged on each call.
        boolean isMixStoreEnable = SyncTimeStore.isMixStoreEnabled();
        boolean isEnableFcs = OptionsHelper.isEnableFcs();
        boolean isEnable = isMixStoreEnable && isEnableFcs;
        Logger2.info("HighAvailableManager", "current mix store enable = " + isMixStoreEnable + ",enableFcs option = " + isEnableFcs);
        return isEnable;
    }
}
