/*
 * Serializable bean for one React Native bundle, made of getters and setters with no validation,
 * so any field may be null, false or zero until a producer fills it. Beyond storage it supports
 * Java serialization, shallow cloning, session tagging through SessionIdSetter, and two text
 * renderings for logs. diffMap nests more instances of the same type keyed by string, so one
 * bundle can carry entries for other versions. Readers get exactly what was last set, with nothing
 * derived or cached between fields.
 */
package com.netease.cloudmusic.meta.virtual;

import com.netease.cloudmusic.reactnative.SessionIdSetter;

import java.io.Serializable;
import java.util.Map;

/**
 * One RN bundle as the bundle list serves it and as the bundle table stores it: module, version,
 * the zip (full or diff against an older version) and its checksums.
 */
public class BundleMetaInfo implements Serializable, Cloneable, SessionIdSetter {
    /**
     * Fixed at 1 so serialized copies stay readable while the fields stay compatible; changing it
     * makes Java deserialization reject copies written before the change.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Every field starts at its Java default (null, false or 0) and changes only through its
     * setter, since the only constructor is the implicit one with no arguments.
     */
    private String id;
    private String moduleName;
    private String version;
    private String fullUrl;
    private String fullMd5;
    private String originMd5;
    private boolean demote;
    private String failUrl;
    private boolean hermes;
    private int bundleRnVersion;
    private String reserve;
    /**
     * Holds nested BundleMetaInfo values keyed by string; clone copies only this reference, so
     * edits to the map through a clone also show in the source.
     */
    private Map<String, BundleMetaInfo> diffMap;
    private boolean hasDiffFile;
    private String diffFileMd5;
    private String diffUrl;
    /**
     * Numeric code read by printDownloadSource; an unset field stays 0 and prints as default.
     */
    private int downloadSource;
    private String basicVersion;
    private boolean gray;
    private String xzFullUrl;
    private String xzFullMd5;
    private int state;
    private boolean silentDownload;
    private boolean offlineBundle;
    private String assetPath;
    private String sessionId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getFullUrl() {
        return fullUrl;
    }

    public void setFullUrl(String fullUrl) {
        this.fullUrl = fullUrl;
    }

    public String getFullMd5() {
        return fullMd5;
    }

    public void setFullMd5(String fullMd5) {
        this.fullMd5 = fullMd5;
    }

    public String getOriginMd5() {
        return originMd5;
    }

    public void setOriginMd5(String originMd5) {
        this.originMd5 = originMd5;
    }

    public boolean isDemote() {
        return demote;
    }

    public void setDemote(boolean demote) {
        this.demote = demote;
    }

    public String getFailUrl() {
        return failUrl;
    }

    public void setFailUrl(String failUrl) {
        this.failUrl = failUrl;
    }

    public boolean isHermes() {
        return hermes;
    }

    public void setHermes(boolean hermes) {
        this.hermes = hermes;
    }

    public int getBundleRnVersion() {
        return bundleRnVersion;
    }

    public void setBundleRnVersion(int bundleRnVersion) {
        this.bundleRnVersion = bundleRnVersion;
    }

    public String getReserve() {
        return reserve;
    }

    public void setReserve(String reserve) {
        this.reserve = reserve;
    }

    public Map<String, BundleMetaInfo> getDiffMap() {
        return diffMap;
    }

    public void setDiffMap(Map<String, BundleMetaInfo> diffMap) {
        this.diffMap = diffMap;
    }

    public boolean getHasDiffFile() {
        return hasDiffFile;
    }

    public void setHasDiffFile(boolean hasDiffFile) {
        this.hasDiffFile = hasDiffFile;
    }

    public String getDiffFileMd5() {
        return diffFileMd5;
    }

    public void setDiffFileMd5(String diffFileMd5) {
        this.diffFileMd5 = diffFileMd5;
    }

    public String getDiffUrl() {
        return diffUrl;
    }

    public void setDiffUrl(String diffUrl) {
        this.diffUrl = diffUrl;
    }

    public int getDownloadSource() {
        return downloadSource;
    }

    public void setDownloadSource(int downloadSource) {
        this.downloadSource = downloadSource;
    }

    public String getBasicVersion() {
        return basicVersion;
    }

    public void setBasicVersion(String basicVersion) {
        this.basicVersion = basicVersion;
    }

    public boolean isGray() {
        return gray;
    }

    public void setGray(boolean gray) {
        this.gray = gray;
    }

    public String getXzFullUrl() {
        return xzFullUrl;
    }

    public void setXzFullUrl(String xzFullUrl) {
        this.xzFullUrl = xzFullUrl;
    }

    public String getXzFullMd5() {
        return xzFullMd5;
    }

    public void setXzFullMd5(String xzFullMd5) {
        this.xzFullMd5 = xzFullMd5;
    }

    /** 2 marks a bundle that StateChecker refuses (code 5). */
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isSilentDownload() {
        return silentDownload;
    }

    public void setSilentDownload(boolean silentDownload) {
        this.silentDownload = silentDownload;
    }

    /** True for a bundle shipped in the app's assets (OfflineBundleTask). */
    public boolean isOfflineBundle() {
        return offlineBundle;
    }

    public void setOfflineBundle(boolean offlineBundle) {
        this.offlineBundle = offlineBundle;
    }

    /** Asset path of the bundle script when it is loaded from assets, else null. */
    public String getAssetPath() {
        return assetPath;
    }

    public void setAssetPath(String assetPath) {
        this.assetPath = assetPath;
    }

    /** Start-up session this bundle was obtained for (set by the BundleProcessor chain). */
    public String getSessionId() {
        return sessionId;
    }

    /**
     * Overrides SessionIdSetter, so code holding only that interface can stamp the id; each call
     * replaces any earlier value.
     */
    @Override
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /** Shallow copy (diffMap is shared); null if cloning fails. */
    @Override
    public Object clone() {
        try {
            // Succeeds because the class implements Cloneable; the catch exists only because
            // Object.clone declares the checked exception.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    /** Names downloadSource as UpdateBundlePriorityTask sets it. */
    public String printDownloadSource() {
        // Codes 1 to 5 map to fixed names, and any other value, including 0 or a negative number,
        // falls through to default. For example, downloadSource 3 gives config_change.
        switch (downloadSource) {
            case 1: return "smart_or_silent";
            case 2: return "preload";
            case 3: return "config_change";
            case 4: return "app_foreground";
            case 5: return "immediate";
            default: return "default";
        }
    }

    @Override
    public String toString() {
        // Shows only module, version, id, hermes, RN version and full url; null strings print as
        // null inside the quotes. For example, moduleName home with nothing else set starts as
        // BundleMetaInfo{moduleName='home', version='null'.
        return "BundleMetaInfo{moduleName='" + moduleName + "', version='" + version + "', id='" + id
                + "', hermes=" + hermes + ", bundleRnVersion=" + bundleRnVersion + ", fullUrl='" + fullUrl + "'}";
    }
}
