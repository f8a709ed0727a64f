// Stand-in for the Getui push SDK's command result; no package registry serves the SDK.
package com.igexin.sdk.message;

public class GTCmdMessage {
}
