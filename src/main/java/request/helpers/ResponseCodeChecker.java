/*
 * Classifies response beans by their string code instead of by business type. Every check first
 * runs extractCode, which yields null when the bean or its code fails DataUtils.valid. As a
 * result, every predicate returns false for a null bean or a missing code rather than throwing.
 */
package request.helpers;

import com.netease.cm.core.utils.DataUtils;
import com.netease.newsreader.support.request.bean.BaseCodeBean;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;

/**
 * 没有通过业务类型做判断，而使用code做判断
 * */
public class ResponseCodeChecker {

    private static <T extends BaseCodeBean> boolean isValidBean(T responseBean) {
        return DataUtils.valid(responseBean) && DataUtils.valid(responseBean.getCode());
    }

    private static <T extends BaseCodeBean> String extractCode(T responseBean) {
        if (isValidBean(responseBean)) {
            return responseBean.getCode();
        }
        return null;
    }

    public static <T extends NGBaseDataBean> boolean isEmptyResult(T response) {
        String code = extractCode(response);
        if (DataUtils.valid(code)) {
            // The result counts as empty only when the code appears in NGBaseDataBean.CODE_EMPTY.
            return NGBaseDataBean.CODE_EMPTY.contains(code);
        }
        return false;
    }

    public static <T extends NGBaseDataBean> boolean isShowMsgResult(T response) {
        String code = extractCode(response);
        // Even with a listed code, the result is not shown when the message fails DataUtils.valid.
        return DataUtils.valid(code) && NGBaseDataBean.CODE_SHOW_MSG.contains(code) && DataUtils.valid(response.getMsg());
    }

    /**
     * 是否是成功请求
     */
    public static <T extends BaseCodeBean> boolean isSuccessCode(T response) {
        String code = extractCode(response);
        if (DataUtils.valid(code)) {
            // Success means the exact string "0". isSuccessNgCode applies the same test but
            // accepts only NGBaseDataBean subtypes.
            return "0".equals(code);
        }
        return false;
    }

    public static <T extends NGBaseDataBean> boolean isSuccessNgCode(T response) {
        String code = extractCode(response);
        if (DataUtils.valid(code)) {
            return "0".equals(code);
        }
        return false;
    }

    public static <T extends BaseCodeBean> boolean isSpecialCode(T response) {
        String code = extractCode(response);
        // Matches exactly one of the three literal codes; any other value, including a numerically
        // equal string with leading zeros, is not special.
        return DataUtils.valid(code) && (
                "1000102".equals(code)
                        || "1500000".equals(code)
                        || "1500001".equals(code)
        );
    }
}
