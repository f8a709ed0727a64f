/*
 * Sorts push error code strings into retryable and fatal groups by exact string match; any other
 * code, including null, is in neither group and both checks return false.
 */
package push.errorcode;

/**
 * 推送错误码分类
 *
 */
public class PushErrorCodes {

    /**
     * 判断错误码是否属于可重试类型。
     */
    public static boolean isRetryableCode(String code) {
        return "-6".equals(code)
                || "40402".equals(code)
                || "1070003".equals(code)
                || "1070002".equals(code);
    }

    /**
     * 判断错误码是否属于致命错误。
     */
    public static boolean isFatalCode(String code) {
        return "-7".equals(code)
                || "1070999".equals(code);
    }
}
