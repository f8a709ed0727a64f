package com.netease.newsreader.common.base.view;

/**
 * Receives playback position updates with a playing flag and returns a boolean.
 */
public interface TimedEventListener{
    public boolean onTimeUpdate(long currentPosition,boolean playing);

}
