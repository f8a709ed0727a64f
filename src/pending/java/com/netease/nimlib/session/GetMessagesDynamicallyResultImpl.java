/*
 * Immutable result pairing a list of messages with a reliability flag, both fixed at construction.
 */
package com.netease.nimlib.session;

import androidx.annotation.NonNull;

import com.netease.nimlib.sdk.msg.model.GetMessagesDynamicallyResult;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

public class GetMessagesDynamicallyResultImpl implements GetMessagesDynamicallyResult{

    private final boolean reliable;

    private final List<IMMessage> messages;

    public GetMessagesDynamicallyResultImpl(boolean reliable, @NonNull List<IMMessage> messages) {
        this.reliable = reliable;
        // The list is kept as given, so later changes by the creator show through getMessages.
        this.messages = messages;
    }

    @Override
    public List<IMMessage> getMessages() {
        return messages;
    }

    @Override
    public boolean isReliable() {
        return reliable;
    }
}
