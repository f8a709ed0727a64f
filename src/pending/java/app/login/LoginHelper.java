/*
 * Static helpers for a login flow. getCarrierType turns the network-status JSON from AuthnHelper
 * into a carrier type from 1 to 5, falling back to a reflective mobile-data query and then a SIM
 * operator code. parseEntity maps a JSON string onto one of five entity types chosen by the
 * requested class. loadString, saveString and saveLong share one private preferences file named
 * yd_share_data. encryptAes and decryptAes are inverses over AES-GCM with URL-safe Base64 text,
 * and getSignatureMd5 hashes the app's first signing certificate.
 */
package app.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.net.ConnectivityManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.cmic.sso.sdk.auth.AuthnHelper;
import com.google.gson.GsonBuilder;
import com.netease.ASMPrivacyUtil;
import com.netease.nis.basesdk.Logger;
import com.netease.nis.quicklogin.entity.CMPrefetchNumber;
import com.netease.nis.quicklogin.entity.CTLoginAuth;
import com.netease.nis.quicklogin.entity.CTPrefetchNumber;
import com.netease.nis.quicklogin.entity.PreCheckEntity;

import java.lang.reflect.Method;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginHelper {

    /**
     * The fallback branch of getCarrierType gets its code string here and matches it against the
     * literal codes in its switch; an empty result yields 5.
     */
    private static String getSimOperator(TelephonyManager telephonyManager) {
        return queryOperatorCode(telephonyManager);
    }

    private static String queryOperatorCode(TelephonyManager telephonyManager) {
        return ASMPrivacyUtil.K();
    }

    /**
     * 获取运营商类型
     *
     * @param context Context
     * @return 1 电信，2 移动，3 联通，4 networktype 为 2，5 数据网络不可用或运营商未知
     */
    public static int getCarrierType(Context context) throws JSONException {
        // 获取到当前的网络状态，包括网络制式和运营商信息。
        JSONObject checkNetWork = AuthnHelper.getInstance(context).getNetworkType(context);
        Logger.d("checkNetWork" + " [callback]" + checkNetWork.toString());
        // 判断网络制式，确定数据网络是否可用。
        boolean dataEnable = false;
        // Only networktype values "1" and "3" mark data as enabled, and "2" returns 4 at once; any
        // other value leaves dataEnable false, so the method ends with 5.
        if (checkNetWork.has("networktype")) {
            String dataNetworkType = checkNetWork.getString("networktype");
            if ("1".equals(dataNetworkType) || "3".equals(dataNetworkType)) {
                dataEnable = true;
            } else if (dataNetworkType.equals("2")) {
                return 4;
            }
        } else {
            // Without a networktype key, data availability comes from calling getMobileDataEnabled
            // reflectively; if the method is missing or the call throws, the exception is logged,
            // dataEnable stays false and the result is 5.
            try {
                ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                Method method = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
                method.setAccessible(true);
                dataEnable = (boolean) method.invoke(cm);
            } catch (Exception e) {
                Logger.e(e.getMessage());
            }
        }
        if (dataEnable) {
            // Operatortype codes are remapped, not passed through: "1" becomes 2, "2" becomes 3
            // and "3" becomes 1, matching the return values listed above, and anything else gives
            // 5.
            if (checkNetWork.has("operatortype")) {
                String operatorType = checkNetWork.getString("operatortype");
                switch (operatorType) {
                    case "1":
                        return 2;
                    case "2":
                        return 3;
                    case "3":
                        return 1;
                    default:
                        return 5;
                }
            } else {
                // With no operatortype key, the SIM operator code decides instead; an exception
                // here is logged and falls through to the 5 returned below.
                try {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    String code = getSimOperator(telephonyManager);
                    if (TextUtils.isEmpty(code)) {
                        return 5;
                    }
                    // Any code outside these three groups gives 5.
                    switch (code) {
                        case "46000":
                        case "46002":
                        case "46007":
                        case "46008":
                        case "46004":
                            return 2;
                        case "46001":
                        case "46006":
                        case "46009":
                            return 3;
                        case "46003":
                        case "46005":
                        case "46011":
                            return 1;
                        default:
                            return 5;
                    }
                } catch (Exception e) {
                    Logger.e(e.getMessage());
                }
            }
            return 5;
        } else {
            return 5;
        }
    }

    /**
     * 将字符串解析Entity
     *
     * @param string json字符串
     * @param clazz  类对象
     * @param <T>    类类型
     * @return Object
     */
    public static <T> Object parseEntity(String string, Class<T> clazz) {
        // The class is instantiated only to test its type, so it needs an accessible no-arg
        // constructor; otherwise the exception is logged and null is returned.
        try {
            T instance = clazz.newInstance();
            // Checks run in this order and instanceof also matches subclasses, so a subclass of a
            // listed type is parsed as that listed type, not as clazz; a class matching none of
            // the five returns null.
            if (instance instanceof PreCheckEntity) {
                return new GsonBuilder().create().fromJson(string, (PreCheckEntity.class));
            } else if (instance instanceof PreCheckEntity.Data) {
                return new GsonBuilder().create().fromJson(string, (PreCheckEntity.Data.class));
            } else if (instance instanceof CTPrefetchNumber) {
                return new GsonBuilder().create().fromJson(string, (CTPrefetchNumber.class));
            } else if (instance instanceof CMPrefetchNumber) {
                return new GsonBuilder().create().fromJson(string, (CMPrefetchNumber.class));
            } else if (instance instanceof CTLoginAuth) {
                return new GsonBuilder().create().fromJson(string, (CTLoginAuth.class));
            }
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
        return null;
    }

    /**
     * 加载 String 对象
     *
     * @param context Context
     * @param key     key
     * @return String 对象
     */
    public static String loadString(Context context, String key) {
        // saveLong and saveString use the same file name; a missing key yields "" rather than
        // null, and a key written by saveLong makes getString throw ClassCastException.
        SharedPreferences sharedPreferences = context.getSharedPreferences("yd_share_data", Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, "");
    }

    public static String toHex(String arg) {
        // getBytes uses the default charset (UTF-8 on Android), and each byte becomes two
        // lowercase hex digits, e.g. "A" gives "41"; an empty string gives "".
        byte[] bytes = arg.getBytes();
        StringBuilder sb = new StringBuilder();
        for (byte aByte : bytes) {
            int i = aByte & 0xFF;
            // Values below 16 produce one hex digit and get a leading zero, so 0x0A becomes "0a"
            // and every byte takes exactly two characters.
            if (Integer.toHexString(i).length() == 1) {
                sb.append("0").append(Integer.toHexString(i));
            } else {
                sb.append(Integer.toHexString(i));
            }
        }
        return sb.toString();
    }

    /**
     * 解密AES GCM模式的加密数据
     *
     * @param data     要解密的数据，Base64编码的字符串
     * @param password 解密密钥，字符串形式
     * @param iv       初始向量，字符串形式
     * @return 解密后的数据，字符串形式
     */
    public static String decryptAes(String data, String password, String iv) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidAlgorithmParameterException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
        // Key and IV bytes come from the strings' default-charset encoding; the key must encode to
        // 16, 24 or 32 bytes, or init throws InvalidKeyException.
        SecretKeySpec keySpec = new SecretKeySpec(password.getBytes(), "AES");
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // The 128-bit tag length must match encryptAes; doFinal verifies the tag and throws
        // AEADBadTagException, a BadPaddingException, if the data, key or IV differ.
        GCMParameterSpec gcmParameterSpec = new GCMParameterSpec(128, iv.getBytes());
        cipher.init(Cipher.DECRYPT_MODE, keySpec, gcmParameterSpec);
        // Undoes encryptAes's URL-safe alphabet by mapping '-' and '_' back to '+' and '/' before
        // standard decoding.
        byte[] dataBytes = Base64.decode(data.replace('-', '+').replace('_', '/'), Base64.NO_WRAP);
        byte[] decryptedBytes = cipher.doFinal(dataBytes);
        return new String(decryptedBytes);
    }

    /**
     * 保存 Long 值
     *
     * @param context Context
     * @param key     key
     * @param value   value
     */
    public static void saveLong(final Context context, String key, long value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("yd_share_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor cacheEdit = sharedPreferences.edit();
        // apply updates the in-memory preferences immediately and writes to disk asynchronously,
        // so a later read from the same file sees the value without waiting.
        cacheEdit.putLong(key, value).apply();
    }

    /**
     * 保存 String 对象
     *
     * @param context Context
     * @param key     key
     * @param value   value
     */
    public static void saveString(final Context context, String key, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("yd_share_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor cacheEdit = sharedPreferences.edit();
        cacheEdit.putString(key, value).apply();
    }


    /**
     * 安全转换为int类型
     *
     * @param value 转换内容
     * @return int value
     */
    public static int parseIntOrDefault(String value) {
        // -1 is returned for null, non-numeric or out-of-range input such as "12a" or
        // "3000000000"; an input of "-1" gives the same result and cannot be told apart.
        int defaultValue = -1;
        if (value != null) {
            try {
                return Integer.parseInt(value);
            } catch (NumberFormatException e) {
                // ignore
            }
        }
        return defaultValue;
    }

    /**
     * 获取当前签名
     *
     * @param context 上下文
     * @return String
     */
    public static String getSignatureMd5(Context context) {
        Signature[] signatures;
        String signatureMd5 = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            String packageName = context.getPackageName();
            // API levels above P read the current APK signers through GET_SIGNING_CERTIFICATES; P
            // and below read the older signatures field.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES);
                SigningInfo signingInfo = packageInfo.signingInfo;
                signatures = signingInfo.getApkContentsSigners();
            } else {
                PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                signatures = packageInfo.signatures;
            }
            // Only the first signer is hashed; with no signers, or on any exception such as a
            // missing package, the method returns null.
            if (signatures != null && signatures.length > 0) {
                Signature sign = signatures[0];
                byte[] bytes = sign.toByteArray();
                MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                messageDigest.reset();
                messageDigest.update(bytes);
                byte[] digest = messageDigest.digest();
                StringBuilder hexString = new StringBuilder();
                // Each digest byte becomes two zero-padded hex digits, so the 16-byte MD5 yields
                // 32 characters, uppercased below.
                for (byte aDigest : digest) {
                    String h = Integer.toHexString(0xff & aDigest);
                    if (h.length() == 1) {
                        hexString.append('0');
                    }
                    hexString.append(h);
                }
                signatureMd5 = hexString.toString();
                signatureMd5 = signatureMd5.toUpperCase();
            }
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
        return signatureMd5;
    }

    /**
     * 以AES GCM模式加密数据
     *
     * @param data     要加密的数据，字符串形式
     * @param password 加密密钥，字符串形式
     * @param iv       初始向量，字符串形式
     * @return 加密后的数据，Base64编码的字符串
     */
    public static String encryptAes(String data, String password, String iv) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidAlgorithmParameterException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
        SecretKeySpec keySpec = new SecretKeySpec(password.getBytes(), "AES");
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        GCMParameterSpec gcmParameterSpec = new GCMParameterSpec(128, iv.getBytes());
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, gcmParameterSpec);
        // GCM appends the 16-byte tag to the ciphertext, so the bytes encoded are the UTF-8 length
        // of data plus 16.
        byte[] dataBytes = cipher.doFinal(data.getBytes());
        // URL_SAFE replaces '+' and '/' with '-' and '_', and NO_WRAP drops line breaks;
        // decryptAes expects exactly this form.
        return Base64.encodeToString(dataBytes, Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
