// Stand-in for the Honor ads identifier SDK; no package registry serves it. This device has no
// Honor identifier service, so asking for the id fails as the SDK does then.
package com.hihonor.ads.identifier;

import android.content.Context;

import java.io.IOException;

public class AdvertisingIdClient {
    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        throw new IOException("Honor identifier service not available");
    }

    public static final class Info {
        public String id;
        public boolean isLimit;
    }
}
