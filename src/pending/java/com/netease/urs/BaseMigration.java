/*
 * Base for handlers that turn a raw old-preferences map into SpKey values to migrate.
 * buildMigrationMap collects app id, compat key, token, ssn, alias and password flag. For app id,
 * token and ssn it prefers non-empty values from the business-supplied MetaLoginDataFromBusiness
 * over the map. When a required value is missing it returns chain.resolve on the same map instead.
 * Key names and lookups pass through the resolveKey and getMapValue hooks, and decryptValue and
 * getProductId2 reach SDK modules through a weakly held service keeper.
 */
package com.netease.urs;

import android.text.TextUtils;

import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;
import com.netease.urs.constants.SpKey;
import com.netease.urs.err.URSException;
import com.netease.urs.modules.migration.MetaLoginDataFromBusiness;
import com.netease.urs.utils.LogcatUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseMigration {

    /**
     * Weak, so a handler does not keep the service keeper alive; get() can return null once it is
     * collected, and the module lookups below catch any exception that follows.
     */
    protected final WeakReference<IServiceKeeperMaster> serviceKeeperRef;

    /**
     * Optional business-supplied values; a non-null object with a non-empty field wins over the
     * old preferences for app id, token and ssn.
     */
    protected MetaLoginDataFromBusiness loginData;

    public BaseMigration(IServiceKeeperMaster serviceKeeper, MetaLoginDataFromBusiness loginData) {
        serviceKeeperRef = new WeakReference<>(serviceKeeper);
        this.loginData = loginData;
    }

    /**
     * Returns the migrated values, or whatever chain.resolve gives for the same map when app id or
     * the compat key cannot be found; token, USERNAME, alias and password flag are optional and
     * simply left out when absent or rejected.
     */
    protected Map<SpKey, String> buildMigrationMap(MappingChain chain, Map<String, String> userInfoMap) {
        String uid;
        // 读取appId
        if (loginData == null || TextUtils.isEmpty(loginData.getAppId())) {
            // A failing lookup gives up on this handler instead of continuing without an app id.
            try {
                String key = resolveKey("id");
                uid = getMapValue(userInfoMap, key);
            } catch (Exception ignored) {
                return chain.resolve(userInfoMap);
            }
        } else {
            uid = loginData.getAppId();
        }
        // TextUtils.isEmpty covers both a missing entry (null) and an empty string.
        if (TextUtils.isEmpty(uid)) {
            return chain.resolve(userInfoMap);
        }
        String encrypt2 = null;
        Map<SpKey, String> resultMap = new HashMap<>();
        resultMap.put(SpKey.APP_ID, uid);
        // 兼容老版本的api
        String oldKey = null;
        // Unlike the other required lookups, a failure here is printed and then treated as an
        // empty value, which also defers to the chain.
        try {
            String key = resolveKey("key");
            oldKey = getMapValue(userInfoMap, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(oldKey)) {
            return chain.resolve(userInfoMap);
        }
        resultMap.put(SpKey.ONLY_FOR_COMPAT_OLD_API__KEY, oldKey);
        //读取token
        String encrypt3;
        if (loginData == null || TextUtils.isEmpty(loginData.getToken())) {
            try {
                String key = resolveKey("token");
                encrypt3 = getMapValue(userInfoMap, key);
            } catch (Exception ignored) {
                return chain.resolve(userInfoMap);
            }
        } else {
            encrypt3 = loginData.getToken();
        }
        // The token is kept only if it starts with "yd_" or "urs." or is exactly 38 characters;
        // e.g. "urs.x" is kept, while a 40-character value with neither prefix is dropped, and a
        // dropped token does not stop the migration.
        if (!TextUtils.isEmpty(encrypt3) && (encrypt3.startsWith("yd_") || encrypt3.startsWith("urs.") || encrypt3.length() == 38)) {
            resultMap.put(SpKey.TOKEN, encrypt3);
        }
        // 读取 ssn
        if (loginData == null || TextUtils.isEmpty(loginData.getSSN())) {
            // Failures are swallowed because ssn is optional; encrypt2 then stays null and nothing
            // is stored.
            try {
                String key = resolveKey("ssn");
                encrypt2 = getMapValue(userInfoMap, key);
            } catch (Exception ignored) {
            }
        } else {
            encrypt2 = loginData.getSSN();
        }
        // Values of 64 characters or more are not migrated; 63 is the longest accepted.
        if (!TextUtils.isEmpty(encrypt2) && encrypt2.length() < 64) {
            resultMap.put(SpKey.USERNAME, encrypt2);
        }
        String username = null;
        try {
            String key = resolveKey("username");
            username = getMapValue(userInfoMap, key);
        } catch (Exception ignored) {
        }
        // Same 64-character limit, applied to the alias, which is taken only from the map.
        if (username != null && !TextUtils.isEmpty(username) && username.length() < 64) {
            resultMap.put(SpKey.ALIASUSER, username);
        }
        String encrypt;
        String flagPass = null;
        try {
            String flagPassKey = resolveKey("flag_pass");
            // Reads the map directly rather than through getMapValue, so an override of that hook
            // does not affect this key; only URSException from resolveKey is caught.
            flagPass = userInfoMap.get(flagPassKey);
        } catch (URSException ignored) {
        }
        // A plain "0" or "1" is stored as is; anything else, including null, goes through
        // decryptValue and is kept only if the result is "0" or "1".
        if (flagPass != null && !TextUtils.isEmpty(flagPass) && ("0".equals(flagPass) || "1".equals(flagPass))) {
            resultMap.put(SpKey.HAS_PASSWORD, flagPass);
        } else {
            encrypt = decryptValue(flagPass);
            if (encrypt != null && !TextUtils.isEmpty(encrypt) && ("0".equals(encrypt) || "1".equals(encrypt))) {
                resultMap.put(SpKey.HAS_PASSWORD, encrypt);
            }
        }
        LogcatUtils.d("数据迁移..." + getClass().getSimpleName() + "..." + resultMap.keySet());
        return resultMap;
    }

    /**
     * Hook for mapping the logical names id, key, token, ssn, username and flag_pass to stored
     * keys; the base version returns the name unchanged.
     */
    protected String resolveKey(String originKey) throws URSException {
        return originKey;
    }

    /**
     * Hook for reading a value; the base version is a plain map lookup that gives null for a
     * missing key.
     */
    protected String getMapValue(Map<String, String> userInfoMap, String key) throws Exception {
        return userInfoMap.get(key);
    }

    /**
     * Passes the value to the security module's encodeToken (CryptoService implements it as
     * AES-ECB decryption keyed by the native constant); any exception yields null.
     */
    protected String decryptValue(String value) {
        String result;
        try {
            result = ModuleAccessor.getSecurityModule(serviceKeeperRef.get()).encodeToken(value);
        } catch (Exception ignore) {
            return null;
        }
        return result;
    }

    /**
     * Declares URSException but catches every exception itself, returning null when the config
     * module or its product id cannot be read.
     */
    protected String getProductId2() throws URSException {
        try {
            return ModuleAccessor.getConfig(serviceKeeperRef.get()).getProductId();
        } catch (Exception ignored) {
            return null;
        }
    }

}
