/*
 * Abstracts flinging a held view and checking whether it sits at its top.
 */
package ui.scroll;

import android.view.View;

public interface ScrollDelegate {
    void fling2(int dy, int step, int duration);//duration
    void setView(View view);
    boolean isAtTop();
}
