/*
 * Contract for player overlays that take gesture listeners, expose a footer container and a root
 * view. Every callback except long press defaults to doing nothing.
 */
package com.netease.community.modules.video.immersive.components;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import player.core.PlayerComponent;

/**
 * 和Player框架相关的沉浸式浮层
 */
public interface ImmersiveComponent extends PlayerComponent {
    /**
     * 处理消息的子层建议继承自ImmersiveGestureListener
     */
    void addGestureListener(GestureListener listener);

    ViewGroup getFooter();

    interface GestureListener {

        default void onSingleTap(MotionEvent e) {
        }

        default void onActionUp(MotionEvent e) {
        }

        /**
         * Has no default body, so every listener must handle long presses.
         */
        void onLongPress(MotionEvent e);

        //onScroll传递GestureDetector原始的参数
        default void onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
        }
    }

    View getImmersiveRootView();
}
