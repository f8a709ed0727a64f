package privacy;

/**
 * 用户同意隐私协议后执行的回调
 *
 * @see PrivacyController#whenAgreed(PrivacyCallback)
 */
public interface PrivacyCallback {

    void onAgreed();
}
