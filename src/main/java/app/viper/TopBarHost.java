/*
 * A fragment component that receives events, refreshes its theme and builds a top bar.
 */
package app.viper;

import app.theme.ThemeRefreshable;
import topbar.SectionBuilder;

/**
 * 可创建顶栏的页面组件。
 */
public interface TopBarHost extends FragmentLifecycle, EventTarget, ThemeRefreshable {

    SectionBuilder createTopBar();

}
