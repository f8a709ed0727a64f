package oaid;

/**
 * Receives the result. Callers here pass an empty string when no valid OAID was obtained.
 */
public interface OaidCallback {
    /**
     * OAID回调接口
     * @param oaid OAID字符串，获取失败时返回空字符串
     */
    void onOaid(String oaid);

}
