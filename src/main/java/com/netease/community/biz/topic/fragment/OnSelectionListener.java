/*
 * Single-method callback that receives a selected position as an int.
 */
package com.netease.community.biz.topic.fragment;

public interface OnSelectionListener {

    void onSelected(int position);
}
