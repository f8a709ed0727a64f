// Stand-in for the one-pass (carrier) login SDK's ticket (vendor class, no package registry
// serves it).
package com.netease.loginapi.expose;

public class OnePassLoginTicket {

    private final String ticket;

    public OnePassLoginTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getTicket() {
        return ticket;
    }

    @Override
    public String toString() {
        return "OnePassLoginTicket";
    }
}
