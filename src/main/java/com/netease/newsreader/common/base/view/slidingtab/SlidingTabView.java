/*
 * A tab item that also exposes its title, a tag dot image and a fitted tag count text view.
 */
package com.netease.newsreader.common.base.view.slidingtab;

import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cm.ui.slidetablayout.TabItem;
import com.netease.newsreader.common.base.view.FitSizeTextView;

public interface SlidingTabView extends TabItem {
    TextView getTabTitleView();

    ImageView getTabTagDotView();

    FitSizeTextView getTabTagCountView();
}
