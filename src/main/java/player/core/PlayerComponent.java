package player.core;

import android.view.View;

import androidx.annotation.Nullable;

import container.RecGameContainer;

/**
 * Components are attached to a PlayerHost and must release what they acquired when detach is
 * called.
 */
public interface PlayerComponent extends RecGameContainer {
    /**
     * 获取组件对应的View，可使用ViewStub延时加载
     *
     * @return 返回组件的View
     */
    View view();

    /**
     * 获取监听目标的Class对象
     *
     * @return 返回Class对象
     */
    @Nullable
    default Class getTargetClass() {
        // Defaults to no target class.
        return null;
    }

    /**
     * 处理事件
     *
     * @param eventType 事件的类型
     * @param args      事件的参数
     */
    void handleEvent(int eventType, Object args);

    /**
     * 注册具备一定的能力
     *
     * @param playerHost 超级管理者
     */
    void attach(PlayerHost playerHost);

    /**
     * 放弃接口的一切能力
     */
    void detach();
}
