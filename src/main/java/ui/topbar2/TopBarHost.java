/*
 * Defines what a top-bar host must provide: a tag, a way to set its visibility, a way to reapply
 * its theme, and access to its own View.
 */
package ui.topbar2;

import android.view.View;

public interface TopBarHost {

    String getTopBarTag();

    void setVisibility(int visibility);

    void applyTheme();

    View getSelf();
}
