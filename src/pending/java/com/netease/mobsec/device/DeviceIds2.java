/*
 * Picks a device identifier by comparing uppercased Build fields and system properties against
 * decoded names, then calling the reader that matches. For one vendor on API 29+, getDeviceId
 * binds a service through OneShotServiceConnection and blocks for its binder. Otherwise it walks
 * an ordered chain of checks gated on API level, or reads stored global settings. Every branch
 * returns null when nothing matches.
 */
package com.netease.mobsec.device;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.ASMPrivacyUtil;

public class DeviceIds2 {

    public static final boolean isQOrLater = Build.VERSION.SDK_INT >= 29;
    public static final boolean isPOrLater = Build.VERSION.SDK_INT >= 28;
    /**
     * Uppercased once at class load, so a decoded name matches only if it is itself uppercase.
     */
    public static final String manufacturer = Build.MANUFACTURER.toUpperCase();
    public static final String brand = Build.BRAND.toUpperCase();
    public static final String product = Build.PRODUCT.toUpperCase();

    /**
     * Decodes in place, so the caller's array is changed. Each output char depends on its index
     * and on the key char at i % keyLen, so a non-empty array needs a non-empty key, or the modulo
     * throws ArithmeticException.
     */
    public static String decryptString(char[] encoded, String key) {
        int keyLen = key.length();
        for (int i = 0; i < encoded.length; i++) {
            // Chars above 255 are only XORed with the low byte of the key char, so their high byte
            // passes through unchanged.
            if (encoded[i] > 255) {
                encoded[i] ^= (char) (0xff & key.charAt(i % keyLen));
                encoded[i] &= 0xffff;
                continue;
            }

            char ch = encoded[i];
            // Rotates the low byte right by one bit, e.g. 0x03 becomes 0x80 | 0x01 = 0x81.
            ch = (char) (ch << 7 & 0xff | ch >> 1 & 0xff);
            // Adds the index and then XORs with it, both mod 256, e.g. ch 0x10 and i 1 give 0x11 ^
            // 0x01 = 0x10.
            ch = (char) ((ch + i & 0xff) ^ i);
            ch = (char) (ch & 0xff);
            // Adding 254 and masking to a byte equals subtracting 2 mod 256, e.g. 0x01 becomes
            // 0xFF.
            ch = (char) (ch + 254);
            ch = (char) (ch & 0xff);
            // The two shifted parts never share a bit, so the XOR acts as an OR and this is again
            // a one-bit right rotation.
            ch = (char) ((ch << 7 & 0xff) ^ (ch >> 1 & 0xff));
            ch = (char) (ch & 0xff);
            ch = (char) (ch - 2);
            ch = (char) (ch & 0xff);
            // Rotates the low byte right by three bits, e.g. 0x08 becomes 0x01.
            ch = (char) (ch << 5 & 0xff | ch >> 3 & 0xff);
            encoded[i] = (char) (ch & 0xff);
            // XORs with the full key char, then masks, so every char that took this path ends as
            // one byte.
            encoded[i] ^= (char) (key.charAt(i % keyLen));
            encoded[i] &= 0xff;
        }
        return new String(encoded);
    }

    /**
     * True only when the decoded property is non-empty and equals the decoded value, ignoring
     * case.
     */
    public static boolean isMockDevice() {
        String propertyValue = DeviceIds.getSystemProperty(decryptString(new char[]{}, ""), decryptString(new char[]{}, ""));
        return !TextUtils.isEmpty(propertyValue) && decryptString(new char[]{}, "").equalsIgnoreCase(propertyValue);
    }

    /**
     * True when manufacturer or brand equals any of three decoded names. The names, not the method
     * name, decide what it detects.
     */
    public static boolean isRootedDevice() {
        return matchesVendor(decryptString(new char[]{}, ""))
                || matchesVendor(decryptString(new char[]{}, ""))
                || matchesVendor(decryptString(new char[]{}, ""));
    }

    /**
     * Also true when the uppercased Build.DISPLAY contains the decoded text.
     */
    public static boolean isEmulatorBuild() {
        return matchesVendor(decryptString(new char[]{}, ""))
                || Build.DISPLAY.toUpperCase().contains(decryptString(new char[]{}, ""));
    }

    public static boolean hasVendorProperty() {
        return !TextUtils.isEmpty(DeviceIds.getSystemProperty(decryptString(new char[]{}, ""), ""));
    }

    public static boolean isKnownVendor() {
        return !TextUtils.isEmpty(DeviceIds.getSystemProperty(decryptString(new char[]{}, ""), ""))
                || decryptString(new char[]{}, "").equals(manufacturer);
    }

    public static boolean hasVendorFlagA() {
        return matchesVendor(decryptString(new char[]{}, ""));
    }

