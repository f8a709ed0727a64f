package com.netease.newsreader.common.base.view;

/**
 * Lets an object receive a float ratio through a single setter.
 */
public interface RatioAware {
    public void setRatio(float ratio);
}
