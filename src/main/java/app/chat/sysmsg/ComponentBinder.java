/*
 * Binds one card part from data with an optional action, and re-themes it.
 */
package app.chat.sysmsg;

import functional.Action0;

public interface ComponentBinder<D> {

    void bind(D data, Action0 action0);

    void applyTheme();
}
