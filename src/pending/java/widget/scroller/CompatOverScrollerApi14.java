/*
 * Adds computeScrollOffset, forwarded to the inherited OverScroller. It advances the position
 * returned by getCurrX and getCurrY and returns false once scrolling has ended.
 */
package widget.scroller;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class CompatOverScrollerApi14 extends CompatOverScroller {

    public CompatOverScrollerApi14(Context context) {
        super(context);
    }

    @Override
    public boolean computeScrollOffset() {
        return scroller.computeScrollOffset();
    }
}
