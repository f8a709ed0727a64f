/*
 * Builds a BaseTopBarImpl for a context and fills it from a SectionBuilder in one call, so callers
 * receive a bar that is already populated.
 */
package ui.topbar;

import android.content.Context;

import com.netease.newsreader.common.base.view.topbar.impl.bar.BaseTopBarImpl;

import topbar.SectionBuilder;

public class TopBarFactory {
    public static BaseTopBarImpl createTopBar(Context context, SectionBuilder section) {
        BaseTopBarImpl topbar = new BaseTopBarImpl(context);
        topbar.setData(section);
        return topbar;
    }
}
