package com.netease.urs;

import androidx.annotation.NonNull;

import com.netease.urs.export.URSCallback;
import com.netease.urs.model.LoginResult;

/**
 * 二维码扫码登录相关接口。
 */
public interface QRLoginApi {

    /**
     * <p>验证二维码是否有效。</p>
     *
     * @param productId 产品ID
     * @param token     二维码的 token
     * @param callback  结果回调
     */
    void checkQRCode(@NonNull String productId, @NonNull String token, URSCallback<LoginResult> callback);

    /**
     * <p>扫码后授权登录。</p>
     *
     * @param productId 产品ID
     * @param token     二维码的 token
     * @param callback  结果回调
     */
    void loginByQRCode(@NonNull String productId, @NonNull String token, URSCallback<LoginResult> callback);

    /**
     * <p>邮箱方式的登录下：验证二维码是否有效。</p>
     *
     * @param productId 产品ID
     * @param token     二维码的 token
     * @param callback  结果回调
     */
    void checkQRCodeForMail(@NonNull String productId, @NonNull String token, URSCallback<LoginResult> callback);

    /**
     * 邮箱方式的登录下：扫码后授权登录。
     *
     * @param productId 产品ID
     * @param token     二维码的 token
     * @param callback  结果回调
     */
    void loginByQRCodeForMail(@NonNull String productId, @NonNull String token, URSCallback<LoginResult> callback);
}
