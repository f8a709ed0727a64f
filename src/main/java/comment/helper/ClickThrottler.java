/*
 * Decides per view whether a click should be ignored because it came too soon after the last
 * accepted click on a view with the same id. Each accepted click stores its time in a map, and
 * later clicks are measured against that stored time. A rejected click does not update the time,
 * so fast repeated taps stay blocked until the full interval has passed since the last accepted
 * click.
 */
package comment.helper;

import android.view.View;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

/**
 * View点击时间间隔的控制器，用于防止重复点击事件的触发
 */
public class ClickThrottler {

    /**
     * Keyed by View.getId(), so different views that share an id also share one timestamp.
     */
    private Map<Integer, Long> lastClickTimes = new HashMap<>();
    private long intervalMillis;

    public ClickThrottler(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    /**
     * 判断目标View点击事件是否被过滤
     *
     * @param v 目标View
     * @return true 点击事件被过滤为过时的点击事件
     */
    public boolean isThrottled(@NonNull View v) {
        return isThrottledFor(v, intervalMillis);
    }

    /**
     * 判断目标View点击事件是否被过滤
     *
     * @param v 目标View
     * @return true 点击事件被过滤为过时的点击事件
     */
    public boolean isThrottledFor(@NonNull View v, @IntRange(from = 0) long intervalMillis) {
        long now = System.currentTimeMillis();
        boolean contains = lastClickTimes.containsKey(v.getId());

        // 这是一个新的视觉点击事件，存储该依据时间，然后返回点击事件继续处理
        if (!contains) {
            lastClickTimes.put(v.getId(), now);
            return false;
        }

        long lastClickTime = lastClickTimes.get(v.getId());

        // 连续快速点击触发返回连续点击事件被过滤
        boolean throttled = (now - lastClickTime) < intervalMillis;
        if (!throttled) {
            lastClickTimes.put(v.getId(), now);
        }

        return throttled;
    }

}
