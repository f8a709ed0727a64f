// Stand-in for the SkyNet long-link SDK's message bean marker; no package registry serves the SDK.
package com.netease.skynet;

public interface ISkyNetBean {
}
