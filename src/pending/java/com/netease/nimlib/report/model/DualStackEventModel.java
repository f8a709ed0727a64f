/*
 * Records the outcome of a dual-stack race to one host. It keeps the preferred, first-tried and
 * winning address families, DNS and context strings, and a business type, plus a list of
 * DualStackEventExtension attempt records. toMap flattens the fields into the report map and turns
 * the attempts into a JSON array. writeToParcel and readFromParcel carry the plain fields across a
 * Parcel in a fixed order after the superclass's data. The failure cause and the failed and
 * succeeded link addresses are transient and kept only in memory. They are left out of equality,
 * hashing, the map and the parcel.
 */
package com.netease.nimlib.report.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.netease.nimlib.apm.model.BaseEventModel;
import com.netease.nimlib.log.core.wrapper.Logger2;
import com.netease.nimlib.push.net.lbs.LinkAddress2;
import com.netease.nimlib.report.extension.DualStackEventExtension;
import com.netease.nimlib.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 双栈竞速事件
 */
public class DualStackEventModel extends BaseEventModel<DualStackEventExtension> {
    /**
     * Log tag for the Logger2 calls in setSucceedLinkAddress and toMap.
     */
    private static final String TAG = "DualStackEventModel";

    // map key
    private static final String KEY_HOST = "host";
    private static final String KEY_SUCCESS = "succeed";
    private static final String KEY_PREFERRED_FAMILY = "preferredFamily";
    private static final String KEY_FIRST_FAMILY = "firstFamily";
    private static final String KEY_SUCCESS_FAMILY = "successFamily";
    private static final String KEY_CONTEXT = "context";
    private static final String KEY_DNS_RESULT = "dnsResult";
    /**
     * This key holds the JSON array built from every extension item, each carrying its own state,
     * code and message.
     */
    private static final String KEY_SUCCESS_ADDRS = "addrs";
    private static final String KEY_BIZ_TYPE = "biz_type";//业务类型

    private String host;
    private boolean success;
    private String preferredFamily;
    private String firstFamily;
    private String successFamily;
    private String context;
    private String dnsResult;

    /**
     * Defaults to 0. It is always written to the report map and the parcel, even when never set.
     */
    private int bizType;

    /**
     * These three fields are not written by writeToParcel, so an event rebuilt from a parcel has
     * them null.
     */
    private transient Throwable failedCause;
    private transient LinkAddress2 failedLinkAddress;
    private transient LinkAddress2 succeedLinkAddress;

