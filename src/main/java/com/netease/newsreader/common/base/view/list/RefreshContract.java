/*
 * Contract for a list container that holds a RecyclerView at an adjustable top offset, with a
 * prompt area above it. Callers can set the refresh threshold, prompt text, prompt text size and
 * theme, and can attach a sticky header adapter. RefreshView implements it.
 */
package com.netease.newsreader.common.base.view.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.theme.ThemeSetter;

public interface RefreshContract {
    void setStickyHeaderViewAdapter(RefreshView.StickyHeaderAdapter headerAdapter);

    void setRecyclerViewTop(int y);

    int getRecyclerViewTop();

    RecyclerView getRecyclerView();

    void setRefreshThreshold(int refreshThreshold);

    boolean hasRecyclerViewTop();

    void resetPromptView();

    void applyTheme(ThemeSetter setter);

    void setPromptTextSize(float portraitSize);

    int getPromptViewHeight();

    void setPromptText(String promptText);

    View getView();
}
