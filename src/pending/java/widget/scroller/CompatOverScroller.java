/*
 * Implements BaseScroller on top of an android.widget.OverScroller created from the given context.
 * fling, forceFinished, getCurrX, getCurrY and isFinished forward straight to it. OverScroller
 * updates its current position only when computeScrollOffset is called. This class does not
 * override that call; the API 14 subclass forwards it through the protected scroller field.
 */
package widget.scroller;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.widget.OverScroller;

/**
 * 基于OverScroller实现的滑动
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class CompatOverScroller extends BaseScroller {

    private boolean flingPending = false;
    protected final OverScroller scroller;


    public CompatOverScroller(Context context) {
        scroller = new OverScroller(context);
    }

    @Override
    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY) {
        scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, overX, overY);
    }

    @Override
    public void forceFinished(boolean finished) {
        scroller.forceFinished(finished);
    }

    @Override
    public int getCurrX() {
        return scroller.getCurrX();
    }

    @Override
    public int getCurrY() {
        return scroller.getCurrY();
    }

    @Override
    public boolean isFinished() {
        return scroller.isFinished();
    }
}
