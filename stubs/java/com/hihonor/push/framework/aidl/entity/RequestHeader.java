// Stand-in for the Honor push SDK's request header; no package registry serves the SDK.
package com.hihonor.push.framework.aidl.entity;

public class RequestHeader {
}
