/*
 * Collects display settings (title, subtitle, hint, enabled flag) and two callbacks, one taking a
 * path string and one taking CameraResultData, through chained setters that return the subclass
 * type Returner. Nothing in this class reads the values; the setters only store them.
 */
package album.builder;

import android.content.Context;

import androidx.annotation.Nullable;

import com.netease.newsreader.common.album.CameraResultData;
import com.netease.newsreader.common.album.Callback2;

public abstract class AlbumConfigBase<Returner extends AlbumConfigBase> {
    /**
     * Starts true, so a config is enabled unless setEnabled(false) is called.
     */
    boolean enabled = true;
    String title;
    String subtitle;
    String hint;
    Context context;
    Callback2<String> pathCallback;
    Callback2<CameraResultData> filterCallback;

    public AlbumConfigBase(Context context) {
        this.context = context;
    }

    public final Returner setTitle(String title) {
        this.title = title;
        return (Returner) this;
    }

    /**
     * Unlike setTitle and the two callback setters, this setter and the next two are not final, so
     * a subclass may override them.
     */
    public Returner setSubtitle(@Nullable String subtitle) {
        this.subtitle = subtitle;
        return (Returner) this;
    }

    public Returner setHint(@Nullable String hint) {
        this.hint = hint;
        return (Returner) this;
    }

    public Returner setEnabled(boolean enabled) {
        this.enabled = enabled;
        return (Returner) this;
    }

    public final Returner setPathCallback(Callback2<String> pathCallback) {
        this.pathCallback = pathCallback;
        return (Returner) this;
    }

    public final Returner setFilterCallback(Callback2<CameraResultData> filterCallback) {
        this.filterCallback = filterCallback;
        return (Returner) this;
    }
}
