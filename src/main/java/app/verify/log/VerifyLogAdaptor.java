/*
 * Singleton LogAdaptor built with "ServiceVerifyKit" and 1; VerifyLogger sends messages through
 * it.
 */
package app.verify.log;

import com.huawei.appgallery.log.LogAdaptor;

public class VerifyLogAdaptor extends LogAdaptor {

    public static final VerifyLogAdaptor INSTANCE = new VerifyLogAdaptor();

    private VerifyLogAdaptor() {
        super("ServiceVerifyKit", 1);
    }
}
