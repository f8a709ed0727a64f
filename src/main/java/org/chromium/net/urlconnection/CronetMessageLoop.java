package org.chromium.net.urlconnection;

import java.io.IOException;

/** {@link MessageLoop} that loops with the connect timeout when one is set. */
public class CronetMessageLoop extends MessageLoop {
    private int mConnectTimeout;

    @Override
    public void loop() throws IOException {
        // Any timeout of zero or below counts as unset, and the loop then runs without a limit.
        if (mConnectTimeout > 0) {
            loop(mConnectTimeout);
        } else {
            super.loop();
        }
    }
}
