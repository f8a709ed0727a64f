/*
 * Gathers the step reached, an error, hex dumps of sent and received bytes, a received packet
 * header summary and the TCP link result for one probe. toJson turns them into one JSON string for
 * reporting. Setters map null to an empty string, so every key is always present with a string
 * value.
 */
package com.netease.nimlib.push.tls;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * TLS 探活诊断信息，上报时会序列化成可读 JSON。
 */
public class TlsProbeDiagnostics {

    private String step = "";
    private String error = "";
    private String sendData = "";
    private String receivedData = "";
    private String receivedHeader = "";
    private String tcpLink = "";
    private String tcpFailedReason = "";

    public void setStep(String step) {
        this.step = step == null ? "" : step;
    }

    public void setError(String error) {
        this.error = error == null ? "" : error;
    }

    public void setSendData(byte[] data) {
        this.sendData = toHexString(data);
    }

    public void setReceivedData(byte[] data) {
        this.receivedData = toHexString(data);
    }

    /**
     * A null packet clears the header; otherwise it becomes a one-line summary of service, command
     * and serial ids and the result code.
     */
    public void setReceivedHeader(com.netease.nimlib.push.packet.Packet packet) {
        if (packet == null) {
            this.receivedHeader = "";
        } else {
            this.receivedHeader = "SID " + (int) packet.getServiceId() + " CID " + (int) packet.getCommandId()
                    + " RES " + packet.getResCode() + " SER " + (int) packet.getSerialId();
        }
    }

    public void setTcpLinkResult(String tcpLink, String tcpFailedReason) {
        this.tcpLink = tcpLink == null ? "" : tcpLink;
        this.tcpFailedReason = tcpFailedReason == null ? "" : tcpFailedReason;
    }

    /**
     * The result's message is used only when the result failed and no error was set explicitly. If
     * building the JSON throws, a plain-text form with step, error and result is returned instead.
     */
    public String toJson(TlsProbeResult result) {
        try {
            JSONObject json = new JSONObject();
            json.put("step", step);
            String finalError = error;
            if (result != null && !result.isSuccess() && TextUtils.isEmpty(finalError)) {
                finalError = result.getMessage();
            }
            json.put("error", finalError);
            json.put("send_data", sendData);
            json.put("received_data", receivedData);
            json.put("received_header", receivedHeader);
            json.put("tcp_link", tcpLink);
            json.put("tcp_failed_reason", tcpFailedReason);
            return json.toString();
        } catch (Throwable tr) {
            return "TlsProbeDiagnostics{step='" + step + '\'' + ", error='" + error + '\'' + ", result=" + result + '}';
        }
    }

    /**
     * Turns each byte into two upper-case hex digits, separated by single spaces; for example
     * {0x0A, 0xFF} gives "0A FF". Null or empty input gives "". The capacity of three characters
     * per byte covers the digits plus the separator.
     */
    private String toHexString(byte[] data) {
        if (data == null || data.length == 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder(data.length * 3);
        for (int i = 0; i < data.length; i++) {
            if (i > 0) {
                builder.append(' ');
            }
            // Masking turns a negative byte into 0 to 255, so (byte) -1 prints "FF" instead of a
            // sign-extended value.
            int value = data[i] & 0xff;
            if (value < 0x10) {
                builder.append('0');
            }
            builder.append(Integer.toHexString(value).toUpperCase());
        }
        return builder.toString();
    }
}
