/*
 * Binds a list of content items to three image groups: one image, a row of two images, or a
 * container for three or more. setContentList, or setVariable with id 12, stores the list, sets
 * dirty bit 1 and requests a rebind. executeBindings then reads the list once, picks one group
 * from its size, hides the others and binds each image view. Bit 2 comes from invalidateAll, which
 * the constructor calls, so the first pass binds every view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.chat.album.bean.ContentInfo;
import com.netease.newsreader.chat.album.view.MarkedImgComp;

import albumlayout.ContentRatios;

import java.util.List;

public class ContentImagesBinding extends PicShowCompBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray sparseIntArray = null;
    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    private final LinearLayout mboundView1;
    @NonNull
    private final LinearLayout mboundView3;
    private long mDirtyFlags;

    public ContentImagesBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven view slots are mapped from the root: slots 2, 4, 5 and 6 become the inherited
        // firstImage, secondImage, thirdImage and container, and slots 0, 1 and 3 are the layouts
        // held here.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includedLayouts, sparseIntArray));
    }

    private ContentImagesBinding(DataBindingComponent bindingComponent, View root, Object[] inputBindings) {
        super(bindingComponent, root, 0, (MarkedImgComp) inputBindings[2], (MarkedImgComp) inputBindings[4], (MarkedImgComp) inputBindings[5], (LinearLayout) inputBindings[6]);
        // invalidateAll at the end of the constructor replaces this with bit 2 and schedules the
        // first pass.
        this.mDirtyFlags = -1L;
        this.firstImage.setTag((Object) null);
        this.secondImage.setTag((Object) null);
        this.thirdImage.setTag((Object) null);
        this.container.setTag((Object) null);
        this.mboundView0 = (FrameLayout) inputBindings[0];
        this.mboundView0.setTag((Object) null);
        this.mboundView1 = (LinearLayout) inputBindings[1];
        this.mboundView1.setTag((Object) null);
        this.mboundView3 = (LinearLayout) inputBindings[3];
        this.mboundView3.setTag((Object) null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setContentList(@Nullable List<ContentInfo> contentList) {
        this.contentList = contentList;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are read and cleared under the lock, so a change made during this pass
            // sets fresh bits and gets its own later pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        List<ContentInfo> list = this.contentList;
        float ratio;
        boolean hasList;
        if ((dirtyFlags & 3L) != 0) {
            ratio = ContentRatios.aspectRatioFor(list);
            hasList = list != null;
            if ((dirtyFlags & 3L) != 0) {
                if (hasList) {
                    // These extra bits only choose which derived values below get computed: with a
                    // list the size checks run, and without one they are skipped so every group
                    // stays hidden.
                    dirtyFlags |= 0x8820L;
                } else {
                    dirtyFlags |= 0x4410L;
                }
            }
        } else {
            ratio = 0.0f;
            hasList = false;
        }
        // The layout shows one image, a row of two images, or the container for three and more.
        boolean singleItem;
        boolean twoItems;
        boolean manyItems;
        if ((dirtyFlags & 0x8820L) != 0) {
            // Example: a list of two items gives size 2, so only twoItems is true; an empty,
            // non-null list leaves all three false and hides every group.
            int size = list != null ? list.size() : 0;
            singleItem = (dirtyFlags & 0x20L) != 0 && size == 1;
            twoItems = (dirtyFlags & 0x8000L) != 0 && size == 2;
            manyItems = (dirtyFlags & 0x800L) != 0 && size >= 3;
        } else {
            singleItem = false;
            twoItems = false;
            manyItems = false;
        }
        int singleVisibility;
        int twoVisibility;
        int manyVisibility;
        if ((dirtyFlags & 3L) != 0) {
            if (!hasList) {
                singleItem = false;
                manyItems = false;
                twoItems = false;
            }
            dirtyFlags |= singleItem ? 131200L : 65600L;
            if ((dirtyFlags & 3L) != 0) {
                dirtyFlags |= manyItems ? 8L : 4L;
            }
            if ((dirtyFlags & 3L) != 0) {
                dirtyFlags |= twoItems ? 532992L : 266496L;
            }
            // Visibility 0 is View.VISIBLE and 8 is View.GONE; the size tests exclude each other,
            // so one group or none is shown.
            singleVisibility = singleItem ? 0 : 8;
            manyVisibility = manyItems ? 0 : 8;
            twoVisibility = twoItems ? 0 : 8;
        } else {
            singleItem = false;
            twoItems = false;
            singleVisibility = 0;
            twoVisibility = 0;
            manyVisibility = 0;
        }
        // list.get(0) is read only for one or two items and list.get(1) only for two, so a shorter
        // list is never indexed past its end.
        ContentInfo firstInfo = (dirtyFlags & 0x280L) != 0 && list != null ? list.get(0) : null;
        ContentInfo secondInfo = (dirtyFlags & 0x80000L) != 0 && list != null ? list.get(1) : null;
        ContentInfo singleInfo;
        if ((dirtyFlags & 3L) != 0) {
            // The first image receives only a single item, and the second and third receive the
            // pair; for three or more items all three get null and only the container is made
            // visible.
            singleInfo = singleItem ? firstInfo : null;
            if (!twoItems) {
                firstInfo = null;
                secondInfo = null;
            }
        } else {
            singleInfo = null;
            firstInfo = null;
            secondInfo = null;
        }
        if ((dirtyFlags & 3L) != 0) {
            // Only the lone image uses the ratio from ContentRatios; the two images of a row are
            // bound at 1.0.
            MarkedImgComp.bind(this.firstImage, singleInfo, ratio, null);
            MarkedImgComp.bind(this.secondImage, firstInfo, 1.0f, null);
            MarkedImgComp.bind(this.thirdImage, secondInfo, 1.0f, null);
            this.container.setVisibility(manyVisibility);
            this.mboundView1.setVisibility(singleVisibility);
            this.mboundView3.setVisibility(twoVisibility);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a field change never leads to a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only id 12 is accepted, and its value is cast to List; any other id returns false.
        if (12 != variableId) {
            return false;
        }
        setContentList((List) variable);
        return true;
    }
}
