/*
 * Shows a list of ContentInfo as one of four view groups chosen by list size: an empty image, a
 * single image, a two-image row, or a three-image row with a count text once the list passes three
 * items. setContentList stores the list, raises bit 0x1 and requests a rebind. executeBindings
 * takes and clears the flags under the lock, then sets extra bits in its local copy. Those bits
 * decide which size checks run and which list items are read, and the views then get their
 * visibilities and items.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import albumlayout.ContentRatios;

import com.netease.newsreader.chat.album.bean.ContentInfo;
import com.netease.newsreader.chat.session.basic.view.IMAlbumUploadMarkedImgComp;

import java.util.List;

public class AlbumUploadBinding2 extends AlbumUploadImgBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // With no id map, all eleven views are located through their binding tags.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.FrameLayout rootFrame;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView emptyImage;
    @NonNull
    private final com.netease.newsreader.common.base.view.MyTextView countText;
    @NonNull
    private final com.netease.newsreader.chat.session.basic.view.IMAlbumUploadMarkedImgComp singleImage;
    @NonNull
    private final android.widget.LinearLayout doubleImageLayout;
    @NonNull
    private final com.netease.newsreader.chat.session.basic.view.IMAlbumUploadMarkedImgComp doubleFirstImage;
    @NonNull
    private final com.netease.newsreader.chat.session.basic.view.IMAlbumUploadMarkedImgComp doubleSecondImage;
    @NonNull
    private final com.netease.newsreader.chat.session.basic.view.IMAlbumUploadMarkedImgComp tripleFirstImage;
    @NonNull
    private final com.netease.newsreader.chat.session.basic.view.IMAlbumUploadMarkedImgComp tripleSecondImage;
    @NonNull
    private final com.netease.newsreader.chat.session.basic.view.IMAlbumUploadMarkedImgComp tripleThirdImage;

    public AlbumUploadBinding2(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots: slot 0 is the root frame, and slot 6 goes to the superclass.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private AlbumUploadBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[6]
            );
        // This superclass view is the three-image row, shown for three or more items.
        this.rootLayout.setTag(null);
        this.rootFrame = (android.widget.FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        this.emptyImage = (androidx.appcompat.widget.AppCompatImageView) bindings[1];
        this.emptyImage.setTag(null);
        this.countText = (com.netease.newsreader.common.base.view.MyTextView) bindings[10];
        this.countText.setTag(null);
        this.singleImage = (com.netease.newsreader.chat.session.basic.view.IMAlbumUploadMarkedImgComp) bindings[2];
        this.singleImage.setTag(null);
        this.doubleImageLayout = (android.widget.LinearLayout) bindings[3];
        this.doubleImageLayout.setTag(null);
        this.doubleFirstImage = (com.netease.newsreader.chat.session.basic.view.IMAlbumUploadMarkedImgComp) bindings[4];
        this.doubleFirstImage.setTag(null);
        this.doubleSecondImage = (com.netease.newsreader.chat.session.basic.view.IMAlbumUploadMarkedImgComp) bindings[5];
        this.doubleSecondImage.setTag(null);
        this.tripleFirstImage = (com.netease.newsreader.chat.session.basic.view.IMAlbumUploadMarkedImgComp) bindings[7];
        this.tripleFirstImage.setTag(null);
        this.tripleSecondImage = (com.netease.newsreader.chat.session.basic.view.IMAlbumUploadMarkedImgComp) bindings[8];
        this.tripleSecondImage.setTag(null);
        this.tripleThirdImage = (com.netease.newsreader.chat.session.basic.view.IMAlbumUploadMarkedImgComp) bindings[9];
        this.tripleThirdImage.setTag(null);
        setRootTag(root);
        // This runs before any list is set, so the first pass sees a null list and shows only the
        // empty image.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 means rebind everything and 0x1 is left for setContentList; the 0x3 masks in
                // executeBindings catch both.
                mDirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 12 is the only variable; any other id returns false and changes nothing.
        if (12 == variableId) {
            setContentList((java.util.List<com.netease.newsreader.chat.album.bean.ContentInfo>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setContentList(@Nullable java.util.List<com.netease.newsreader.chat.album.bean.ContentInfo> ContentList) {
        // The list is kept by reference and nothing observes it, so changes made inside it appear
        // only after another set or invalidateAll.
        this.mContentList = ContentList;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Copying and then zeroing under the lock means a setter that runs during the pass
            // leaves its bit for the next pass instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        List<ContentInfo> contentList = this.mContentList;
        // the extra flag bits select which size checks run and which items are read
        long listDirty = dirtyFlags & 0x3L;
        boolean contentListNotNull;
        String countLabel;
        boolean contentListNull;
        // Work below happens only when the list changed or everything was invalidated.
        if (listDirty != 0L) {
            contentListNotNull = contentList != null;
            // The label is shown only when the list holds more than three items.
            countLabel = ContentRatios.overflowLabel(contentList);
            contentListNull = contentList == null;
            if (listDirty != 0L) {
                // A non-null list sets 0x80, 0x800, 0x20000 and 0x800000, which enable the single,
                // overflow, triple and double size checks below; the null alternative sets bits
                // nothing reads.
                dirtyFlags |= contentListNotNull ? 8521856L : 4260928L;
            }
            if ((dirtyFlags & 0x3L) != 0L) {
                // Bit 0x4000000 enables the empty-size check for a non-null list; a null list gets
                // 0x8000000, which nothing reads, and is made empty further down.
                if (contentListNull) {
                    dirtyFlags |= 0x8000000L;
                } else {
                    dirtyFlags |= 0x4000000L;
                }
            }
        } else {
            contentListNotNull = false;
            contentListNull = false;
            countLabel = null;
        }
        boolean isSingle;
        boolean isDouble;
        boolean isEmpty;
        boolean isTriple;
        boolean isOverflow;
        if ((dirtyFlags & 0x4820880L) != 0L) {
            // For example, size 3 gives isTriple true and isOverflow false, while size 5 gives
            // both true; size 0 gives only isEmpty.
            int size = contentList != null ? contentList.size() : 0;
            isSingle = (dirtyFlags & 0x80L) != 0L && size == 1;
            isDouble = (dirtyFlags & 0x800000L) != 0L && size == 2;
            isEmpty = (dirtyFlags & 0x4000000L) != 0L && size == 0;
            isTriple = (dirtyFlags & 0x20000L) != 0L && size >= 3;
            isOverflow = (dirtyFlags & 0x800L) != 0L && size > 3;
        } else {
            isSingle = false;
            isDouble = false;
            isEmpty = false;
            isTriple = false;
            isOverflow = false;
        }
        long visibilityDirty = dirtyFlags & 0x3L;
        int emptyVisibility;
        int singleVisibility;
        int overflowVisibility;
        int tripleVisibility;
        int doubleVisibility;
        if (visibilityDirty != 0L) {
            // A null list is forced into the empty case: every group flag is false and isEmpty is
            // true.
            if (!contentListNotNull) {
                isSingle = false;
                isOverflow = false;
                isTriple = false;
                isDouble = false;
            }
            if (contentListNull) {
                isEmpty = true;
            }
            if (visibilityDirty != 0L) {
                // Bit 0x200, set in the single case, allows item 0 to be read.
                dirtyFlags |= isSingle ? 2147484160L : 1073742080L;
            }
            if ((dirtyFlags & 0x3L) != 0L) {
                dirtyFlags |= isOverflow ? 32768L : 16384L;
            }
            if ((dirtyFlags & 0x3L) != 0L) {
                // In the triple case this sets 0x2000000, 0x8 and 0x80000, which allow items 0, 1
                // and 2 to be read.
                dirtyFlags |= isTriple ? 34078760L : 17039380L;
            }
            if ((dirtyFlags & 0x3L) != 0L) {
                // In the double case this sets 0x2000 and 0x200000000, which allow items 0 and 1
                // to be read; the false-side constants of these checks set bits nothing reads.
                dirtyFlags |= isDouble ? 8592039936L : 4296019968L;
            }
            if ((dirtyFlags & 0x3L) != 0L) {
                dirtyFlags |= isEmpty ? 536870912L : 268435456L;
            }
            singleVisibility = isSingle ? View.VISIBLE : View.GONE;
            overflowVisibility = isOverflow ? View.VISIBLE : View.GONE;
            tripleVisibility = isTriple ? View.VISIBLE : View.GONE;
            doubleVisibility = isDouble ? View.VISIBLE : View.GONE;
            emptyVisibility = isEmpty ? View.VISIBLE : View.GONE;
        } else {
            // These zero defaults are never applied, because the view updates below run under the
            // same 0x3 condition.
            emptyVisibility = 0;
            singleVisibility = 0;
            overflowVisibility = 0;
            tripleVisibility = 0;
            doubleVisibility = 0;
            isSingle = false;
            isDouble = false;
            isTriple = false;
        }
        // An item is read only when the chosen group needs it, so get never passes the list's end.
        // For a two-item list, the bits for get(0) and get(1) are set but 0x80000 is not, so
        // get(2) is skipped.
        ContentInfo firstItem = (dirtyFlags & 0x2002200L) != 0L && contentList != null ? contentList.get(0) : null;
        ContentInfo secondItem = (dirtyFlags & 0x200000008L) != 0L && contentList != null ? contentList.get(1) : null;
        ContentInfo thirdItem = (dirtyFlags & 0x80000L) != 0L && contentList != null ? contentList.get(2) : null;

        if ((dirtyFlags & 0x3L) != 0L) {
            // Each image view outside the chosen group receives null instead of an item.
            ContentInfo singleItem = isSingle ? firstItem : null;
            ContentInfo doubleFirst = isDouble ? firstItem : null;
            ContentInfo doubleSecond = isDouble ? secondItem : null;
            ContentInfo tripleFirst = isTriple ? firstItem : null;
            ContentInfo tripleSecond = isTriple ? secondItem : null;
            ContentInfo tripleThird = isTriple ? thirdItem : null;

            this.rootLayout.setVisibility(tripleVisibility);
            this.emptyImage.setVisibility(emptyVisibility);
            TextViewBindingAdapter.setText(this.countText, countLabel);
            // The count text shows next to the three-image row only when the list holds more than
            // three items.
            this.countText.setVisibility(overflowVisibility);
            this.singleImage.setVisibility(singleVisibility);
            IMAlbumUploadMarkedImgComp.bindContentInfo(this.singleImage, singleItem);
            this.doubleImageLayout.setVisibility(doubleVisibility);
            IMAlbumUploadMarkedImgComp.bindContentInfo(this.doubleFirstImage, doubleFirst);
            IMAlbumUploadMarkedImgComp.bindContentInfo(this.doubleSecondImage, doubleSecond);
            IMAlbumUploadMarkedImgComp.bindContentInfo(this.tripleFirstImage, tripleFirst);
            IMAlbumUploadMarkedImgComp.bindContentInfo(this.tripleSecondImage, tripleSecond);
            IMAlbumUploadMarkedImgComp.bindContentInfo(this.tripleThirdImage, tripleThird);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
