/*
 * Holds one resource-transfer report event on top of BaseEventModel, adding transfer, connection,
 * timing and error fields with plain getters and setters. toMap flattens the event into a
 * string-keyed map, while getEventKey names the event kind. The same 22 subclass fields cross
 * process boundaries through writeToParcel and readFromParcel after the base class's own data, so
 * both methods must keep one shared order. equals and hashCode compare every subclass field plus
 * the base state. Instances come from create, the public constructor or CREATOR.
 */
package com.netease.nimlib.report.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.netease.nimlib.apm.model.BaseEventModel;
import com.netease.nimlib.apm.model.NetworkType;
import com.netease.nimlib.biz.SdkContext;
import com.netease.nimlib.report.constant.ReportStatus;
import com.netease.nimlib.report.extension.DefaultEventExtension;

import java.util.Map;
import java.util.Objects;

public class ResourceEventModel extends BaseEventModel<DefaultEventExtension> {

    /**
     * Every field below is written by writeToParcel, read back by readFromParcel, compared in
     * equals, hashed in hashCode and emitted by toMap, so a new field must be added in all five
     * places.
     */
    private String context;
    private int operationType;
    private String remoteAddr;
    private long offset;
    private long fullSize;
    private long transferredSize;
    private String localFile;
    private int retryTimes;
    private int index;
    private long partSize;
    private String connectIp;
    private int dnsLatency;
    private int connectLatency;
    private int handshakeLatency;
    private long transferLatency;
    private int httpCode;
    private int externalCode;
    private String exception;
    private String reqHeaders;
    private String rspHeaders;
    private String dnsResult;
    private int dnsResolver;

    /**
     * Builds an empty event without calling attachCurrentNetworkInfo, which create does.
     */
    public ResourceEventModel() {
    }

    /**
     * Factory for a fresh event that also calls the base class's attachCurrentNetworkInfo before
     * returning it, so base network values are set up front and not left to the caller.
     */
    public static ResourceEventModel create() {
        ResourceEventModel rem = new ResourceEventModel();
        rem.attachCurrentNetworkInfo();
        return rem;
    }

    /**
     * These overrides and the matching getter overrides further down only delegate to
     * BaseEventModel, so their behaviour is the base class's.
     */
    @Override
    public void setAction(String action) {
        super.setAction(action);
    }

    @Override
    public void setStartTime(long startTime) {
        super.setStartTime(startTime);
    }

    @Override
    public void setState(int state) {
        super.setState(state);
    }

    @Override
    public void setTraceId(String traceId) {
        super.setTraceId(traceId);
    }

    @Override
    public void setUserId(String userId) {
        super.setUserId(userId);
    }

    public String getContext() {
        return context;
    }

    public long getFullSize() {
        return fullSize;
    }

    public String getReqHeaders() {
        return reqHeaders;
    }

    public String getRspHeaders() {
        return rspHeaders;
    }

    /**
     * Fills the caller's map in place and returns the same map. Primitive fields are always
     * written, so zeros are always sent. String fields and nullable base values are written only
     * when non-null. For example, an event with only an action set yields action, state, numeric
     * zeros such as offset 0 and full_size 0, and an empty remote_addr, with no context or
     * local_file keys.
     */
    @Override
    public Map<String, Object> toMap(Map<String, Object> map) {
        // trace_id is the one stored on this event via setTraceId. When none was set, it is read
        // from the SDK-wide context at the time toMap runs.
        String traceId = getTraceId();
        if (traceId == null) {
            traceId = SdkContext.getInstance().getTraceId();
        }
        if (getAction() != null) {
            map.put("action", getAction());
        }
        if (getContext() != null) {
            map.put("context", getContext());
        }
        map.put("duration", getDuration());
        map.put("full_size", getFullSize());
        // net_type is stored as the NetworkType's getValue() result, not as the enum itself.
        if (getNetType() != null) {
            map.put("net_type", getNetType().getValue());
        }
        if (getNetConnect() != null) {
            map.put("net_connect", getNetConnect());
        }
        map.put("offset", getOffset());
        map.put("operation_type", getOperationType());
        // Passing an empty default means remote_addr is always present, as an empty string when no
        // address was set.
        map.put("remote_addr", getRemoteAddr(""));
        map.put("start_time", getStartTime());
        // getState below never returns null, so this guard always passes and state is always
        // written.
        if (getState() != null) {
            map.put("state", getState());
        }
        if (traceId != null) {
            map.put("trace_id", traceId);
        }
        map.put("transferred_size", getTransferredSize());
        if (getUserId() != null) {
            map.put("user_id", getUserId());
        }
        if (getLocalFile() != null) {
            map.put("local_file", getLocalFile());
        }
        map.put("retry_times", getRetryTimes());
        map.put("index", getIndex());
        map.put("part_size", getPartSize());
        if (getConnectIp() != null) {
            map.put("connect_ip", getConnectIp());
        }
        map.put("dns_latency", getDnsLatency());
        map.put("connect_latency", getConnectLatency());
        map.put("handshake_latency", getHandshakeLatency());
        map.put("transfer_latency", getTransferLatency());
        map.put("http_code", getHttpCode());
        map.put("external_code", getExternalCode());
        if (getException() != null) {
            map.put("exception", getException());
        }
        if (getReqHeaders() != null) {
            map.put("req_headers", getReqHeaders());
        }
        if (getRspHeaders() != null) {
            map.put("rsp_headers", getRspHeaders());
        }
        if (getDnsResult() != null) {
            map.put("dns_result", getDnsResult());
        }
        map.put("dns_resolver", getDnsResolver());
        return map;
    }

