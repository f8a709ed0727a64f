package com.netease.cm.core.module.player;

/**
 * What a player plays: its address, and the concrete source type behind it.
 */
public interface Source {

    /**
     * The media address handed to the player.
     */
    String value();

    <T> boolean is(Class<T> clazz);

    /**
     * This source as the given type, or null when it is not one.
     */
    <T> T as(Class<T> clazz);
}
