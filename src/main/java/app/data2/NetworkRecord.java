/*
 * Gathers in one mutable bean a request log (timings, method, URL, headers, payload and response)
 * together with network connection, addressing, carrier and location details. Each accessor reads
 * or writes a single field with no validation or derived values, so fields are independent and any
 * may be left null or zero. The nested interface gives the shared content Uri used to address
 * these records.
 */
package app.data2;

import android.net.Uri;
import app.database.ListUtils;

public class NetworkRecord {
    /**
     * id is a boxed Long and stays null until setId is called.
     */
    private Long id;

    private String label;
    /**
     * startTime and endTime are boxed Longs that read null when unset, while durationMs is a
     * primitive that reads 0; nothing ties them together, so setting start 1000 and end 1500
     * leaves durationMs at 0 until setDurationMs(500) is called.
     */
    private Long startTime;
    private Long endTime;
    private long durationMs;
    private String method;
    private String requestUrl;
    private String userAgent;
    private String referer;
    /**
     * status is a String here, unlike the int status in FeedbackRecord and GroupFileTransferTask,
     * so it holds text and an unset value is null rather than 0.
     */
    private String status;
    private String payload;
    private String responseBody;
    private String note;

    /**
     * The fields from here on describe the connection rather than the request; each is set on its
     * own and no accessor reads another field.
     */
    private String ipAddress;
    private String macAddress;
    private String networkName;
    private String bssid;
    /**
     * type, signalLevel, linkSpeed, frequency and channel are primitive ints, so an unset value
     * reads 0 and cannot be told apart from a real zero.
     */
    private int type;
    private int signalLevel;
    private int linkSpeed;
    /**
     * rxBytes and txBytes default to 0 and are stored exactly as given, with no totals or deltas
     * computed here.
     */
    private long rxBytes;
    private long txBytes;
    private int frequency;
    private String carrier;
    private String operator;
    private String country;
    private int channel;

    /**
     * proxy and apn, like every String field here, default to null, and the getters return that
     * null as is rather than an empty string.
     */
    private String proxy;
    private String apn;

    /**
     * protocol is stored separately and is not inferred from method or requestUrl.
     */
    private String protocol;

    /**
     * gateway, dnsServer and subnetMask are plain Strings, so no address format is checked when
     * they are set.
     */
    private String gateway;
    private String dnsServer;
    private String subnetMask;

    /**
     * region, location, provider, domain and hostName are free-form Strings with no parsing or
     * format checks.
     */
    private String region;
    private String location;
    private String provider;
    private String domain;
    private String hostName;

    public String getBssid() {
        return this.bssid;
    }

    public String getSubnetMask() {
        return this.subnetMask;
    }

    public Long getStartTime() {
        return this.startTime;
    }

    public String getPayload() {
        return this.payload;
    }

    public Long getEndTime() {
        return this.endTime;
    }

    public String getNetworkName() {
        return this.networkName;
    }

    public int getSignalLevel() {
        return this.signalLevel;
    }

    public String getDnsServer() {
        return this.dnsServer;
    }

    public long getRxBytes() {
        return this.rxBytes;
    }

    public String getRequestUrl() {
        return this.requestUrl;
    }

    public String getMethod() {
        return this.method;
    }

    public String getNote() {
        return this.note;
    }

    public void setLabel(String value) {
        this.label = value;
    }

    public void setChannel(int value) {
        this.channel = value;
    }

    public void setCountry(String value) {
        this.country = value;
    }

    public void setCarrier(String value) {
        this.carrier = value;
    }

    public void setProtocol(String value) {
        this.protocol = value;
    }

    public void setDurationMs(long value) {
        this.durationMs = value;
    }

    public void setGateway(String value) {
        this.gateway = value;
    }

    public void setMacAddress(String value) {
        this.macAddress = value;
    }

    public void setUserAgent(String value) {
        this.userAgent = value;
    }

    public void setTxBytes(long value) {
        this.txBytes = value;
    }

    public void setIpAddress(String value) {
        this.ipAddress = value;
    }

    public void setReferer(String value) {
        this.referer = value;
    }

    public void setStatus(String value) {
        this.status = value;
    }

    public void setId(Long value) {
        this.id = value;
    }

    public String getLabel() {
        return this.label;
    }

    public void setOperator(String value) {
        this.operator = value;
    }

    public int getChannel() {
        return this.channel;
    }

    public void setApn(String value) {
        this.apn = value;
    }

    public String getCountry() {
        return this.country;
    }

    public void setFrequency(int value) {
        this.frequency = value;
    }

    public String getCarrier() {
        return this.carrier;
    }

    public void setProxy(String value) {
        this.proxy = value;
    }

    public String getProtocol() {
        return this.protocol;
    }

    public void setLinkSpeed(int value) {
        this.linkSpeed = value;
    }

    public long getDurationMs() {
        return this.durationMs;
    }

    public void setResponseBody(String value) {
        this.responseBody = value;
    }

    public String getGateway() {
        return this.gateway;
    }

    public void setLocation(String value) {
        this.location = value;
    }

    public String getMacAddress() {
        return this.macAddress;
    }

    public void setType(int value) {
        this.type = value;
    }

    public String getUserAgent() {
        return this.userAgent;
    }

    public void setHostName(String value) {
        this.hostName = value;
    }

    public long getTxBytes() {
        return this.txBytes;
    }

    public void setDomain(String value) {
        this.domain = value;
    }

    public String getIpAddress() {
        return this.ipAddress;
    }

    public void setRegion(String value) {
        this.region = value;
    }

    public String getReferer() {
        return this.referer;
    }

    public void setProvider(String value) {
        this.provider = value;
    }

    public String getStatus() {
        return this.status;
    }

    public void setBssid(String value) {
        this.bssid = value;
    }

    public Long getId() {
        return this.id;
    }

    public void setSubnetMask(String value) {
        this.subnetMask = value;
    }

    public String getOperator() {
        return this.operator;
    }

    public void setStartTime(Long value) {
        this.startTime = value;
    }

    public String getApn() {
        return this.apn;
    }

    public void setPayload(String value) {
        this.payload = value;
    }

    public int getFrequency() {
        return this.frequency;
    }

    public void setEndTime(Long value) {
        this.endTime = value;
    }

    public String getProxy() { return this.proxy; }

    public void setNetworkName(String value) {
        this.networkName = value;
    }

    public int getLinkSpeed() {
        return this.linkSpeed;
    }

    public void setSignalLevel(int value) {
        this.signalLevel = value;
    }

    public String getResponseBody() {
        return this.responseBody;
    }

    public void setDnsServer(String value) {
        this.dnsServer = value;
    }

    public String getLocation() {
        return this.location;
    }

    public void setRxBytes(long value) {
        this.rxBytes = value;
    }

    public int getType() {
        return this.type;
    }

    public void setRequestUrl(String value) {
        this.requestUrl = value;
    }

    public String getHostName() {
        return this.hostName;
    }

    public void setMethod(String value) {
        this.method = value;
    }

    public String getDomain() {
        return this.domain;
    }

    public void setNote(String value) {
        this.note = value;
    }

    public String getRegion() {
        return this.region;
    }

    public String getProvider() {
        return this.provider;
    }

    /**
     * contentUri is implicitly public static final, created once by ListUtils.buildUri when this
     * interface is first initialized and shared by every caller after that.
     */
    public interface NetworkRecordUris {
        Uri contentUri = ListUtils.buildUri(
                "network_record"
        );

    }

}
