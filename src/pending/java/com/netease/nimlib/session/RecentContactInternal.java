/*
 * Internal interface for recent contacts that can report remote-read status.
 */
package com.netease.nimlib.session;

import com.netease.nimlib.annotation.Keep2;

@Keep2
public interface RecentContactInternal {

    @Keep2
    boolean isRemoteRead();
}
