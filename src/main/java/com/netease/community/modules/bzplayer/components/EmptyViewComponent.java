/*
 * A player component that is only a blank View sized to match its parent. It ignores every event,
 * does nothing on attach or detach, and returns itself as its view, so it fills a slot in the
 * player without drawing anything or reacting.
 */
package com.netease.community.modules.bzplayer.components;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import player.core.PlayerComponent;
import player.core.PlayerHost;

public class EmptyViewComponent extends View implements PlayerComponent {
    private ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
    public EmptyViewComponent(Context context) {
        super(context);
        setLayoutParams(layoutParams);
    }

    @Override
    public void handleEvent(int type, Object object) {

    }

    @Override
    public void detach() {

    }

    @Override
    public void attach(PlayerHost host) {

    }

    @Override
    public View view() {
        return this;
    }
}
