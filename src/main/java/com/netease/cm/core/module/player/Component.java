package com.netease.cm.core.module.player;

import com.netease.cm.core.module.event.Event;

/**
 * A part attached to a player that hears the player's events.
 */
public interface Component {

    void attach(Player player);

    void detach();

    void onEvent(Event event);
}
