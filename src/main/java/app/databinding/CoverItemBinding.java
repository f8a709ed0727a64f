/*
 * Holds the five views of a cover item layout as public final fields, each assigned once in the
 * constructor. A subclass finds the views, casts them and passes them in together with the local
 * field count that ViewDataBinding needs.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;

public abstract class CoverItemBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.ImageView coverImage;
    @NonNull
    public final android.widget.LinearLayout container;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView nameText;
    @NonNull
    public final com.netease.newsreader.common.base.view.image.NTESImageView2 mediaImage;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView timeText;

    /**
     * The parameter order differs from the field order: mediaImage comes second and container
     * third. Callers must cast their slots to match the parameters, not the fields.
     */
    protected CoverItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView coverImage
        , com.netease.newsreader.common.base.view.image.NTESImageView2 mediaImage
        , android.widget.LinearLayout container
        , com.netease.newsreader.common.base.view.MyTextView nameText
        , com.netease.newsreader.common.base.view.MyTextView timeText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.coverImage = coverImage;
        this.container = container;
        this.nameText = nameText;
        this.mediaImage = mediaImage;
        this.timeText = timeText;
    }
}
