/*
 * Abstract holder for a crop screen's views: a crop view, an image list, an option container and
 * three text views. The protected constructor, called by a subclass, stores each view once in a
 * public final field.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.sdk.editor.img.crop.UCropView;

public abstract class CropLayoutBinding3 extends ViewDataBinding {

    @NonNull
    public final MyTextView footerText;
    @NonNull
    public final MyTextView hintText;
    @NonNull
    public final RecyclerView imageList;
    @NonNull
    public final LinearLayout optContainer;
    @NonNull
    public final UCropView myCropView;
    @NonNull
    public final MyTextView titleText;

    protected CropLayoutBinding3(Object bindingComponent, View root, int localFieldCount
        , MyTextView footerText
        , UCropView myCropView
        , MyTextView hintText
        , LinearLayout optContainer
        , RecyclerView imageList
        , MyTextView titleText
    ) {
        // Parameters come in a different order from the fields. Because three parameters are
        // MyTextView, passing those in the wrong order still compiles.
        super(bindingComponent, root, localFieldCount);
        this.footerText = footerText;
        this.myCropView = myCropView;
        this.hintText = hintText;
        this.optContainer = optContainer;
        this.imageList = imageList;
        this.titleText = titleText;
    }

}
