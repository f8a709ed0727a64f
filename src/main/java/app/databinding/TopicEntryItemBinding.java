/*
 * Abstract binding for a topic entry row with a cover image, an icon, and name and count texts
 * inside a linear container, plus one bindable topic. The inflate pair builds
 * topic_entry_item_comp through the library and casts it to this type, and the constructor stores
 * the five views. A concrete subclass implements setTopic. No getter is provided, so the topic is
 * read only through the protected field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.community.modules.comment.api.data.TopicBean;
import com.netease.newsreader.common.base.view.ThemeTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.base.view.image.ThemeImageView;
import res.AppLayouts;

public abstract class TopicEntryItemBinding extends ViewDataBinding {

    // views
    @NonNull
    public final NTESImageView2 coverImage;
    @NonNull
    public final ThemeImageView iconImage;
    @NonNull
    public final ThemeTextView nameText;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final ThemeTextView countText;

    // variables
    @Bindable
    protected TopicBean topic;

    public static @NonNull TopicEntryItemBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Forwards to the overload below with the library's default component, which may be null.
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static @NonNull TopicEntryItemBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent, @Nullable Object bindingComponent) {
        // The result must be a subclass of this type, or the cast fails with ClassCastException.
        return (TopicEntryItemBinding) ViewDataBinding.inflateInternal(layoutInflater, AppLayouts.topic_entry_item_comp, viewGroup, attachToParent, bindingComponent);
    }

    /**
     * Parameters are in the same order as the field declarations, so each argument lands in the
     * field of the same name. nameText and countText share a type, so swapping them still
     * compiles.
     */
    protected TopicEntryItemBinding(Object bindingComponent, View root, int localFieldCount
            , com.netease.newsreader.common.base.view.image.NTESImageView2 coverImage
            , com.netease.newsreader.common.base.view.image.ThemeImageView iconImage
            , com.netease.newsreader.common.base.view.ThemeTextView nameText, android.widget.LinearLayout container
            , com.netease.newsreader.common.base.view.ThemeTextView countText) {
        super(bindingComponent, root, localFieldCount);
        this.coverImage = coverImage;
        this.iconImage = iconImage;
        this.nameText = nameText;
        this.container = container;
        this.countText = countText;
    }
    /**
     * Nullable, so implementations must accept a null topic.
     */
    public abstract void setTopic(@Nullable TopicBean topic);

}
