// Stand-in for the IM SDK (vendor library, no package registry serves it): the members the app calls,
// working against the local server (see NIMClient).
package com.netease.nimlib.sdk.v2.message;

/** A message's attachment; a custom message carries its body as the raw text. */
public interface V2NIMMessageAttachment {
    String getRaw();
}
