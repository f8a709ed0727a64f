/*
 * Collects the views of an item that shows a sender row (avatar, badge image, name, icon, time), a
 * markdown content view, a source line, a praise control and a count text. It holds only view
 * references, with no bindable data or inflate method, so the owner of the binding pushes content
 * into the views through these fields.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.chat.session.basic.view.markdown.MarkDownView;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.base.view.image.ThemeImageView;
import com.netease.newsreader.common.biz.praise.view.CommonPraiseView;

public abstract class MarkdownPraiseBinding extends ViewDataBinding {
    @NonNull
    public final NTESImageView2 avatarImage;
    @NonNull
    public final NTESImageView2 badgeImage;
    @NonNull
    public final MyTextView nameText;
    @NonNull
    public final ThemeImageView iconImage;
    @NonNull
    public final MyTextView timeText;
    @NonNull
    public final MarkDownView contentView;
    @NonNull
    public final MyTextView sourceText;
    @NonNull
    public final CommonPraiseView praiseView;
    @NonNull
    public final MyTextView countText;
    /**
     * The nine view arguments are assigned by position, so swapping two of the same type (for
     * example avatarImage and badgeImage, or nameText and timeText) compiles but wires the wrong
     * views.
     */
    protected MarkdownPraiseBinding(Object bindingComponent, View root, int localFieldCount,
            NTESImageView2 avatarImage, NTESImageView2 badgeImage, MyTextView nameText,
            ThemeImageView iconImage, MyTextView timeText, MarkDownView contentView,
            MyTextView sourceText, CommonPraiseView praiseView, MyTextView countText) {
        super(bindingComponent, root, localFieldCount);
        this.avatarImage = avatarImage;
        this.badgeImage = badgeImage;
        this.nameText = nameText;
        this.iconImage = iconImage;
        this.timeText = timeText;
        this.contentView = contentView;
        this.sourceText = sourceText;
        this.praiseView = praiseView;
        this.countText = countText;
    }

}
