/*
 * Obtains an identifier token from a bound service interface by passing it the host app's package
 * name and a hex digest of that app's first signing certificate. fetchTokenFromService checks that
 * the service package is installed, binds to a fixed component, and wraps the binder as an
 * IOpenId, either the in-process object or a proxy. It then calls fetchToken and unbinds in a
 * finally block. Every failure path in fetchToken and fetchTokenFromService returns null instead
 * of throwing. decode builds the constant strings used for the package, component, action and
 * digest algorithm names.
 */
package com.netease.mobsec.device;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.text.TextUtils;

import java.security.MessageDigest;

public class AppSignatureHelper {

    /**
     * Computed once when the class loads; getSignatureDigest passes it to
     * MessageDigest.getInstance, so an unknown name makes every digest null.
     */
    public static final String digestAlgorithm = decode(new char[]{}, "");

    /**
     * Collapses a null interface, any exception from the digest or the remote call, and an empty
     * reply to null, so callers only need a null check.
     */
    public static String fetchToken(IOpenId openId, Context context) {
        if (openId == null) {
            return null;
        }
        String openIdToken;
        try {
            String packageName = context.getPackageName();
            String signature = getSignatureDigest(context, packageName);
            // signature may be null if the digest failed; it is passed on unchanged.
            openIdToken = openId.getOpenId(packageName, signature, decode(new char[]{}, ""));
        } catch (Exception ignored) {
            openIdToken = null;
        }
        return TextUtils.isEmpty(openIdToken) ? null : openIdToken;
    }

    // Decodes an obfuscated string in place with the given key.
    public static String decode(char[] chars, String key) {
        int keyLength = key.length();
        // i % keyLength cycles through the key, so a short key repeats across a long array.
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            // Because & binds tighter than ^, a wide char keeps its high byte and only the low
            // byte of the key char is XORed in.
            if (c > '\u00ff') {
                chars[i] = (char) ((c ^ 0xff & key.charAt(i % keyLength)) & 0xffff);
            } else {
                // Rotates the byte right by one, adds and XORs the index, then adds a constant,
                // all masked to 8 bits. For example, c = 0x02 and i = 0 give rotate 0x01, then
                // 0x01 + 35 = 36.
                int mixed = ((((c << 7 | c >> 1) & 0xff) + i & 0xff ^ i) & 0xff) + 35 & 0xff;
                int shifted = ((mixed << 7 & 0xff ^ mixed >> 1 & 0xff) & 0xff) - 221 & 0xff;
                // (x << 5 | x >> 3) & 0xff is an 8-bit rotate right by three, so the result before
                // and after the key XOR stays in 0..255.
                chars[i] = (char) (((shifted << 5 & 0xff | shifted >> 3 & 0xff) & 0xff ^ key.charAt(i % keyLength)) & 0xff);
            }
        }
        // The input array is overwritten in place, so each call site passes a fresh array.
        return new String(chars);
    }

    /**
     * Synchronized, so concurrent callers run the bind-and-call sequence one at a time; the
     * main-thread check keeps it to background threads.
     */
    public static synchronized String fetchTokenFromService(Context context) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return null;
        }
        try {
            String servicePackage = decode(new char[]{}, "");
            // getPackageInfo throws NameNotFoundException when the package is absent, which the
            // outer catch turns into null.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(servicePackage, 0);
            // API 28 and later read getLongVersionCode because versionCode is deprecated there;
            // both branches require a version of at least 1.
            if (Build.VERSION.SDK_INT >= 28) {
                if (packageInfo == null || packageInfo.getLongVersionCode() < 1) {
                    return null;
                }
            } else if (packageInfo == null || packageInfo.versionCode < 1) {
                return null;
            }

            String token = null;
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(
                    decode(new char[]{}, ""),
                    decode(new char[]{}, "")
            ));
            intent.setAction(decode(new char[]{}, ""));

            OneShotServiceConnection connection = new OneShotServiceConnection();
            // If binding fails, token stays null and no unbind is attempted.
            boolean bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            if (bound) {
                try {
                    IBinder binder = connection.getBinder();
                    int transactionCode = IOpenId.IOpenIdStub.transactionCode;
                    IOpenId openId;
                    if (binder == null) {
                        openId = null;
                    } else {
                        // Use the local implementation when in-process, otherwise a remote proxy.
                        IInterface localInterface = binder.queryLocalInterface("");
                        openId = localInterface != null && localInterface instanceof IOpenId
                                ? (IOpenId) localInterface
                                : new IOpenId.IOpenIdStub.Proxy(binder);
                    }
                    token = fetchToken(openId, context);
                } catch (Exception ignored) {
                } finally {
                    try {
                        // Runs whether fetchToken succeeded or threw, so the connection is always
                        // released after a successful bind; errors from unbinding are swallowed.
                        context.unbindService(connection);
                    } catch (Exception ignored) {
                    }
                }
            }
            return token;
        } catch (Exception ignored) {
            return null;
        }

    }

    /**
     * Hashes only signatures[0] and returns lowercase hex, two characters per byte. It returns
     * null when the package info is unavailable, the array is empty, or the algorithm is
     * unsupported.
     */
    public static String getSignatureDigest(Context context, String packageName) {
        String signatureDigest = null;
        Signature[] signatures = null;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            signatures = packageInfo.signatures;
        } catch (Exception ignored) {
        }
        if (signatures != null && signatures.length > 0) {
            byte[] cert = signatures[0].toByteArray();
            try {
                MessageDigest digest = java.security.MessageDigest.getInstance(digestAlgorithm);
                byte[] result = digest.digest(cert);
                StringBuilder sb = new StringBuilder();
                for (byte b : result) {
                    // OR with 0x100 forces three hex digits and substring drops the leading 1,
                    // keeping leading zeros. For example, 0x0A becomes "10a" and then "0a", and
                    // 0xFF becomes "1ff" and then "ff".
                    sb.append(Integer.toHexString((b & 0xFF) | 0x100).substring(1, 3));
                }
                signatureDigest = sb.toString();
            } catch (Exception ignored) {
            }
        }
        return signatureDigest;
    }

}
