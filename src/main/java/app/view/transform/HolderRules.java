/*
 * Abstract item rules: converter lists for transforms and for filters, plus a span size.
 */
package app.view.transform;

import java.util.List;

public abstract class HolderRules {
    public abstract List<HolderConverter> getTransforms();

    public abstract List<HolderConverter> getFilters();

    public abstract int getSpanSize();
}
