/*
 * SDK module that registers under ServiceIds.securityId and forwards every signing, key wrapping,
 * encryption and decryption call to a CryptoService. That service is built in onPreModuleLaunch
 * from the application context, the service keeper master and the launch chain's config, so until
 * the module has launched each call returns null instead of failing.
 */
package com.netease.urs;

import androidx.annotation.NonNull;

import com.netease.android.extension.modular.AbstractSDKModule;
import com.netease.android.extension.modular.SDKLaunchMode;
import com.netease.android.extension.modular.SDKModule;
import com.netease.android.extension.modular.base.AbstractSDKInstance;
import com.netease.android.extension.servicekeeper.service.proxy.ProxyServiceUniqueId;
import com.netease.urs.err.URSException;
import com.netease.urs.model.URSConfig;
import com.netease.urs.utils.LogcatUtils;

public class SecurityModule extends AbstractSDKModule<URSConfig> implements SecurityModule2 {

    /**
     * Null until onPreModuleLaunch runs; each delegate method checks it and returns null in that
     * case, so callers must handle null as well as URSException.
     */
    private CryptoService impl;

    @Override
    protected ProxyServiceUniqueId<SecurityModule2> serviceUniqueId() {
        return ServiceIds.securityId;
    }

    @Override
    public String sign(String text, String alias, String keyAlias) throws URSException {
        return impl == null ? null : impl.sign(text, alias, keyAlias);
    }

    @Override
    public String wrapKey(String wrapSpec) throws URSException {
        return impl == null ? null : impl.wrapKey(wrapSpec);
    }

    @Override
    public String unwrapKey(String wrappedKey) throws URSException {
        return impl == null ? null : impl.unwrapKey(wrappedKey);
    }

    @Override
    public String getPackageSign() throws URSException {
        return impl == null ? null : impl.getPackageSign();
    }

    @Override
    public EncryptedPayload encryptPayload(String content) throws URSException {
        return impl == null ? null : impl.encryptPayload(content);
    }

    @Override
    public String decryptResponse(String jsonContent) throws URSException {
        return impl == null ? null : impl.decryptResponse(jsonContent);
    }

    @Override
    public String encrypt(String plainText) throws URSException {
        return impl == null ? null : impl.encrypt(plainText);
    }

    @Override
    protected void onPreModuleLaunch(SDKLaunchMode launchMode, @NonNull SDKModule.Chain<URSConfig> chain) throws Exception {
        // The base launch step runs first; if it throws, impl stays null. CryptoService is then
        // built with null as its second argument.
        super.onPreModuleLaunch(launchMode, chain);
        LogcatUtils.i("SecurityModule onPreModuleLaunch");
        impl = new CryptoService(
                AbstractSDKInstance.APPLICATION_CONTEXT,
                null,
                getServiceKeeperMaster(),
                chain.config()
        );
    }

    @Override
    public String getPublicKey() {
        return impl == null ? null : impl.getPublicKey();
    }

    @Override
    public String encodeToken(String token) throws URSException {
        return impl == null ? null : impl.encodeToken(token);
    }
}
