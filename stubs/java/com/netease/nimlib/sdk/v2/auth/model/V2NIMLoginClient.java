// Stand-in for the IM SDK (vendor library, no package registry serves it): the members the app calls,
// working against the local server (see NIMClient).
package com.netease.nimlib.sdk.v2.auth.model;

/** A device signed in to the same account; the stand-in reports none. */
public class V2NIMLoginClient {
}
