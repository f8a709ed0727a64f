/*
 * WebViewContainer for search results that reports offline resources as never available. Both
 * constructors pass straight through to the base container.
 */
package com.netease.newsreader.search.view;

import android.content.Context;
import android.util.AttributeSet;

import com.netease.sdk.view.WebViewContainer;

public class SearchResultNewWebView extends WebViewContainer {

    public SearchResultNewWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchResultNewWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean isOfflineResAvailable() {
        return false;
    }

}
