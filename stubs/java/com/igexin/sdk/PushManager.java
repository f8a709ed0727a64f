// Stand-in for the Getui push SDK, which no package registry serves. It delivers nothing: no
// client id is ever assigned.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
    }

    public void setGuardOptions(Context context, boolean foreground, boolean background) {
    }

    public void turnOnPush(Context context) {
    }

    public String getClientid(Context context) {
        return null;
    }
}
