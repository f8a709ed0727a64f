/*
 * Holds the SDK's key material and performs its RSA, SM4, AES and local-store cipher operations.
 * The constructor runs in a fixed order: it unpacks four key strings from dat files, builds the
 * local encryptor, loads the native library and reads the AES constant from native code. A failure
 * in the first two steps aborts construction, while a native load failure is only reported. The
 * interface methods delegate to RsaCipher, Sm4Utils, AesUtils or the local encryptor, several of
 * them mapping failures to URSException codes 661002, 661003 or 661011.
 */
package com.netease.urs;

import android.content.Context;

import com.netease.android.dat.library.DatManager;
import com.netease.android.extension.error.SDKStartFailException;
import com.netease.android.extension.modular.base.AbstractSDKInstance;
import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;
import com.netease.urs.err.URSException;
import com.netease.urs.jni.NativeJni;
import com.netease.urs.model.URSConfig;
import com.netease.urs.utils.LogcatUtils;

class CryptoService extends AbstractPausableTask implements SecurityModule2 {

    /**
     * productId is assigned first because every dat alias is built from it; e.g. product "p1"
     * gives aliases such as "p1_client_private".
     */
    public CryptoService(Context context, HttpConfig2 httpConfig, IServiceKeeperMaster serviceKeeper, URSConfig config) throws URSException {
        super(httpConfig, serviceKeeper);
        this.productId = config.getProductId();
        String publicKeyPath = config.getPublicKeyPath();
        String privateKeyPath = config.getPrivateKeyPath();
        try {
            // One DatManager, keyed by the app signature from config, unpacks all four files; the
            // client private and server public key files come from config paths, the device-info
            // and error-log files from fixed names.
            DatManager datManager = DatManager.create(context, "app_sign_private.dat", String.format("%s_app_sign_private", productId), config.getAppSign());

            try {
            String clientPrivateAlias = String.format("%s_client_private", productId);
            datManager.importDat(privateKeyPath, clientPrivateAlias, context);
            clientPrivateKey = datManager.decryptDataFromDat(clientPrivateAlias);
            String serverPublicAlias = String.format("%s_server_public", productId);
            datManager.importDat(publicKeyPath, serverPublicAlias, context);
            serverPublicKey = datManager.decryptDataFromDat(serverPublicAlias);
            String deviceInfoPublicAlias = String.format("%s_device_info_public", productId);
            datManager.importDat("device_info_public.dat", deviceInfoPublicAlias, context);
            deviceInfoPublicKey = datManager.decryptDataFromDat(deviceInfoPublicAlias);
            String errorLogPublicAlias = String.format("%s_error_log_public", productId);
            datManager.importDat("error_log_public.dat", errorLogPublicAlias, context);
            errorLogPublicKey = datManager.decryptDataFromDat(errorLogPublicAlias);
            } finally {
                // Runs in finally so the manager is released even when an import or decrypt
                // throws.
                datManager.destroy();
            }
            // An empty key aborts startup; this throw sits inside the outer try, so it is caught
            // and wrapped again and the final message reads "RSA初始化失败: RSA初始化失败: Dat文件解析失败！".
            if (CommonUtil.isAnyEmpty(new Object[]{serverPublicKey, clientPrivateKey, deviceInfoPublicKey, errorLogPublicKey})) {
                throw new RuntimeException(String.format("RSA初始化失败: %s", "Dat文件解析失败！"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(String.format("RSA初始化失败: %s", e.getMessage()), e);
        }
        try {
            // A failure here, including a null encryptor making getKey throw, surfaces as
            // SDKStartFailException rather than RuntimeException.
            localEncryptor = LocalEncryptorFactory.initEncryptor(context, config, this.productId);
            LogcatUtils.ih(TAG, "LocalDataEncryptor: " + localEncryptor.getKey());
        } catch (Exception e) {
            throw new SDKStartFailException("EncryptorFactory.initializeLocalDataEncryptor error", e);
        }

        try {
            // A load failure is reported as error 661012 and construction continues; the getConsts
            // call below still relies on the native side.
            NativeLibraryLoader.load(this.productId, context, "ursandroidunity");
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogBuilder.createUrsException().setErrorCode2(Integer.valueOf(661012)).setMessage(e.getMessage()).report(serviceKeeper);
        }
        // This constant is the AES key that encodeToken uses.
        consts = NativeJni.getConsts(2);
    }


    @Override
    public String getPublicKey() {
        // Gives null instead of throwing when no encryptor was set.
        if (localEncryptor == null) {
            return null;
        }
        return localEncryptor.getKey();
    }

    @Override
    public String wrapKey(String key) throws URSException {
        // RSA-encrypts with the server public key; RsaCipher exceptions propagate unchanged.
        return RsaCipher.encryptByPublicKey(key, serverPublicKey);
    }

    @Override
    public String unwrapKey(String key) throws URSException {
        try {
            return localEncryptor.decrypt(key);
        } catch (Exception e) {
            throw URSException.create(661002, "SecurityManager.decryptForLocal 解密失败", e);
        }
    }

    /**
     * Runs RsaCipher.decryptByPrivateKey with the client private key; sign uses it to recover the
     * SM4 key and iv.
     */
    public String encryptWithClientKey(String content) throws URSException {
        return RsaCipher.decryptByPrivateKey(content, clientPrivateKey);
    }

    @Override
    public EncryptedPayload encryptPayload(String json) throws URSException {
        try {
            // A fresh random key and iv on every call, returned alongside the ciphertext in
            // EncryptedPayload.
            String key = Sm4Utils.generateRandomToken();
            String iv = Sm4Utils.generateRandomToken();
            String encryptContent = Sm4Utils.encryptSafely(key, iv, json);
            // encryptSafely reports failure with null; that case and any thrown exception both end
            // up as code 661002.
            if (encryptContent == null) {
                throw URSException.create(661002, "SM4加密失败");
            }
            return new EncryptedPayload(key, iv, encryptContent);
        } catch (Exception e) {
            e.printStackTrace();
            throw URSException.create(661002, "SM4加密失败", e);
        }
    }

    /**
     * Empty: nothing in this class reacts to pause or resume.
     */
    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public String encrypt(String content) throws URSException {
        try {
            return localEncryptor.encrypt(content);
        } catch (Exception e) {
            throw URSException.create(661002, "SecurityManager.decryptForLocal 加密失败", e);
        }
    }

    @Override
    public String getPackageSign() throws URSException {
        // A byte array is hex-encoded; an Integer is put into the 661011 message; any other
        // result, including null, gives the "empty" 661011 error.
        Object signatureObj = NativeJni.getSignatureMd5Bytes(AbstractSDKInstance.APPLICATION_CONTEXT, false);
        if ((signatureObj != null) && (signatureObj.getClass().isArray())) {
            return toHex((byte[]) signatureObj);
        }
        if ((signatureObj instanceof Integer)) {
            throw URSException.create(661011, "获取签名失败:" + signatureObj);
        }
        throw URSException.create(661011, "获取签名为空");
    }

    @Override
    public String decryptResponse(String content) throws URSException {
        // RSA-encrypts content with the device-info public key.
        return RsaCipher.encryptByPublicKey(content, deviceInfoPublicKey);
    }

    @Override
    public String encodeToken(String token) throws URSException {
        // AES-ECB decryption keyed by the native constant; BaseMigration relies on it to turn a
        // stored password flag into "0" or "1".
        String result = AesUtils.decryptAesEcb(token, consts);
        return result;
    }

    @Override
    public String sign(String sm4Key, String sm4Iv, String ForClient) throws URSException {
        try {
            String decryptKey = encryptWithClientKey(sm4Key);
            String decryptIv = encryptWithClientKey(sm4Iv);
            return Sm4Utils.decryptSafely(decryptKey, decryptIv, ForClient);
        } catch (Exception e) {
            e.printStackTrace();
            throw URSException.create(661003, "SM4解密失败", e);
        }
    }

    private final String errorLogPublicKey;
    /**
     * Uppercase digits, so toHex output is uppercase.
     */
    private final byte[] hexDigits = "0123456789ABCDEF".getBytes();
    private final String productId;
    /**
     * Set in the constructor; getPublicKey, unwrapKey and encrypt depend on it.
     */
    private CryptoProvider localEncryptor;
    private final String deviceInfoPublicKey;
    private final String clientPrivateKey;
    private final String serverPublicKey;
    private final String consts;
    private static final String TAG = "f4";


    // high nibbles fill the first half of the result, low nibbles the second half
    private String toHex(byte[] input) {
        // Example: {0x1A, 0x2B} gives "12AB"; masking with 0xF after the shift stops sign
        // extension, so byte 0xF0 yields 'F' rather than an invalid index.
        int inputLen = input.length;
        byte[] resultSrc = new byte[inputLen * 2];
        for (int i = 0, k = inputLen; i < inputLen; i++, k++) {
            resultSrc[i] = hexDigits[(input[i] >> 4 & 0xF)];
            resultSrc[k] = hexDigits[(input[i] & 0xF)];
        }
        return new String(resultSrc);
    }
}
