package responseutils;

import com.netease.newsreader.support.request.bean.NGBaseDataBean;

/**
 * Checks on gateway responses.
 */
public class ResponseUtils {

    /**
     * True when the server answers that the requested item no longer exists.
     */
    public static boolean isDeleted(NGBaseDataBean<?> bean) {
        return bean != null && NGBaseDataBean.CODE_RES_NOT_FOUND.equals(bean.getCode());
    }
}
