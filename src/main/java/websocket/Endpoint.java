/*
 * Holds a WebSocket server's host, port and connection settings; the constructor accepts a null
 * host and an unparsable port, and getUrl formats them as 'host:port/websocket'.
 */
package websocket;

import androidx.annotation.NonNull;

public final class Endpoint {
    public String host;
    public int port;
    public long connectTimeout = 1000L * 120L;
    public long readTimeout = 1000L * 60L;
    public long writeTimeout = 1000L * 60L;
    public long pingInterval = 1000L * 30L;
    /**
     * Equal to Integer.MAX_VALUE.
     */
    public long maxFrameSize = 2147483647L;

    public Endpoint(String host, String port) {
        this.host = host != null ? host : "";
        try {
            this.port = Integer.parseInt(port);
        } catch (Throwable t) {
            // Any parse failure, including a null port string, leaves port 0, so getUrl then ends
            // in ':0/websocket'.
            this.port = 0;
        }
    }

    public final String getUrl() {
        return String.format("%s:%s/websocket", host, port);
    }

    @NonNull
    @Override
    public final String toString() {
        return host + ":" + port;
    }
}
