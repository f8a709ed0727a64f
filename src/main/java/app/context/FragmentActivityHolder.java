/*
 * Process-wide singleton that holds one FragmentActivity reference, set by setActivity and dropped
 * by clearActivity. getInstance uses double-checked locking on a volatile field, so only one
 * holder is created even when threads race.
 */
package app.context;

import com.netease.newsreader.common.base.activity.FragmentActivity;

public class FragmentActivityHolder {
    private static volatile FragmentActivityHolder instance;
    private FragmentActivity activity;

    private FragmentActivityHolder() {
    }

    public static FragmentActivityHolder getInstance() {
        if (instance == null) {
            synchronized (FragmentActivityHolder.class) {
                if (instance == null) {
                    instance = new FragmentActivityHolder();
                }
            }
        }
        return instance;
    }

    public void clearActivity() {
        activity = null;
    }

    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }
}
