// Stand-in for the IM SDK (vendor library, no package registry serves it): the members the app calls,
// working against the local server (see NIMClient).
package com.netease.nimlib.sdk.v2.auth.model;

/** Why the account was signed out by another device; the stand-in never signs one out. */
public class V2NIMKickedOfflineDetail {
}
