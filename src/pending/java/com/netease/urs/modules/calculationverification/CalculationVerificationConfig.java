/*
 * Holds the proof-of-work settings: the global switch, the timeout, the module id and the list of
 * API paths that must carry a solved puzzle. Each change is mirrored into shared preferences so
 * that loadFromCache can restore it. Setters ignore null input, and setSid and setTimeout write
 * only when the value actually changes. While no API list has been received or cached, a fixed
 * default list of login and SMS-send paths decides which requests need verification. Apart from
 * the volatile switch there is no locking; the manager makes its calls from its handler thread.
 */
package com.netease.urs.modules.calculationverification;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.netease.android.extension.modular.base.AbstractSDKInstance;
import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;
import com.netease.urs.SpUtils;
import com.netease.urs.TypeToken2;
import com.netease.urs.constants.SpKey;
import com.netease.urs.utils.GsonHelper;
import com.netease.urs.utils.LogcatUtils;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

class CalculationVerificationConfig {

    /**
     * Fallback list of paths that need verification, used by isApiNeedVerification while apis is
     * empty and merged into apis by the first addApi call.
     */
    private final static String[] DEFAULT_APIS = new String[]{
            "/uns/sdk/login/mail/pwd/v1/login",
            "/uns/sdk/login/mail/pwd/v1/send",
            "/uns/sdk/login/mob/ex/v1/check",
            "/uns/sdk/login/mob/pwd/v1/login",
            "/uns/sdk/login/mob/sms/v1/send",
            "/uns/sdk/reg/mob/v1/send"
    };

    private final IServiceKeeperMaster serviceKeeper;
    private final String logTag = "ConfigWorker";

    private volatile boolean enabled = true;// 算力全局开关
    // 需要接入算力验证的接口列表
    private final ArrayDeque<String> apis = new ArrayDeque<>();
    private String sid; // 算力模块id
    /**
     * Null means no timeout has been configured yet; TimeoutCallback then falls back to its own
     * default.
     */
    private Long timeout = null; // 算力模块超时时间

    public CalculationVerificationConfig(IServiceKeeperMaster master) {
        serviceKeeper = master;
    }

    /**
     * A null argument leaves both the field and the stored value untouched; otherwise the switch
     * is stored as "true" or "false", which loadFromCache reads back with Boolean.parseBoolean.
     */
    public void setEnabled(Boolean enabled) {
        if (enabled == null) return;
        this.enabled = enabled;
        SpUtils.putString(serviceKeeper, AbstractSDKInstance.APPLICATION_CONTEXT, SpKey.CALCULATION_VERIFICATION_SWITCH, String.valueOf(this.enabled));
    }

