/*
 * Collects the settings an SDK user supplies: product and business identifiers, access id and app
 * signature, host, key file paths, network toggles, privacy and local security modes, captcha
 * builder, auth configs, migration data and device details. Most members are plain fields with
 * getters and setters. setDebug also passes the flag to LogcatUtils, so logging changes as soon as
 * it is called. clone makes a shallow copy, except that the captcha builder is copied on its own
 * so the two configs do not share it.
 */
package com.netease.urs.model;

import androidx.annotation.NonNull;

import com.netease.nis.captcha.CaptchaConfiguration;
import com.netease.urs.annotation.SDKExport;
import com.netease.urs.CommonUtil;
import com.netease.urs.modules.login.auth.AuthConfig;
import com.netease.urs.modules.migration.MetaLoginDataFromBusiness;
import com.netease.urs.utils.LogcatUtils;

import java.util.List;

@SDKExport
public class URSConfig implements Cloneable {

    /**
     * Two modes for the caller to choose from; the field that holds the mode has no default, so
     * getLocalSecurityMode returns null until a mode is set.
     */
    public enum LocalSecurityMode {

        PERFORMANCE_PREFER,

        SECURITY_PREFER
    }

    /**
     * Defaults to LOOSE rather than null, so readers get a level even when the caller never sets
     * one.
     */
    private PrivacyLevel privacyLevel = PrivacyLevel.LOOSE;

    private boolean enableLocation;

    private String yBusinessId;
    private String productId;
    private String pUniqueId;
    private String pUniqueIdCf;

    private String accessId;
    private String appSign;
    private String host;
    private String publicKeyPath;
    private String privateKeyPath;
    /**
     * On by default, like enableEventLog; isDebug, isIPV6, enableLocation and
     * isMigrateMultiProductHistoriesOnly start false.
     */
    private boolean httpDnsToggle = true;
    private boolean isDebug;
    private boolean isIPV6;
    private LocalSecurityMode localSecurityMode;

    /**
     * Held as a builder rather than a finished configuration; clone replaces it with a copy, so
     * changes to one config's builder do not reach the other.
     */
    private CaptchaConfiguration.Builder captchaConfigBuilder;

    private boolean isMigrateMultiProductHistoriesOnly;

    /**
     * The list is stored as given, and clone leaves the same list in the copy, so changes to the
     * list show up in both configs.
     */
    private List<AuthConfig> authConfigList;

    private boolean enableEventLog = true;

    /**
     * Like the auth list, clone shares this object between the original and the copy.
     */
    private MetaLoginDataFromBusiness metaLoginDataFromBusiness;

    /**
     * Device details are plain strings with no defaults, and each stays null until its setter
     * runs.
     */
    private String imei;
    private String simOperatorName;
    private String androidId;
    private String macAddress;
    private String language;

    public String getAccessId() {
        return accessId;
    }

    public String getAndroidId() {
        return androidId;
    }

    public String getAppSign() {
        return appSign;
    }

    public List<AuthConfig> getAuthConfigList() {
        return authConfigList;
    }

    public CaptchaConfiguration.Builder getCaptchaConfigBuilder() {
        return captchaConfigBuilder;
    }

    public String getHost() {
        return host;
    }

    public String getImei() {
        return imei;
    }

    public String getLanguage() {
        return language;
    }

