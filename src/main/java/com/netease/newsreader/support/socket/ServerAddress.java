/*
 * Immutable endpoint whose parsing constructor never throws, so validity is checked afterwards
 * with isValid().
 */
package com.netease.newsreader.support.socket;

/**
 * Host and port of the socket server. The one-string form takes "host:port"; anything else gives
 * an empty host and port 0.
 */
public class ServerAddress {

    private final String ip;
    private final int port;

    public ServerAddress(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    public ServerAddress(String address) {
        String host = "";
        int p = 0;
        if (address != null && address.contains(":")) {
            String[] split = address.split(":");
            host = split.length > 1 ? split[0] : "";
            try {
                // A non-numeric port such as "h:abc" falls back to 0, and parts after a second
                // colon are ignored.
                p = split.length > 1 ? Integer.parseInt(split[1]) : 0;
            } catch (NumberFormatException e) {
                p = 0;
            }
        }
        this.ip = host;
        this.port = p;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    /**
     * A null ip, which only the two-argument constructor can produce, or a port of 0 or below
     * fails.
     */
    public boolean isValid() {
        return ip != null && !ip.isEmpty() && port > 0;
    }

    @Override
    public String toString() {
        return ip + ":" + port;
    }
}
