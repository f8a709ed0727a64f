/*
 * A mutable holder for three values of independent types, with value-based equality and hashing
 * over all three fields, so it can serve as a map key or set element.
 */
package model;

import com.netease.cm.core.utils.DataUtils;

public class Triple2<Header, Data, Footer> {
    public Header header;
    public Data data;
    public Footer footer;

    public Triple2() {
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof Triple2)) {
            return false;
        } else {
            try {
                Triple2<?, ?, ?> another = (Triple2)obj;
                return DataUtils.isEqual(this.header, another.header) && DataUtils.isEqual(this.data, another.data) && DataUtils.isEqual(this.footer, another.footer);
            } catch (ClassCastException e) {
                return false;
            }
        }
    }

    @Override
    public int hashCode() {
        // This uses the usual 17/31 combination, and a null field adds 0, so an all-null triple
        // hashes to 17·31·31·31 = 506447.
        int hashResult = 17;
        hashResult = 31 * hashResult + (this.header == null ? 0 : this.header.hashCode());
        hashResult = 31 * hashResult + (this.data == null ? 0 : this.data.hashCode());
        hashResult = 31 * hashResult + (this.footer == null ? 0 : this.footer.hashCode());
        return hashResult;
    }
}
