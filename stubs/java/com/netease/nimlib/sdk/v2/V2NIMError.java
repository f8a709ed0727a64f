// Stand-in for the IM SDK (vendor library, no package registry serves it): the members the app calls,
// working against the local server (see NIMClient).
package com.netease.nimlib.sdk.v2;

import java.util.Map;

public interface V2NIMError {
    int getCode();

    String getDesc();

    Map<String, Object> getDetail();
}
