/*
 * Binds an EmptyAndErrorBean to a four-view layout: an image, a title text, a subtitle text and a
 * plain LinearLayout root. setEntry (or setVariable with id 18) stores the bean and marks bit 0x1,
 * and invalidateAll marks bit 0x2. Either bit makes executeBindings read every bean property and
 * push it through EmptyAndErrorView and the library text and padding adapters. A null bean yields
 * zeros and nulls, which hides both the image and the title. Callers and executeBindings share the
 * flags only under the object lock.
 */
package app.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.netease.newsreader.chat.base.view.eview.EmptyAndErrorBean;
import com.netease.newsreader.chat.base.view.eview.EmptyAndErrorView;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public class EmptyAndErrorBinding extends EntryBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final LinearLayout mboundView0;
    // dirty flag
    private long mDirtyFlags = -1L;

    public EmptyAndErrorBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private EmptyAndErrorBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (MyTextView) bindings[3]
            , (NTESImageView2) bindings[1]
            , (MyTextView) bindings[2]
            );
        this.titleText.setTag(null);
        this.avatarImage.setTag(null);
        // The root is held here rather than passed to EntryBaseBinding, whose constructor receives
        // only the other three views.
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x2 marks a full refresh and 0x1 marks a new entry. executeBindings tests the
            // mask 0x3, so both lead to the same full rebind.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The bean is not observed, so changes made inside it do not trigger a rebind; only
        // setEntry or invalidateAll does.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 18 is the binding variable id of the entry
        if (18 == variableId) {
            // The cast throws ClassCastException if the value for this id is not an
            // EmptyAndErrorBean. A null value passes and clears the entry.
            setEntry((EmptyAndErrorBean) variable);
        }
        else {
            // Any other id is reported back as not set.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setEntry(@Nullable EmptyAndErrorBean Entry) {
        // Null is allowed; on the next rebind it turns every int into 0 and every string into
        // null.
        this.mEntry = Entry;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells property listeners of id 18 about the new entry, then requestRebind schedules
        // executeBindings.
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        int paddingTop = 0;
        int entryTextColor = 0;
        int entryButtonTextColor = 0;
        java.lang.String entryText = null;
        int entryImageIcon = 0;
        java.lang.String entryButtonText = null;
        boolean entryImageIconInt0 = false;
        boolean titleTextVisibilityTitleTextAndroidTextIsEmptyEntryButtonTextInt8 = false;
        // The entry is read once into a local, so every value below comes from the same bean even
        // if setEntry runs meanwhile.
        EmptyAndErrorBean entry = this.mEntry;
        int entryButtonBg = 0;
        int titleTextVisibility = 0;
        int avatarImageVisibility = 0;

        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Both bits share one mask, so there is no partial update: any change rereads all seven
        // properties.
        if ((dirtyFlags & 0x3L) != 0) {

                // Without a bean, every value keeps its default from above: ints are 0 and strings
                // are null.
                if (entry != null) {
                    // read entry.buttonTextColor
                    entryButtonTextColor = entry.getButtonTextColor();
                    // read entry.text
                    entryText = entry.getText();
                    // read entry.textColor
                    entryTextColor = entry.getTextColor();
                    // read entry.buttonBg
                    entryButtonBg = entry.getButtonBg();
                    // read entry.imageIcon
                    entryImageIcon = entry.getImageIcon();
                    // read entry.paddingTop
                    paddingTop = entry.getPaddingTop();
                    // read entry.buttonText
                    entryButtonText = entry.getButtonText();
                }


                // read entry.imageIcon > 0
                entryImageIconInt0 = (entryImageIcon) > (0);
            if((dirtyFlags & 0x3L) != 0) {
                if(entryImageIconInt0) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read android.text.TextUtils.isEmpty(entry.buttonText)
                titleTextVisibilityTitleTextAndroidTextIsEmptyEntryButtonTextInt8 = android.text.TextUtils.isEmpty(entryButtonText);
            if((dirtyFlags & 0x3L) != 0) {
                if(titleTextVisibilityTitleTextAndroidTextIsEmptyEntryButtonTextInt8) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
                // read entry.imageIcon > 0 ? View.VISIBLE : View.GONE
                avatarImageVisibility = entryImageIconInt0 ? android.view.View.VISIBLE : android.view.View.GONE;
                // read android.text.TextUtils.isEmpty(entry.buttonText) ? View.GONE : View.VISIBLE
                titleTextVisibility = titleTextVisibilityTitleTextAndroidTextIsEmptyEntryButtonTextInt8 ? android.view.View.GONE : android.view.View.VISIBLE;
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // titleText takes the button background, button text color and button text.
            // subtitleText takes the main text, its color and the top padding, so a null bean sets
            // a top padding of 0.
            EmptyAndErrorView.bindButtonBg(this.titleText, entryButtonBg);
            EmptyAndErrorView.bindTextColor(this.titleText, entryButtonTextColor);
            this.titleText.setVisibility(titleTextVisibility);
            this.avatarImage.setVisibility(avatarImageVisibility);
            EmptyAndErrorView.bindImageIcon(this.avatarImage, entryImageIcon);
            TextViewBindingAdapter.setText(this.subtitleText, entryText);
            EmptyAndErrorView.bindTextColor(this.subtitleText, entryTextColor);
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingTop(this.subtitleText, paddingTop);
            TextViewBindingAdapter.setText(this.titleText, entryButtonText);
        }
    }
}
