package app.page;

import android.app.Activity;
import android.os.Bundle;

/**
 * 页面宿主接口
 */
public interface PageHost {

    /**
     * 获取上下文
     */
    Activity getActivity();

    /**
     * 获取传递的参数
     */
    Bundle getArguments();

    /**
     * 用于关闭页面{@link PageHost}
     */
    void close();

    /**
     * 获取页面控制器
     */
    PageController getPageController();

}
