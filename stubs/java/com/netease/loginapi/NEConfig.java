// Stand-in for the sign-in SDK's per-product configuration (the project's copy under src/pending
// needs the SDK's internals, which are not in the source). Holds the signed-in account of the
// stand-in sign-in in URSdk.
package com.netease.loginapi;

import java.util.UUID;

public class NEConfig {

    private final String product;
    private final String id = UUID.randomUUID().toString().replace("-", "");
    private volatile String ssn;
    private volatile String token;

    NEConfig(String product) {
        this.product = product;
    }

    public String getProduct() {
        return product;
    }

    /**
     * The app id given to this install for the product.
     */
    public String getId() {
        return id;
    }

    /**
     * The signed-in account's name, null when signed out.
     */
    public String getSSN() {
        return ssn;
    }

    /**
     * The signed-in account's token, null when signed out.
     */
    public String getToken() {
        return token;
    }

    void setLogin(String ssn, String token) {
        this.ssn = ssn;
        this.token = token;
    }
}
