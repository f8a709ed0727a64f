/*
 * Exposes amount, title and count accessors, and each of them throws NullPointerException when
 * called.
 */
package app.pay;

import java.math.BigDecimal;

public class PayInfo {

    public BigDecimal getAmount() {
        throw null;
    }

    public String getTitle() {
        throw null;
    }

    public Integer getCount() {
        throw null;
    }
}
