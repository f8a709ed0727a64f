/*
 * Holds the raw timings, byte counts and status code of one captured network request, filled in
 * through setters, and derives rates from them on demand. The throughput getters divide bytes
 * times 8 by the span between a start mark and an end mark. The speed getter divides traffic by
 * the total time, treated as milliseconds. Unset fields stay 0, and each derived rate comes out as
 * 0, never negative or infinite, when its inputs are missing or its span is not positive.
 */
package apm;

/**
 * 一次对网络请求的捕获, 也可以被叫做一次对网络请求质量的评测.
 */
public class RequestSnapshot {

    /**
     * Holds the value passed to setUrl; toString prints it under the url label.
     */
    private String receiveThroughputSource;
    private int statusCode;
    private long trafficData;
    private long totalTime;

    private long sendStart;
    private long sendData;
    private long sendEnd;

    private long receiveStart;
    private long receiveData;
    private long receiveEnd;

    private long rtt;

    /**
     * 快照创建时间戳
     */
    private long timestamp;

    public RequestSnapshot() {
    }

    /**
     * Both marks must be positive, so a snapshot whose receive start or end was never set gives 0.
     * Example: receiveData 1000, receiveStart 100 and receiveEnd 300 give a span of 200, and
     * 1000*8/200 = 40.
     */
    public float getReceiveThroughput2() {
        if (receiveEnd > 0 && receiveStart > 0) {
            long diff = receiveEnd - receiveStart;
            float receiveThroughput = diff > 0 ? receiveData * 8f / diff : 0;
            return Math.max(0, receiveThroughput);
        } else {
            return 0;
        }
    }

    /**
     * Same rule as the receive variant, applied to the send marks and sendData; an end before the
     * start gives 0.
     */
    public float getSendThroughput2() {
        if (sendEnd > 0 && sendStart > 0) {
            long diff = sendEnd - sendStart;
            float sendThroughput = diff > 0 ? sendData * 8f / diff : 0;
            return Math.max(0, sendThroughput);
        } else {
            return 0;
        }
    }

    /**
     * Treats totalTime as milliseconds and converts traffic with *8/1024. Example: trafficData
     * 2048 and totalTime 500 give 16 / 0.5 = 32; a totalTime of 0 gives 0.
     */
    public float getSpeed() {
        float totalTimeInSeconds = totalTime / 1000f;
        float speed = totalTimeInSeconds > 0 ? (trafficData * 8 / 1024f) / totalTimeInSeconds : 0;
        return Math.max(0, speed);
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getTotalTime() {
        return totalTime;
    }

    /**
     * @return statusCode是否在1-299之间
     */
    public boolean isSuccess() {
        return statusCode > 0 && statusCode < 300;
    }

    public void setReceiveData(long receiveData) {
        this.receiveData = receiveData;
    }

    public void setReceiveEnd(long receiveEnd) {
        this.receiveEnd = receiveEnd;
    }

    public void setReceiveStart(long receiveStart) {
        this.receiveStart = receiveStart;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setRtt(long rtt) {
        this.rtt = rtt;
    }

    public void setSendData(long sendData) {
        this.sendData = sendData;
    }

    public void setSendEnd(long sendEnd) {
        this.sendEnd = sendEnd;
    }

    public void setSendStart(long sendStart) {
        this.sendStart = sendStart;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public void setTrafficData(long trafficData) {
        this.trafficData = trafficData;
    }

    public void setUrl(String url) {
        receiveThroughputSource = url;
    }

    /**
     * Appends the three derived rates after the raw fields and recomputes them on each call.
     */
    @Override
    public String toString() {
        return "RequestSnapshot{" +
                "url='" + receiveThroughputSource + '\'' +
                ", statusCode=" + statusCode +
                ", trafficData=" + trafficData +
                ", time=" + totalTime +
                ", sendStart=" + sendStart +
                ", sendData=" + sendData +
                ", sendEnd=" + sendEnd +
                ", receiveStart=" + receiveStart +
                ", receiveData=" + receiveData +
                ", receiveEnd=" + receiveEnd +
                ", rtt=" + rtt +
                "  ----------  " +
                ", calcSpeed()=" + getSpeed() +
                ", getSendThroughput()=" + getSendThroughput2() +
                ", getReceiveThroughput()=" + getReceiveThroughput2() +
                '}';
    }
}
