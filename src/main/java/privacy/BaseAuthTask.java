package privacy;

/**
 * 隐私弹窗交互的回调<br>
 * 用户同意隐私协议时回调 onGranted，不同意时回调 onDenied
 */
public interface BaseAuthTask {

    void onGranted();

    void onDenied();
}
