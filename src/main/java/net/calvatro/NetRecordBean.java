/*
 * Plain mutable record of one network call: a numeric id plus host, remark, trace id and span name
 * strings, each with an unchecked getter and setter.
 */
package net.calvatro;

public class NetRecordBean {

    /**
     * Boxed Long, so an id that was never set reads as null, not zero.
     */
    private Long recordId;
    private String host;
    private String remark;
    private String traceId;
    private String spanName;

    public Long getRecordId() {
        return recordId;
    }

    public String getHost() {
        return host;
    }

    public String getRemark() {
        return remark;
    }

    public String getTraceId() {
        return traceId;
    }

    public String getSpanName() {
        return spanName;
    }

    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setSpanName(String spanName) {
        this.spanName = spanName;
    }
}