    /**
     * Mixes exact manufacturer matches, a prefix match on product and the mere presence of a
     * decoded property.
     */
    public static boolean isVirtualDevice() {
        return decryptString(new char[]{}, "").equals(manufacturer)
                || decryptString(new char[]{}, "").equals(manufacturer)
                || decryptString(new char[]{}, "").equals(manufacturer)
                || product.startsWith(decryptString(new char[]{}, ""))
                || !TextUtils.isEmpty(DeviceIds.getSystemProperty(decryptString(new char[]{}, ""), ""));
    }

    public static boolean isCustomRom() {
        return matchesVendor(decryptString(new char[]{}, ""));
    }

    public static boolean isPatchedBuild() {
        return matchesVendor(decryptString(new char[]{}, ""))
                || matchesVendor(decryptString(new char[]{}, ""));
    }

    public static boolean hasSystemFlag() {
        return matchesVendor(decryptString(new char[]{}, ""))
                || !TextUtils.isEmpty(DeviceIds.getSystemProperty(decryptString(new char[]{}, ""), ""));
    }

    /**
     * The last name is compared with brand rather than manufacturer.
     */
    public static boolean isGenericDevice() {
        return decryptString(new char[]{}, "").equals(manufacturer)
                || decryptString(new char[]{}, "").equals(manufacturer)
                || decryptString(new char[]{}, "").equals(manufacturer)
                || decryptString(new char[]{}, "").equals(brand);
    }

    public static boolean isUnsafeDevice() {
        return matchesVendor(decryptString(new char[]{}, ""));
    }

    public static boolean isSpecialDevice() {
        return matchesVendor(decryptString(new char[]{}, ""));
    }

    /**
     * An empty name never matches, and comparison is exact and case-sensitive against the
     * uppercased fields.
     */
    public static boolean matchesVendor(String name) {
        if (name.isEmpty()) {
            return false;
        }
        return name.equals(manufacturer) || name.equals(brand);
    }

    public static String getDeviceId(Context context) {
        // Must run off the main thread, because getBinder below waits with no timeout.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalArgumentException(decryptString(new char[]{}, ""));
        }