    public int getOperationType() {
        return operationType;
    }

    public long getOffset() {
        return offset;
    }

    public long getTransferredSize() {
        return transferredSize;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public int getIndex() {
        return index;
    }

    public long getPartSize() {
        return partSize;
    }

    public String getLocalFile() {
        return localFile;
    }

    public int getDnsLatency() {
        return dnsLatency;
    }

    public int getConnectLatency() {
        return connectLatency;
    }

    public int getHandshakeLatency() {
        return handshakeLatency;
    }

    public long getTransferLatency() {
        return transferLatency;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public int getExternalCode() {
        return externalCode;
    }

    public String getException() {
        return exception;
    }

    public String getDnsResult() {
        return dnsResult;
    }

    public int getDnsResolver() {
        return dnsResolver;
    }

    /**
     * Returns the stored address, or the caller's default when none was set. toMap relies on this
     * to avoid a null entry.
     */
    public String getRemoteAddr(String defaultStr) {
        return remoteAddr != null ? remoteAddr : defaultStr;
    }

    public String getConnectIp() {
        return connectIp;
    }

    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }

    public void setRemoteAddr(String remoteAddr) {
        this.remoteAddr = remoteAddr;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public void setFullSize(long fullSize) {
        this.fullSize = fullSize;
    }

    public void setTransferredSize(long transferredSize) {
        this.transferredSize = transferredSize;
    }

    public void setLocalFile(String localFile) {
        this.localFile = localFile;
    }

    /**
     * Stores the count in retryTimes. The parameter name differs from the field name, but the
     * value is assigned unchanged.
     */
    public void setRetryTimes(int retryTime) {
        this.retryTimes = retryTime;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setPartSize(long partSize) {
        this.partSize = partSize;
    }

    public void setConnectIp(String connectIp) {
        this.connectIp = connectIp;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    public void setExternalCode(int externalCode) {
        this.externalCode = externalCode;
    }

    public void setException(String exception) {
        this.exception = exception;
    }

    public void setReqHeaders(String reqHeaders) {
        this.reqHeaders = reqHeaders;
    }

    public void setRspHeaders(String rspHeaders) {
        this.rspHeaders = rspHeaders;
    }

    public void setTransferLatency(long transferLatency) {
        this.transferLatency = transferLatency;
    }

    public void setDnsResult(String dnsResult) {
        this.dnsResult = dnsResult;
    }

    public void setDnsResolver(int dnsResolver) {
        this.dnsResolver = dnsResolver;
    }

    public void setContext(String context) {
        this.context = context;
    }

    /**
     * Requires the same runtime class family (instanceof) and equal base state via super.equals,
     * then compares primitives with == and strings with null-tolerant Objects.equals. It checks
     * the same 22 fields that hashCode hashes, which keeps equal objects with equal hashes.
     */
    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (!(o instanceof ResourceEventModel)) return false;
        if (!super.equals(o)) return false;
        ResourceEventModel that = (ResourceEventModel) o;
        return operationType == that.operationType
                && offset == that.offset
                && fullSize == that.fullSize
                && transferredSize == that.transferredSize
                && retryTimes == that.retryTimes
                && index == that.index
                && partSize == that.partSize
                && dnsLatency == that.dnsLatency
                && connectLatency == that.connectLatency
                && handshakeLatency == that.handshakeLatency
                && transferLatency == that.transferLatency
                && httpCode == that.httpCode
                && externalCode == that.externalCode
                && Objects.equals(context, that.context)
                && Objects.equals(remoteAddr, that.remoteAddr)
                && Objects.equals(localFile, that.localFile)
                && Objects.equals(connectIp, that.connectIp)
                && Objects.equals(exception, that.exception)
                && Objects.equals(reqHeaders, that.reqHeaders)
                && Objects.equals(rspHeaders, that.rspHeaders)
                && Objects.equals(dnsResult, that.dnsResult)
                && dnsResolver == that.dnsResolver;
    }

    @Override
    public int hashCode() {
        // Mixes the base hash with each field, in declaration order. Any field added to equals
        // must be added here too.
        return Objects.hash(
                super.hashCode(),
                context,
                operationType,
                remoteAddr,
                offset,
                fullSize,
                transferredSize,
                localFile,
                retryTimes,
                index,
                partSize,
                connectIp,
                dnsLatency,
                connectLatency,
                handshakeLatency,
                transferLatency,
                httpCode,
                externalCode,
                exception,
                reqHeaders,
                rspHeaders,
                dnsResult,
                dnsResolver);
    }

    /**
     * Supplies the Parcelable creator for the extension type parameter, DefaultEventExtension, not
     * the creator for this event class, which is the static CREATOR.
     */
    @Override
    public Parcelable.Creator<DefaultEventExtension> getCreator() {
        return DefaultEventExtension.CREATOR;
    }

    /**
     * Constant key that identifies this event kind, separate from the per-event action.
     */
    @Override
    public String getEventKey() {
        return "nim_sdk_resources";
    }

    @Override
    public String getAction() {
        return super.getAction();
    }

    @Override
    public Boolean getNetConnect() {
        return super.getNetConnect();
    }

    @Override
    public NetworkType getNetType() {
        return super.getNetType();
    }

    @Override
    public long getStartTime() {
        return super.getStartTime();
    }

    /**
     * Substitutes the ReportStatus.kUnknown value when the base state is null, so callers always
     * get a non-null Integer.
     */
    @Override
    public Integer getState() {
        Integer state = super.getState();
        return state == null ? Integer.valueOf(ReportStatus.kUnknown.getValue()) : state;
    }

    @Override
    public long getDuration() {
        return super.getDuration();
    }

    @Override
    public String getTraceId() {
        return super.getTraceId();
    }

    @Override
    public String getUserId() {
        return super.getUserId();
    }

    /**
     * Zero per the Parcelable contract, meaning the parcel carries no special objects such as file
     * descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The base class writes first, then the subclass fields. readFromParcel must read them back in
     * exactly this order and with the same int, long or string types, or every later value is
     * misread.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.context);
        dest.writeInt(this.operationType);
        dest.writeString(this.remoteAddr);
        dest.writeLong(this.offset);
        dest.writeLong(this.fullSize);
        dest.writeLong(this.transferredSize);
        dest.writeString(this.localFile);
        dest.writeInt(this.retryTimes);
        dest.writeInt(this.index);
        dest.writeLong(this.partSize);
        dest.writeString(this.connectIp);
        dest.writeInt(this.dnsLatency);
        dest.writeInt(this.connectLatency);
        dest.writeInt(this.handshakeLatency);
        dest.writeLong(this.transferLatency);
        dest.writeInt(this.httpCode);
        dest.writeInt(this.externalCode);
        dest.writeString(this.exception);
        dest.writeString(this.reqHeaders);
        dest.writeString(this.rspHeaders);
        dest.writeString(this.dnsResult);
        dest.writeInt(this.dnsResolver);
    }

    /**
     * Passes the parcel to the base constructor. It is used by CREATOR.createFromParcel.
     */
    protected ResourceEventModel(Parcel in) {
        super(in);
    }

    /**
     * Mirrors writeToParcel step for step: the base part first, then each field with the matching
     * read type. For example, offset was written with writeLong, so it must be read with readLong
     * at the same position.
     */
    @Override
    public void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        this.context = source.readString();
        this.operationType = source.readInt();
        this.remoteAddr = source.readString();
        this.offset = source.readLong();
        this.fullSize = source.readLong();
        this.transferredSize = source.readLong();
        this.localFile = source.readString();
        this.retryTimes = source.readInt();
        this.index = source.readInt();
        this.partSize = source.readLong();
        this.connectIp = source.readString();
        this.dnsLatency = source.readInt();
        this.connectLatency = source.readInt();
        this.handshakeLatency = source.readInt();
        this.transferLatency = source.readLong();
        this.httpCode = source.readInt();
        this.externalCode = source.readInt();
        this.exception = source.readString();
        this.reqHeaders = source.readString();
        this.rspHeaders = source.readString();
        this.dnsResult = source.readString();
        this.dnsResolver = source.readInt();
    }

    /**
     * Lets Android rebuild events from a Parcel through the protected Parcel constructor and
     * allocate typed arrays of this class.
     */
    public static final Parcelable.Creator<ResourceEventModel> CREATOR = new Parcelable.Creator<ResourceEventModel>() {
        @Override
        public ResourceEventModel createFromParcel(Parcel source) {
            return new ResourceEventModel(source);
        }

        @Override
        public ResourceEventModel[] newArray(int size) {
            return new ResourceEventModel[size];
        }
    };
}
