/*
 * Top bar host that renders a section of type T using a config.
 */
package app.list.render;

import ui.topbar.TopBarConfig;
import ui.topbar2.TopBarHost;
import topbar.ComponentSection;

public interface Renderer2<T extends ComponentSection> extends TopBarHost {
    void render(T data, TopBarConfig configCache);
}
