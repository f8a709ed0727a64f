// Stand-in for the Honor push SDK's message entity type; no package registry serves the SDK.
package com.hihonor.push.framework.aidl;

public interface IMessageEntity {
}
