/*
 * Asynchronous ticket and token operations, each reporting to a URSCallback: checking a token,
 * getting a security center URL, building a web login URL from a ticket with an optional token and
 * included URLs, and exchanging a token for a ticket.
 */
package com.netease.urs;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.urs.export.URSCallback;
import com.netease.urs.model.CheckTokenResult;
import com.netease.urs.model.Token2Ticket;

public interface TicketApi {

    void checkToken(@NonNull String token, URSCallback<CheckTokenResult> callback);

    void getMobileSecureCenterUrl(String ticket, String token, URSCallback<String> callback);

    void getWebLoginUrl(@NonNull String ticket, @Nullable String token, @Nullable String short_included_url, @Nullable String full_included_url, URSCallback<Token2Ticket> callback);

    void requestTicketByToken(@NonNull String token, URSCallback<Token2Ticket> callback);
}