    public LocalSecurityMode getLocalSecurityMode() {
        return localSecurityMode;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public MetaLoginDataFromBusiness getMetaLoginDataFromBusiness() {
        return metaLoginDataFromBusiness;
    }

    public PrivacyLevel getPrivacyLevel() {
        return privacyLevel;
    }

    public String getPrivateKeyPath() {
        return privateKeyPath;
    }

    public String getProductId() {
        return productId;
    }

    public String getPublicKeyPath() {
        return publicKeyPath;
    }

    public String getSimOperatorName() {
        return simOperatorName;
    }

    public String getpUniqueId() {
        return pUniqueId;
    }

    public String getpUniqueIdCf() {
        return pUniqueIdCf;
    }

    public String getyBusinessId() {
        return yBusinessId;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public boolean isEnableEventLog() {
        return enableEventLog;
    }

    public boolean isEnableLocation() {
        return enableLocation;
    }

    public boolean isHttpDnsToggle() {
        return httpDnsToggle;
    }

    public boolean isIPV6() {
        return isIPV6;
    }

    public boolean isMigrateMultiProductHistoriesOnly() {
        return isMigrateMultiProductHistoriesOnly;
    }

    /**
     * The NonNull annotation only marks intent; the setter stores whatever it receives.
     */
    public void setAccessId(@NonNull String accessId) {
        this.accessId = accessId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setAppSign(@NonNull String appSign) {
        this.appSign = appSign;
    }

    public void setAuthConfigList(List<AuthConfig> authConfigList) {
        this.authConfigList = authConfigList;
    }

    public void setCaptchaConfigBuilder(CaptchaConfiguration.Builder captchaConfigBuilder) {
        this.captchaConfigBuilder = captchaConfigBuilder;
    }

    /**
     * Also updates LogcatUtils through a static call, so setting debug on any config, including a
     * clone, changes that shared logging setting.
     */
    public void setDebug(boolean debug) {
        isDebug = debug;
        LogcatUtils.setDebug(isDebug);
    }

    public void setEnableEventLog(boolean enableEventLog) {
        this.enableEventLog = enableEventLog;
    }

    public void setEnableLocation(boolean enableLocation) {
        this.enableLocation = enableLocation;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setHttpDnsToggle(boolean httpDnsToggle) {
        this.httpDnsToggle = httpDnsToggle;
    }

    public void setIPV6(boolean IPV6) {
        isIPV6 = IPV6;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLocalSecurityMode(LocalSecurityMode localSecurityMode) {
        this.localSecurityMode = localSecurityMode;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setMetaLoginDataFromBusiness(MetaLoginDataFromBusiness metaLoginDataFromBusiness) {
        this.metaLoginDataFromBusiness = metaLoginDataFromBusiness;
    }

    public void setMigrateMultiProductHistoriesOnly(boolean isMigrateMultiProductHistoriesOnly) {
        this.isMigrateMultiProductHistoriesOnly = isMigrateMultiProductHistoriesOnly;
    }

    public void setPrivacyLevel(PrivacyLevel privacyLevel) {
        this.privacyLevel = privacyLevel;
    }

    public void setPrivateKeyPath(@NonNull String privateKeyPath) {
        this.privateKeyPath = privateKeyPath;
    }

    public void setProductId(@NonNull String productId) {
        this.productId = productId;
    }

    public void setPublicKeyPath(@NonNull String publicKeyPath) {
        this.publicKeyPath = publicKeyPath;
    }

    public void setSimOperatorName(String simOperatorName) {
        this.simOperatorName = simOperatorName;
    }

    public void setpUniqueId(String pUniqueId) {
        this.pUniqueId = pUniqueId;
    }

    public void setpUniqueIdCf(String pUniqueIdCf) {
        this.pUniqueIdCf = pUniqueIdCf;
    }

    public void setyBusinessId(String yBusinessId) {
        this.yBusinessId = yBusinessId;
    }

    /**
     * super.clone copies every field by reference; only the captcha builder is then replaced with
     * the result of CommonUtil.copy, so the auth list and migration data stay shared.
     */
    @NonNull
    @Override
    public URSConfig clone() {
        try {
            URSConfig clone = (URSConfig) super.clone();
            // 复制 builder，避免与原配置共享同一实例
            clone.setCaptchaConfigBuilder((CaptchaConfiguration.Builder) CommonUtil.copy(captchaConfigBuilder));
            return clone;
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so Object.clone does not throw here; if it did, the
            // method would log the error and return this, leaving the caller with the original
            // instance.
            LogcatUtils.e("[URSConfig]clone, error", e);
            return this;
        }
    }
}
