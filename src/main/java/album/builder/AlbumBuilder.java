/*
 * Launches the album picker with a config built from this builder's title, column count, limit and
 * preselected files. start hands an anonymous AlbumConfig to AlbumLauncher. Its getters read the
 * builder's fields through the enclosing instance each time they are called, so they return
 * current values rather than values copied at start. Chosen files come back through the action
 * callback, which forwards them to the result callback, while the config's result-callback slot
 * receives the String-typed cancel callback.
 */
package album.builder;

import android.content.Context;

import com.netease.newsreader.common.album.AlbumFile;
import com.netease.newsreader.common.album.Callback2;
import com.netease.newsreader.common.album.app.albumnew.AlbumConfig;
import com.netease.newsreader.common.album.app.albumnew.AlbumLauncher;

import java.util.List;

import callback.ActionCallback;
import widget.AlbumWidget;

public class AlbumBuilder extends LimitedListBuilder<AlbumBuilder, AlbumFile, String, AlbumFile> {

    /**
     * 构造
     */
    public AlbumBuilder(Context context) {
        super(context);
    }

    /**
     * Defaults to 2 columns. start passes this field to the album config.
     */
    private int columnCount = 2;

    public AlbumBuilder setColumnCount(int columnCount) {
        this.columnCount = columnCount;
        return this;
    }

    public final AlbumBuilder setOnSelectListener(com.netease.newsreader.common.album.AlbumCallback<AlbumFile> callback) {
        return this;
    }

    /**
     * 启动相册
     */
    public void start() {
        AlbumLauncher.INSTANCE.launch(this.context, new AlbumConfig() {
            @Override
            public AlbumWidget getWidget() {
                return storage;
            }

            @Override
            public String getTitle() {
                return title;
            }

            @Override
            public int getColumnCount() {
                return columnCount;
            }

            @Override
            public int getMaxCount() {
                return limit;
            }

            @Override
            public List<AlbumFile> getCheckedFiles() {
                return checkedValue;
            }

            @Override
            public Callback2<String> getResultCallback() {
                return cancelCallback;
            }

            @Override
            public ActionCallback<Integer, List<AlbumFile>, Boolean> getActionCallback() {
                // Ignores the Integer argument and forwards the list; resultCallback is called
                // without a null check, so it must be set before a selection arrives.
                return (item, value) -> {
                    resultCallback.onResult(value);
                    return true;
                };
            }
        });
    }
}