    public DualStackEventModel() {
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getPreferredFamily() {
        return preferredFamily;
    }

    public void setPreferredFamily(String preferredFamily) {
        this.preferredFamily = preferredFamily;
    }

    public String getFirstFamily() {
        return firstFamily;
    }

    public void setFirstFamily(String firstFamily) {
        this.firstFamily = firstFamily;
    }

    public String getSuccessFamily() {
        return successFamily;
    }

    public void setSuccessFamily(String successFamily) {
        this.successFamily = successFamily;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getDnsResult() {
        return dnsResult;
    }

    public void setDnsResult(String dnsResult) {
        this.dnsResult = dnsResult;
    }

    /**
     * Creates a new ArrayList and installs it through setExtension when there is no list yet, then
     * appends. The item is added to the local list reference after installation.
     */
    public void addExtension(DualStackEventExtension extension) {
        List<DualStackEventExtension> extList = getExtension();
        if (extList == null) {
            extList = new ArrayList<>();
            setExtension(extList);
        }
        extList.add(extension);
    }

    public Throwable getFailedCause() {
        return failedCause;
    }

    public LinkAddress2 getFailedLinkAddress() {
        return failedLinkAddress;
    }

    /**
     * Stores the link and its cause together, so each call replaces both and the most recent
     * failure is the one kept.
     */
    public void setFailedLinkAddress(LinkAddress2 link, Throwable failedCause) {
        this.failedLinkAddress = link;
        this.failedCause = failedCause;
    }

    public LinkAddress2 getSucceedLinkAddress() {
        return succeedLinkAddress;
    }

    public void setSucceedLinkAddress(LinkAddress2 succeedLinkAddress) {
        // The first succeeded address wins. For example, setting A and then B keeps A and logs the
        // descriptions of both A and B. A null argument stored first leaves the field open for a
        // later call.
        if (this.succeedLinkAddress != null) {
            Logger2.d(TAG, "setSucceedLinkAddress skip: " + this.succeedLinkAddress.describe() + " -> " + succeedLinkAddress.describe());
            return;
        }
        this.succeedLinkAddress = succeedLinkAddress;
    }

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DualStackEventModel)) return false;
        // After superclass equality, every parceled field is compared. The transient link
        // addresses and failure cause play no part.
        if (!super.equals(o)) return false;
        DualStackEventModel that = (DualStackEventModel) o;
        return TextUtils.equals(getHost(), that.getHost())
                && isSuccess() == that.isSuccess()
                && TextUtils.equals(getPreferredFamily(), that.getPreferredFamily())
                && TextUtils.equals(getFirstFamily(), that.getFirstFamily())
                && TextUtils.equals(getSuccessFamily(), that.getSuccessFamily())
                && TextUtils.equals(getContext(), that.getContext())
                && TextUtils.equals(getDnsResult(), that.getDnsResult())
                && getBizType() == that.getBizType();
    }

    @Override
    public int hashCode() {
        // Hashes the same own fields that equals compares, so equal events produce equal hashes as
        // far as this class is concerned.
        return Objects.hash(super.hashCode(), getHost(), isSuccess(), getPreferredFamily(), getFirstFamily(), getSuccessFamily(),
                getContext(), getDnsResult(), getBizType());
    }

    @Override
    public String toString() {
        return "DualStackEventModel{" +
                "host='" + host + '\'' +
                ", success=" + success +
                ", preferredFamily='" + preferredFamily + '\'' +
                ", firstFamily='" + firstFamily + '\'' +
                ", successFamily='" + successFamily + '\'' +
                ", context='" + context + '\'' +
                ", dnsResult='" + dnsResult + '\'' +
                ", getExtension()='" + CollectionUtils.format(getExtension()) + '\'' +
                ", bizType='" + bizType + '\'' +
                '}';
    }

    @Override
    public Parcelable.Creator<DualStackEventExtension> getCreator() {
        return DualStackEventExtension.CREATOR;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Map<String, Object> toMap(Map<String, Object> map) {
        // Unlike the database trace model, this does not call super.toMap. The start time is put
        // here directly under "start_time".
        map.put("start_time", getStartTime());
        map.put(KEY_HOST, getHost());
        map.put(KEY_SUCCESS, isSuccess());
        map.put(KEY_PREFERRED_FAMILY, getPreferredFamily());
        map.put(KEY_FIRST_FAMILY, getFirstFamily());
        map.put(KEY_SUCCESS_FAMILY, getSuccessFamily());
        map.put(KEY_CONTEXT, getContext());
        map.put(KEY_DNS_RESULT, getDnsResult());
        List<DualStackEventExtension> extension = getExtension();
        // A null or empty attempt list adds no "addrs" key at all, rather than an empty array.
        if (extension != null && !extension.isEmpty()) {
            JSONArray addrs = new JSONArray();
            for (DualStackEventExtension item : extension) {
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("family", item.getFamily());
                    obj.put("target", item.getTarget());
                    obj.put("duration", item.getDuration());
                    obj.put("state", item.getState());
                    obj.put("code", item.getCode());
                    obj.put("message", item.getMessage());
                    addrs.put(obj);
                } catch (JSONException e) {
                    Logger2.e(TAG, "toMap JSONException: " + e, e);
                }
            }
            map.put(KEY_SUCCESS_ADDRS, addrs);
        }
        map.put(KEY_BIZ_TYPE, getBizType());
        return map;
    }

    @Override
    public String getEventKey() {
        return "nim_sdk_dual_stack_racing";
    }

    @Override
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        host = in.readString();
        // success is stored as an int. Only 1 reads back as true, and any other value reads as
        // false.
        success = in.readInt() == 1;
        preferredFamily = in.readString();
        firstFamily = in.readString();
        successFamily = in.readString();
        context = in.readString();
        dnsResult = in.readString();
        // The read order must match writeToParcel exactly: host, success, preferred family, first
        // family, success family, context, dnsResult, then bizType.
        bizType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(host);
        dest.writeInt(success ? 1 : 0);
        dest.writeString(preferredFamily);
        dest.writeString(firstFamily);
        dest.writeString(successFamily);
        dest.writeString(context);
        dest.writeString(dnsResult);
        dest.writeInt(getBizType());
    }

    protected DualStackEventModel(Parcel in) {
        // Rebuilds all state through readFromParcel, so the superclass fields are read first by
        // super.readFromParcel before this class's fields.
        readFromParcel(in);
    }

    /**
     * Android uses this to rebuild the event from a parcel through the protected Parcel
     * constructor.
     */
    public static final Parcelable.Creator<DualStackEventModel> CREATOR = new Parcelable.Creator<DualStackEventModel>() {
        @Override
        public DualStackEventModel createFromParcel(Parcel in) {
            return new DualStackEventModel(in);
        }

        @Override
        public DualStackEventModel[] newArray(int size) {
            return new DualStackEventModel[size];
        }
    };
}