    @Nullable
    public Long getTimeout() {
        return timeout;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Each value is read in its own try block, so one bad entry does not stop the others from
     * loading.
     */
    public void loadFromCache() {
        try {
            String s = SpUtils.getString3(serviceKeeper, AbstractSDKInstance.APPLICATION_CONTEXT, SpKey.CALCULATION_VERIFICATION_SWITCH);
            if (TextUtils.isEmpty(s)) {
                // 无开关缓存时视为开启，其余缓存不再加载
                this.enabled = true;
                return;
            }
            // Any stored text other than "true" (ignoring case) turns the switch off.
            this.enabled = Boolean.parseBoolean(s);
        } catch (Throwable e) {
            LogcatUtils.w(logTag, "加载算力开关缓存异常", e);
        }
        try {
            // A missing entry makes Long.parseLong throw; the exception is caught and timeout
            // keeps its current value.
            this.timeout = Long.parseLong(SpUtils.getString3(serviceKeeper, AbstractSDKInstance.APPLICATION_CONTEXT, SpKey.CALCULATION_VERIFICATION_TIMEOUT));
        } catch (Exception e) {
            LogcatUtils.w(logTag, "加载本地超时时间缓存异常", e);
        }
        try {
            this.sid = SpUtils.getString3(this.serviceKeeper, AbstractSDKInstance.APPLICATION_CONTEXT, SpKey.CALCULATION_VERIFICATION_SID);
        } catch (Exception e) {
            LogcatUtils.w(logTag, "加载本地sid缓存异常", e);
        }
        try {
            String s2 = SpUtils.getString3(serviceKeeper, AbstractSDKInstance.APPLICATION_CONTEXT, SpKey.CALCULATION_VERIFICATION_APIS);
            // The list is stored as a JSON array string, and its entries are appended to whatever
            // apis already holds.
            List<String> list = GsonHelper.INSTANCE.jsonToList(s2, new TypeToken2<List<String>>() {
            }.getType());
            if (list != null && !list.isEmpty()) {
                this.apis.addAll(list);
            }
        } catch (Exception e) {
            LogcatUtils.w(logTag, "加载本地api列表缓存异常", e);
        }
    }

    /**
     * Matching is by substring, so a full URL ending in /uns/sdk/reg/mob/v1/send?x=1 matches the
     * default path /uns/sdk/reg/mob/v1/send. An empty or null api never needs verification.
     */
    public boolean isApiNeedVerification(@Nullable String api) {
        if (TextUtils.isEmpty(api)) {
            return false;
        }
        if (this.apis.isEmpty()) {
            // 算力接口未初始化时，适用默认接口
            for (String t : DEFAULT_APIS) {
                if (api.contains(t))
                    return true;
            }
        } else {
            for (String t : this.apis) {
                if (api.contains(t))
                    return true;
            }
        }
        return false;
    }

    public void setSid(String sid) {
        // A null or unchanged id causes no preference write.
        if (sid == null || sid.equals(this.sid))
            return;
        this.sid = sid;
        SpUtils.putString(serviceKeeper, AbstractSDKInstance.APPLICATION_CONTEXT, SpKey.CALCULATION_VERIFICATION_SID, sid);
    }

    /**
     * Records a path that was found at runtime to need verification, then persists the whole list
     * as JSON.
     */
    public void addApi(String api) {
        if (TextUtils.isEmpty(api)) {
            return;
        }
        // While apis is empty the defaults are in force, so a default path is already covered and
        // nothing is stored. Any other path is added together with all six defaults, so moving
        // from the defaults to the stored list does not drop them.
        if (this.apis.isEmpty()) {
            for (String t : DEFAULT_APIS) {
                if (Objects.equals(t, api)) {
                    return;
                }
            }
            apis.add(api);
            apis.addAll(Arrays.asList(DEFAULT_APIS));
        } else if (!apis.contains(api)) {
            this.apis.add(api);
        }
        SpUtils.putString(this.serviceKeeper, AbstractSDKInstance.APPLICATION_CONTEXT, SpKey.CALCULATION_VERIFICATION_APIS, GsonHelper.INSTANCE.objectToJson(apis));
    }

    /**
     * Replaces the list with the server's unless both hold the same entries. A null or empty list
     * clears apis and the stored entry, which puts the defaults back in force.
     */
    public void updateApis(List<String> list) {
        if (isSameApis(list)) {
            LogcatUtils.i(logTag, "服务端配置下发接入算力的API列表与本地相同，无需更新");
            return;
        }
        this.apis.clear();
        if (list == null || list.size() == 0) {
            LogcatUtils.i(logTag, "服务端配置下发接入算力的API列表为空");
            SpUtils.putString(serviceKeeper, AbstractSDKInstance.APPLICATION_CONTEXT, SpKey.CALCULATION_VERIFICATION_APIS, null);
            return;
        }
        LogcatUtils.i(logTag, "服务端配置下发接入算力的API列表：" + list);
        this.apis.addAll(list);
        SpUtils.putString(serviceKeeper, AbstractSDKInstance.APPLICATION_CONTEXT, SpKey.CALCULATION_VERIFICATION_APIS, GsonHelper.INSTANCE.objectToJson(list));
    }

    /**
     * The comparison ignores order: sizes must match and every incoming entry must be present. A
     * null or empty list counts as equal only to an empty local list.
     */
    private boolean isSameApis(List<String> list) {
        if (list == null || list.size() == 0)
            return this.apis.isEmpty();
        if (this.apis.size() != list.size())
            return false;
        for (String t : list) {
            if (!this.apis.contains(t))
                return false;
        }
        return true;
    }

    /**
     * Every call is logged; null is then ignored, and a new value is stored as a decimal string of
     * milliseconds.
     */
    public void setTimeout(Long timeout) {
        LogcatUtils.i(logTag, "服务端配置下发算力超时时间为 " + timeout);
        if (timeout == null) return;
        if (this.timeout == null || !this.timeout.equals(timeout)) {
            this.timeout = timeout;
            SpUtils.putString(serviceKeeper, AbstractSDKInstance.APPLICATION_CONTEXT, SpKey.CALCULATION_VERIFICATION_TIMEOUT, String.valueOf(this.timeout));
        }
    }

    public String getSid() {
        return sid;
    }
}
