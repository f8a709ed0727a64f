/*
 * Callback that receives a single float angle value through onChange.
 */
package com.netease.community.modules.edit.image.crop.view;

public interface AngleChangeListener {
    void onChange(float angle);
}
