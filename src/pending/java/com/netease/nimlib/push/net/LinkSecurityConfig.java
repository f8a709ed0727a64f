/*
 * Holds the link security settings: an enabled flag, asymmetric and symmetric algorithm codes, a
 * fallback interval and a fallback deadline. They cross process boundaries via Parcel, Java
 * serialization or JSON. Algorithm codes are kept as ints and turned into enums only in the
 * getters, so equals, hashCode, the parcel and the JSON all carry the raw ints. isActive gates
 * getTypeKey, which uses the same "asym_sym" form as toKeyString so the two keys can be compared.
 * The no-argument constructor reads enabled from SdkContext; fromJson overwrites it for non-empty
 * input, and the parcel constructor reads it from the parcel.
 */
package com.netease.nimlib.push.net;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.nimlib.SdkContext;
import com.netease.nimlib.log.core.impl.Logger2;
import com.netease.nimlib.util.ClockUtil;
import com.netease.nimlib.push.packet.asymmetric.AsymmetricType;
import com.netease.nimlib.push.packet.symmetry.SymmetryType;

import java.io.Serializable;
import java.util.Objects;

import org.json.JSONObject;

public class LinkSecurityConfig implements Parcelable, Serializable {
    /**
     * Rebuilds instances through the protected parcel constructor, which must read fields in the
     * order writeToParcel writes them.
     */
    public static final Parcelable.Creator<LinkSecurityConfig> CREATOR = new Parcelable.Creator<LinkSecurityConfig>() {
        @Override
        public LinkSecurityConfig createFromParcel(Parcel parcel) {
            return new LinkSecurityConfig(parcel);
        }

        @Override
        public LinkSecurityConfig[] newArray(int size) {
            return new LinkSecurityConfig[size];
        }
    };
    private int asymmetricType = AsymmetricType.RSA_OAEP_256.getValue();
    private boolean enabled;
    /**
     * Default only; fromJson sets it to 0 when parsed JSON lacks the key.
     */
    private long fallbackInterval = 300;
    /**
     * Deadline checked against ClockUtil.now() in isActive; at 0, any positive clock reading
     * counts as already past.
     */
    private long fallbackTTL = 0;
    private int symmetryType = SymmetryType.AES_GCM_NoPadding.getValue();

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    public LinkSecurityConfig() {
        this.enabled = SdkContext.isLinkSecurityEnabled();
    }

    // Active only when enabled and the fallback deadline has passed.
    public boolean isActive() {
        return this.enabled && ClockUtil.now() > this.fallbackTTL;
    }

    public AsymmetricType getAsymmetricType() {
        return AsymmetricType.value(this.asymmetricType);
    }

    public SymmetryType getSymmetryType() {
        return SymmetryType.value(this.symmetryType);
    }

    public long getFallbackInterval() {
        return this.fallbackInterval;
    }

    /**
     * Example: active with asymmetric code 2 and symmetric code 1 gives "2_1"; when inactive the
     * key is "", the same value toKeyString returns for a null argument.
     */
    public String getTypeKey() {
        if (isActive()) {
            return this.asymmetricType + "_" + this.symmetryType;
        }
        return "";
    }

    /**
     * Compares all five fields; hashCode hashes the same five so equal configs get equal hashes.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LinkSecurityConfig)) {
            return false;
        }
        LinkSecurityConfig linkSecurityConfig = (LinkSecurityConfig) obj;
        return this.enabled == linkSecurityConfig.enabled && this.asymmetricType == linkSecurityConfig.asymmetricType && this.symmetryType == linkSecurityConfig.symmetryType && this.fallbackInterval == linkSecurityConfig.fallbackInterval && this.fallbackTTL == linkSecurityConfig.fallbackTTL;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("enabled", this.enabled);
            json.put("asymmetricType", this.asymmetricType);
            json.put("symmetryType", this.symmetryType);
            json.put("fallbackInterval", this.fallbackInterval);
            json.put("fallbackTTL", this.fallbackTTL);
        } catch (Throwable error) {
            Logger2.e("LinkSecurityConfig", "toJson error", error);
        }
        return json;
    }

    public int hashCode() {
        return Objects.hash(Boolean.valueOf(this.enabled), Integer.valueOf(this.asymmetricType), Integer.valueOf(this.symmetryType), Long.valueOf(this.fallbackInterval), Long.valueOf(this.fallbackTTL));
    }

    public String toString() {
        return "LinkSecurityConfig{enabled=" + this.enabled + ", asymmetricType=" + this.asymmetricType + ", symmetryType=" + this.symmetryType + ", fallbackInterval=" + this.fallbackInterval + ", fallbackTTL=" + this.fallbackTTL + '}';
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int flags) {
        // Enabled is written as one byte; this field order is the contract the parcel constructor
        // reads back, and reordering either side shifts every later field.
        parcel.writeByte(this.enabled ? (byte) 1 : (byte) 0);
        parcel.writeInt(this.asymmetricType);
        parcel.writeInt(this.symmetryType);
        parcel.writeLong(this.fallbackInterval);
        parcel.writeLong(this.fallbackTTL);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setSymmetryType(int symmetryType) {
        this.symmetryType = symmetryType;
    }

    public void setAsymmetricType(int asymmetricType) {
        this.asymmetricType = asymmetricType;
    }

    public void setFallbackTTL(long fallbackTTL) {
        this.fallbackTTL = fallbackTTL;
    }

    public void setFallbackInterval(long fallbackInterval) {
        this.fallbackInterval = fallbackInterval;
    }

    /**
     * Builds the key from enum values so it matches getTypeKey output; a null on either side
     * yields an empty string.
     */
    public static String toKeyString(AsymmetricType asymmetricType, SymmetryType symmetryType) {
        return (asymmetricType == null || symmetryType == null) ? "" : asymmetricType.getValue() + "_" + symmetryType.getValue();
    }

    protected LinkSecurityConfig(Parcel parcel) {
        this.enabled = parcel.readByte() != 0;
        this.asymmetricType = parcel.readInt();
        this.symmetryType = parcel.readInt();
        this.fallbackInterval = parcel.readLong();
        this.fallbackTTL = parcel.readLong();
    }

    public static LinkSecurityConfig fromJson(String jsonString) {
        LinkSecurityConfig linkSecurityConfig = new LinkSecurityConfig();
        // Null or empty input returns the constructor defaults untouched.
        if (jsonString != null && !jsonString.isEmpty()) {
            try {
                JSONObject json = new JSONObject(jsonString);
                // The opt getters return false or 0 for missing or mistyped keys, so absent
                // entries replace the field defaults instead of keeping them, e.g. no
                // fallbackInterval turns 300 into 0.
                linkSecurityConfig.setEnabled(json.optBoolean("enabled"));
                linkSecurityConfig.setAsymmetricType(json.optInt("asymmetricType"));
                linkSecurityConfig.setSymmetryType(json.optInt("symmetryType"));
                linkSecurityConfig.setFallbackInterval(json.optLong("fallbackInterval"));
                linkSecurityConfig.setFallbackTTL(json.optLong("fallbackTTL"));
            } catch (Throwable error) {
                // The JSONObject constructor throws before any setter runs, so a malformed string
                // leaves the defaults in place.
                Logger2.e("LinkSecurityConfig", "fromJson error, json = " + jsonString, error);
            }
        }
        return linkSecurityConfig;
    }
}
