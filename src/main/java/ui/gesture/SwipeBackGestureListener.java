/*
 * Sorts a touch gesture into a horizontal slide, a vertical scroll, or a back or left fling, and
 * forwards each one to the host activity. onDown clears the direction flags and records the down
 * point. onScroll updates the flags on every move and calls the activity's slide or vertical
 * handler. onFling acts only when neither isHorizontal nor isVertical was set during the gesture,
 * so the flags must be reset by onDown at the start of each gesture.
 */
package ui.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.netease.newsreader.common.base.activity.FragmentActivity;

/**
 * 处理水平或垂直滑动事件
 *
 */
public class SwipeBackGestureListener extends GestureDetector.SimpleOnGestureListener {
    private boolean isHorizontal;//水平滑动
    private boolean isVertical;//垂直滑动
    /**
     * Set while the down point lies in the activity's swipe zone and no move has yet shown
     * vertical dominance.
     */
    private boolean maybeHorizontal;

    private float downX;
    private float downY;

    private FragmentActivity activity;
    private final float minDragDistance;
    private final float minFlingVelocity;

    public SwipeBackGestureListener(final FragmentActivity activity) {
        this.activity = activity;
        ViewConfiguration configuration = ViewConfiguration.get(activity);
        // 50 dp converted to pixels, e.g. 150 px at density 3.
        minDragDistance = 50.0f * activity.getResources().getDisplayMetrics().density;
        // Three times the platform's scaled minimum fling velocity, so only fast flicks count.
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 3;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        isHorizontal = false;
        isVertical = false;
        maybeHorizontal = false;
        downX = e.getX();
        downY = e.getY();
        return super.onDown(e);
    }

    /**
     * 处理侧滑回退
     *
     * @param e1
     * @param e2
     * @param velocityX
     * @param velocityY
     * @return true 如果消费了事件，否则返回false
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean result = false;
        //横向滑动速度及距离超过阈值，并且速度横向>纵向则处理，否则返回false
        if (!isVertical && !isHorizontal && e1 != null && e2 != null) {
            //计算横向移动的距离绝对值
            final float xDistance = Math.abs(e2.getX() - e1.getX());
            //判断横向移动距离及速度是否满足要求
            if (xDistance > minDragDistance
                    && Math.abs(velocityX) > Math.abs(velocityY)
                    && Math.abs(velocityX) > minFlingVelocity) {
                // A rightward fling goes to the back handler and a leftward one to onLeftFling;
                // the activity's return value becomes the consumed result.
                if (velocityX > 0) {//向右滑动
                    result = activity.handleBackEvent(e1, e2);
                } else {//向左滑动
                    result = activity.onLeftFling();
                }
            }
        }
        return result;
    }

    /**
     * 1. 如果侧滑已锁定，则触发水平滚动
     * 2. 按下点在侧滑区域内时标记可能为水平滑动，并尝试锁定垂直方向
     * 3. 如果垂直锁定则触发垂直滚动
     * 4. 否则触发水平滚动，dy*1.25f > dx 时标记为水平滑动
     *
     * @param e1        e1
     * @param e2        e2
     * @param distanceX distanceX
     * @param distanceY distanceY
     * @return 始终返回false
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // While the slide is locked, every move is handled as horizontal and isVertical is
        // cleared.
        if (activity.isSlideLocked()) {
            isVertical = false;
            maybeHorizontal = false;
            isHorizontal = true;
            activity.onSlideScroll(true, e1, e2, distanceX);
            return false;
        }
        if (!isVertical && !maybeHorizontal && activity.isInSwipeZone(downX, downY)) {//判断在被滚动的slideScene内
            maybeHorizontal = true;
        }
        //如果可能是水平滚动，尝试锁定为垂直滚动，通过判断dx,dy结果来设置
        if (maybeHorizontal && !isVertical) {
            // A move with more vertical than horizontal travel locks the gesture as vertical until
            // the next onDown. A more horizontal move clears maybeHorizontal, which the zone check
            // above sets again on the next move, and equal travel changes nothing.
            if (Math.abs(distanceY) > Math.abs(distanceX)) {
                isVertical = true;//垂直滚动
            } else if (Math.abs(distanceX) > Math.abs(distanceY)) {
                maybeHorizontal = false;
            }
        }
        //垂直锁定时触发垂直滚动，否则触发水平滚动
        if (isVertical) {
            activity.onVerticalScroll(e1, e2, distanceY);
        } else {
            // isHorizontal is set once vertical travel times 1.25 exceeds horizontal travel, e.g.
            // dx 10 and dy 9 give 11.25 > 10, and it then stays set for the rest of the gesture.
            if (Math.abs(distanceY) * 1.25f > Math.abs(distanceX)) {
                isHorizontal = true;
            }
            activity.onSlideScroll(isHorizontal, e1, e2, distanceX);
        }
        // Returning false leaves the scroll events unconsumed.
        return false;
    }
}
