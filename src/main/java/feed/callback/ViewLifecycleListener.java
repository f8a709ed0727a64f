/*
 * Listener that follows a View: it hears visibility changes, new views to attach, pause and
 * destroy; LabelInfo2 pairs a title with a server key.
 */
package feed.callback;

import android.view.View;

/**
 * 和View关联的Listener
 */
public interface ViewLifecycleListener {

    /**
     * 更新当前是否对用户可见
     */
    void setVisibleToUser(boolean visibleToUser);

    /**
     * 附加一个新的View
     */
    void attachView(View viewGroup);

    void onPause();

    void onDestroy();

    interface LabelInfo2 {

        /**
         * 获取标签名
         */
        String getTitle();

        /**
         * 获取标签服务器键值
         */
        String getKey();

    }

}
