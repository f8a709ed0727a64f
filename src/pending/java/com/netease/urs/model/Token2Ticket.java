/*
 * Holds a ticket and builds from it a ticket-login URL on a fixed host. buildAuthorizedUrl reads
 * the current ticket and adds it to the URL without encoding, so the ticket must be set first.
 * Until that method runs, or when url or url2 is empty, getAuthorizedUrl returns an empty string.
 */
package com.netease.urs.model;

import com.netease.urs.annotation.SDKExport;
import com.netease.urs.CommonUtil;

import java.net.URLEncoder;

@SDKExport
public class Token2Ticket {

    private String ticket;
    private String authorizedUrl = "";

    public void buildAuthorizedUrl(String product, String url, String url2, String domains) {
        // Both URLs must be non-empty; otherwise authorizedUrl keeps its previous value.
        if (CommonUtil.isAllNotEmpty(url, url2)) {
            authorizedUrl = "https://reg.portal.example/services/ticketlogin?";
            authorizedUrl = authorizedUrl + ("ticket=" + ticket + "&");
            authorizedUrl = authorizedUrl + ("url=" + encode(url) + "&");
            authorizedUrl = authorizedUrl + ("url2=" + encode(url2) + "&");
            authorizedUrl = authorizedUrl + ("product=" + product + "&");
            // A null domains falls back to the fixed default host, which is added without
            // encoding.
            authorizedUrl = authorizedUrl + ("domains=" + (domains == null ? "portal.example" : encode(domains)));
        }
    }

    /**
     * Returns the UTF-8 form encoding of value; if encoding throws, the input comes back
     * unchanged, so a null value returns null.
     */
    String encode(String value) {
        try {
            value = URLEncoder.encode(value, "UTF-8");
        } catch (Exception ignored) {
        }
        return value;
    }

    public String getAuthorizedUrl() {
        return authorizedUrl;
    }

    public String getTicket() {
        return ticket;
    }

    @Override
    public String toString() {
        return "ticket : " + ticket + "\n authorizedUrl : " + authorizedUrl;
    }
}
