/*
 * Chooses and initializes the encryptor for one app id's locally stored data. createEncryptor
 * prefers an existing AES keystore file, then an available RSA key, then an available AES key, and
 * only then picks by the configured security mode. initEncryptor initializes that choice and, if
 * choosing or initializing throws, falls back to a fresh keystore-file encryptor.
 */
package com.netease.urs;

import android.content.Context;

import com.netease.urs.model.URSConfig;
import com.netease.urs.utils.LogcatUtils;

import java.io.File;

/**
 * 本地数据加密器工厂
 */
public final class LocalEncryptorFactory {
  private static final String logTag = "s0";

  /**
   * The aliases and the keystore path all derive from appId. For appId "demo" they are
   * "urs_demo_local", "urs_demo_aes_local" and filesDir/demo_urs_local.keystore.
   */
  private static String rsaKeyAlias(String appId) {
    return "urs_" + appId + "_local";
  }

  private static String aesKeyAlias(String appId) {
    return "urs_" + appId + "_aes_local";
  }

  private static String keystorePath(Context context, String appId) {
    return context.getFilesDir().getAbsoluteFile() + File.separator + appId + "_urs_local.keystore";
  }

  private static CryptoProvider createEncryptor(Context context, URSConfig config, String appId) {
    final AesKeyStoreFileEncryptor aesKeyStoreFileEncryptor = new AesKeyStoreFileEncryptor(context,
        new AesKeyStoreFileEncryptor.KeyStoreConfig(
            keystorePath(context, appId),
            "urs-keystore-alias",
            "<KEYSTORE_PASSWORD>"));

    //密钥库文件已存在且可用时优先使用
    if(aesKeyStoreFileEncryptor.isKeyStoreCreated()) {
        LogcatUtils.i(logTag, "createLocalDataEncryptor, Keystore is exist and available, use AESKeyStoreFileEncryptor");
        return aesKeyStoreFileEncryptor;
    }

    final String rsaAlias = rsaKeyAlias(appId);
    final KeyStoreCipher rsaEncryptor = new KeyStoreRsaCryptor(context, rsaAlias);
    //密钥库文件不可用，检查RSA密钥库
    if (rsaEncryptor.checkKeyAvailability()) {
      LogcatUtils.i(logTag, "createLocalDataEncryptor, Keystore has RSA Key[" + rsaAlias + "] and available, use RSAKeyStoreEncryptor");
      return rsaEncryptor;
    }

    //RSA密钥库不可用，检查AES密钥库
    final String aesAlias = aesKeyAlias(appId);
    final KeyStoreCipher aesEncryptor = new AesKeyStoreEncryptor(context, aesAlias);
    if (aesEncryptor.checkKeyAvailability()) {
      LogcatUtils.i(logTag, "createLocalDataEncryptor, Keystore has AES Key[" + aesAlias + "] and available, use AESKeyStoreEncryptor");
      return aesEncryptor;
    }
    // Reached only when none of the three existing keys is available. Any mode other than
    // PERFORMANCE_PREFER, null included, ends in RSA.
    final URSConfig.LocalSecurityMode mode = config.getLocalSecurityMode();
    //性能优先且无密钥可用使用AES加密库，否则使用RSA加密库
    if (mode == URSConfig.LocalSecurityMode.PERFORMANCE_PREFER) {
      LogcatUtils.i(logTag, "createLocalDataEncryptor, LocalSecurityMode is " + mode + ", use AESKeyStoreEncryptor");
      return aesEncryptor;
    }

    //其他模式使用RSA加密库
    LogcatUtils.i(logTag, "createLocalDataEncryptor, LocalSecurityMode is " + mode + ", use RSAKeyStoreEncryptor");
    return rsaEncryptor;
  }

  public static CryptoProvider initEncryptor(Context context, URSConfig config, String appId) throws Exception {
    try {
      final CryptoProvider cryptor = createEncryptor(context, config, appId);
      cryptor.initialize();
      return cryptor;
    } catch (Exception e) {
      // A failure in selection or initialize is only logged, and the fallback below is tried next.
      LogcatUtils.w(logTag, "initializeLocalDataEncryptor error and use AESKeyStoreFileEncryptor as default", e);
    }
    final CryptoProvider encryptor = new AesKeyStoreFileEncryptor(context,
        new AesKeyStoreFileEncryptor.KeyStoreConfig(
            keystorePath(context, appId),
            "urs-keystore-alias",
            "<KEYSTORE_PASSWORD>"));
    // The fallback's initialize runs outside the try, so its exception reaches the caller, as the
    // throws clause allows.
    encryptor.initialize();
    return encryptor;
  }
}
