/*
 * Runs a HolderRules converter list over a holder: in list order, each converter whose matches
 * accepts the holder has convert applied to it. dispatchBind walks getFilters and returns nothing.
 * dispatchBindAndReturn walks getTransforms and returns the same holder it was given. Both stop
 * early when the rule is null or its list fails DataUtils.valid.
 */
package wrapper;

import com.netease.cm.core.utils.DataUtils;

import app.view.transform.HolderConverter;
import app.view.transform.HolderRules;
import app.view.transform.HolderStyle;

public class TransformDispatcher {

    public static <D extends HolderRules, VH extends HolderStyle> void dispatchBind(D dataRule, VH holderStyle) {
        if (dataRule == null || !DataUtils.valid(dataRule.getFilters())) {
            return;
        }
        for (HolderConverter carrier : dataRule.getFilters()) {
            if (carrier.matches(holderStyle)) {
                carrier.convert(holderStyle);
            }
        }
    }

    /**
     * The holder comes back even when nothing runs, so callers can chain this call.
     */
    public static <D extends HolderRules, VH extends HolderStyle> VH dispatchBindAndReturn(D dataRule, VH holderStyle) {
        if (dataRule == null || !DataUtils.valid(dataRule.getTransforms())) {
            return holderStyle;
        }
        for (HolderConverter carrier : dataRule.getTransforms()) {
            if (carrier.matches(holderStyle)) {
                carrier.convert(holderStyle);
            }
        }
        return holderStyle;
    }

}
