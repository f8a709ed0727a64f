/*
 * Callback for a TopBarHost that receives an upload event item of type T, a TopBarBuilder,
 * together with its TopBarConfig.
 */
package upload.listener;

import topbar.TopBarBuilder;

import ui.topbar.TopBarConfig;
import ui.topbar2.TopBarHost;

public interface UploadListener<T extends TopBarBuilder> extends TopBarHost {
    void onUploadEvent(T albumFile, TopBarConfig config);
}
