package start;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost and its tab specs run the framework's own code under Robolectric
 * (robolectric.properties names both). The built-in shadow calls the tab-change listener even when
 * the tab stays the same, which the framework does not; the home screen's tabs and its bound
 * selection then call each other forever.
 */
@Implements(TabHost.class)
public class FrameworkTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class FrameworkTabSpec {
    }
}
