/*
 * Holds the views of an image browser: a LinearLayout container, a RatioByWidthImageView, an
 * ImagesBrowseIndicator and a SpeedRecyclerView. A subclass supplies them at construction. The
 * fields are final, so the same views stay bound for the binding's life, and no variables are
 * bound here.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.community.biz.reader.detail.views.images.ImagesBrowseIndicator;
import com.netease.community.modules.publishnew.hive.join.view.SpeedRecyclerView;
import com.netease.newsreader.common.base.view.image.RatioByWidthImageView;

public abstract class ImagesBrowseBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final RatioByWidthImageView imageView;
    @NonNull
    public final ImagesBrowseIndicator indicator;
    @NonNull
    public final SpeedRecyclerView recyclerView;

    protected ImagesBrowseBinding(Object component, View view, int localFieldCount, LinearLayout container, RatioByWidthImageView imageView, ImagesBrowseIndicator indicator, SpeedRecyclerView recyclerView) {
        super(component, view, localFieldCount);
        this.container = container;
        this.imageView = imageView;
        this.indicator = indicator;
        this.recyclerView = recyclerView;
    }
}