        String token = null;
        // This branch returns token whatever happens inside it, null on any failure.
        if (matchesVendor(decryptString(new char[]{}, "")) && isQOrLater) {
            // bind to the vendor's id service and read the id through its binder
            try {
                // Throws when the package is absent. The outer catch then skips binding and token
                // stays null.
                context.getPackageManager().getPackageInfo(DeviceIds.decryptString(new char[]{}, ""), 0);
                Intent intent = new Intent();
                intent.setAction(DeviceIds.decryptString(new char[]{}, ""));
                intent.setComponent(new ComponentName(DeviceIds.decryptString(new char[]{}, ""),
                        DeviceIds.decryptString(new char[]{}, "")));
                OneShotServiceConnection connection = new OneShotServiceConnection();
                // When bindService returns false, nothing waits and nothing is unbound.
                if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                    try {
                        IBinder binder = connection.getBinder();
                        IdService idService;
                        if (binder == null) {
                            idService = null;
                        } else {
                            // A local interface exists only when the service runs in this process;
                            // otherwise the proxy wraps the remote binder.
                            IInterface localInterface = binder.queryLocalInterface("");
                            idService = localInterface instanceof IdService
                                    ? (IdService) localInterface : new IdService.Stub.Proxy(binder);
                        }
                        // A null binder leaves idService null, so this throws
                        // NullPointerException, which the next catch swallows, leaving token null.
                        token = idService.getId();
                    } catch (Exception e) {
                        // ignore error
                    } catch (Throwable t) {
                        // Errors unbind before being rethrown, so the connection is released even
                        // then; Exceptions reach the unbind below instead.
                        try {
                            context.unbindService(connection);
                        } catch (Exception ignored) {
                            // ignore error
                        }
                        // Only non-Exception throwables reach here, so the outer catch lets them
                        // escape getDeviceId.
                        throw t;
                    }
                    context.unbindService(connection);
                }
            } catch (Exception e) {
                // ignore error
            }
            return token;
        }

        // Entered below API 29, when ServiceChecker rejects the context, or when neither the
        // decoded vendor nor the decoded property matches. Otherwise the stored-settings lookup at
        // the end runs.
        if ((!matchesVendor(decryptString(new char[]{}, ""))
                && TextUtils.isEmpty(DeviceIds.getSystemProperty(decryptString(new char[]{}, ""), "")))
                || !isQOrLater
                || !ServiceChecker.isSupported(context)) {

            // Runs the per-device chain unless either decoded vendor or the decoded property
            // matches; in that case the provider-state path below runs.
            if (!matchesVendor(decryptString(new char[]{}, ""))
                    && !matchesVendor(decryptString(new char[]{}, ""))
                    && TextUtils.isEmpty(DeviceIds.getSystemProperty(decryptString(new char[]{}, ""), ""))) {

                // Order decides the result: the first matching check returns its reader's value,
                // even null, and later readers are never tried.
                if (isRootedDevice() && isQOrLater) {
                    return DeviceIds.getRootId(context);
                }

                if (isEmulatorBuild() && isQOrLater) {
                    return DeviceIds.queryProviderColumn(context);
                }

                if (hasVendorFlagA() && isQOrLater) {
                    return DeviceIds.getProviderBundleString(context);
                }

                if (isVirtualDevice() && isQOrLater) {
                    return AppSignatureHelper.fetchTokenFromService(context);
                }

                if (isCustomRom() && isQOrLater) {
                    return DeviceIds.getVendorId(context);
                }

                // Unlike its neighbours, this check needs only API 28.
                if (hasSystemFlag() && isPOrLater) {
                    return ProviderTokenReader.readProviderToken(context);
                }

                // && binds before ||, so below API 28 this is always entered. Otherwise it needs
                // neither a generic device nor the vendor property, else the reflection reader
                // below is used.
                if (!isGenericDevice() && !hasVendorProperty() || !isPOrLater) {
                    if (isUnsafeDevice() && isQOrLater) {
                        String id = DeviceIds.getIdByHiddenConstructor(context);
                        // A null id, or one shorter than 32 chars, falls back to the legacy
                        // reader.
                        return (id != null && id.length() >= 32) ? id : DeviceIds.getLegacyId(context);
                    }

                    // Below API 29 this is always entered. On API 29+ a manufacturer match or a
                    // mock-property match sends the call to getCustomRomId instead.
                    if ((!decryptString(new char[]{}, "").equals(manufacturer) && !isMockDevice()) || !isQOrLater) {

                        if (isPatchedBuild() && isQOrLater) {
                            return DeviceIds.getSettingsUuid(context);
                        }

                        if (isSpecialDevice() && isQOrLater) {
                            return DeviceIds.getSerialId(context);
                        }

                        // The two manufacturer checks decode different names, so at most one of
                        // them can match.
                        if (decryptString(new char[]{}, "").equals(manufacturer) && isQOrLater) {
                            return DeviceIds.getSystemId(context);
                        }

                        if (decryptString(new char[]{}, "").equals(manufacturer) && isQOrLater) {
                            return DeviceIds.getKeyguardId(context);
                        }

                        if (isKnownVendor() && Build.VERSION.SDK_INT >= 32) {
                            return DeviceIds.getResolverValue(context);
                        }

                        // No check matched.
                        return null;
                    }

                    return DeviceIds.getCustomRomId(context);
                }

                return DeviceIds.getIdByReflection(context);
            }

            ProviderStateHelper.ProviderState providerState;
            String action;
            String value;
            try {
                // Both settings must be non-empty to build a state. parseBoolean yields true only
                // for "true" in any case, so any other stored text counts as false.
                action = ASMPrivacyUtil.getGlobalSetting(context.getContentResolver(), ProviderStateHelper.metaDataKey);
                value = ASMPrivacyUtil.getGlobalSetting(context.getContentResolver(), ProviderStateHelper.serviceAction);
                if (!TextUtils.isEmpty(action) && !TextUtils.isEmpty(value)) {
                    // both values are stored in the settings
                    ProviderStateHelper.executor.execute(new PackageCheckTask(context));
                    providerState = new ProviderStateHelper.ProviderState(action, Boolean.parseBoolean(value));
                } else {
                    providerState = null;
                }
            } catch (Throwable t) {
                providerState = null;
            }
            action = ProviderStateHelper.metaDataKey;
            if (providerState == null) {
                // Falls back to ProviderStateHelper when settings are empty or unreadable.
                providerState = ProviderStateHelper.getProviderState(context);
            }
            if (providerState != null) {
                // token is still null here, so the result is the state's value or null.
                token = providerState.value;
            }
            return token;
        }

        // Reached on API 29+ when ServiceChecker supports the context and the decoded vendor or
        // the decoded property matched.
        ServiceChecker.StringHolder holder;
        try {
            String action = ASMPrivacyUtil.getGlobalSetting(context.getContentResolver(), ServiceChecker.targetPackage);
            String value = ASMPrivacyUtil.getGlobalSetting(context.getContentResolver(), ServiceChecker.serviceAction);
            if (!TextUtils.isEmpty(action) && !TextUtils.isEmpty(value)) {
                holder = new ServiceChecker.StringHolder(action, Boolean.parseBoolean(value));
            } else {
                holder = null;
            }
        } catch (Throwable t) {
            holder = null;
        }
        // With either setting empty or unreadable this returns token, which is still null.
        return holder != null ? holder.value : token;
    }

}
