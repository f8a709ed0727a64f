/*
 * An abstract binding that keeps five child views in final fields filled by a subclass
 * constructor: three MyTextViews, a ThemeImageView and an NTESImageView2.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.base.view.image.ThemeImageView;

public abstract class ImageTextBinding5 extends ViewDataBinding {

    @NonNull
    public final NTESImageView2 coverImage;

    @NonNull
    public final MyTextView footerView;

    @NonNull
    public final ThemeImageView thumbImage;

    @NonNull
    public final MyTextView titleView;

    @NonNull
    public final MyTextView subtitleView;

    /**
     * The MyTextView parameters are 1st, 4th and 5th (titleView, subtitleView, footerView), so
     * swapping them compiles but assigns the wrong field. The parameter order also differs from
     * the field declaration order.
     */
    protected ImageTextBinding5(Object o, View view, int localFieldCount, MyTextView titleView, ThemeImageView thumbImage, NTESImageView2 coverImage, MyTextView subtitleView, MyTextView footerView) {
        super(o, view, localFieldCount);
        this.titleView = titleView;
        this.thumbImage = thumbImage;
        this.coverImage = coverImage;
        this.subtitleView = subtitleView;
        this.footerView = footerView;
    }
}
