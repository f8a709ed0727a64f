/*
 * A TabWidget that gives each added tab a click listener, which reports the tab's index to one
 * TabSelectionListener. NTTabHost.setup installs that listener.
 */
package com.netease.cm.ui.tabhost;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabWidget;

public class NTTabWidget extends TabWidget {
    /**
     * Package-private, so only code in this package, such as NTTabHost, can implement it.
     */
    interface TabSelectionListener {
        public void onTabSelected(int tabIndex, boolean clicked);
    }

    private TabSelectionListener tabSelectionListener;

    public NTTabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child) {
        super.addView(child);
        // The index is taken as the tab count minus 1, which assumes the child was just appended
        // last. Setting the listener replaces any click listener the child already had.
        child.setOnClickListener(new TabClickListener(this.getTabCount() - 1));
    }

    public void setTabSelectionListener(TabSelectionListener listener) {
        tabSelectionListener = listener;
    }

    private class TabClickListener implements OnClickListener {

        private final int index;

        private TabClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            // Clicks are ignored until a listener is set.
            if (tabSelectionListener != null) {
                tabSelectionListener.onTabSelected(index, true);
            }
        }
    }
}
