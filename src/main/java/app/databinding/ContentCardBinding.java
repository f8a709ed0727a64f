/*
 * Binds a media card from three inputs: a checked flag, a ContentInfo item and an extra count.
 * Each setter stores its value, sets one dirty bit and requests a rebind. executeBindings then
 * snapshots and clears the bits under the lock and writes only the views whose inputs changed. The
 * full-rebind bit from invalidateAll, or the -1 start value, makes every group run.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.netease.newsreader.chat.album.bean.ContentInfo;
import com.netease.newsreader.common.base.view.ThemeTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.base.view.image.RatioByWidthImageView;

import app.binding2.BindingAdapters;

public class ContentCardBinding extends MarkedImageBinding2 {

    /**
     * There are no included layouts and no id table, so mapBindings finds all eight views by their
     * binding tags.
     */
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    private static final SparseIntArray viewIds = null;

    // 0x1 checked, 0x2 contentInfo, 0x4 extraCount, 0x8 full rebind
    private long dirtyFlags = -1L;

    @NonNull
    private final RelativeLayout rootLayout;

    @NonNull
    private final RelativeLayout liveLayout;

    @NonNull
    private final RelativeLayout videoLayout;

    @NonNull
    private final ThemeTextView durationText;

    @NonNull
    private final NTESImageView2 coverImage;

    @NonNull
    private final ThemeTextView checkedText;

    @NonNull
    private final ThemeTextView extraCountText;

    public ContentCardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 8, includedLayouts, viewIds));
    }

    @Override
    protected void executeBindings() {
        long dirty;
        // Copy and clear happen in one locked step. A setter that runs during the pass therefore
        // sets a fresh bit and schedules another pass instead of being lost.
        synchronized (this) {
            dirty = dirtyFlags;
            dirtyFlags = 0L;
        }

        boolean checked = this.mChecked;
        ContentInfo contentInfo = this.mContent;
        int extraCount = this.mCount;

        // Checked group (mask 0x9): checkedText is VISIBLE (0) when checked and GONE (8)
        // otherwise.
        long flag = dirty & 0x9L;
        int selectedVisibility = 0;
        if (flag != 0L) {
            if (flag != 0L) {
                dirty |= checked ? 0x800000L : 0x400000L;
            }
            if (!checked) {
                selectedVisibility = 8;
            }
        }

        // Content group (mask 0xa). The extra bits go only into the local copy and gate the
        // getters below. 36308992 is 0x22A0800, the bits that guard imgUrl, videoDuration,
        // selRelCount, isVideo and isLive, so those are read only for non-null content.
        long contentFlag = dirty & 0xaL;
        boolean hideCheckedNum = true;
        boolean hasContent = false;
        boolean isEmpty = false;
        if (contentFlag != 0L) {
            hasContent = contentInfo != null;
            isEmpty = contentInfo == null;

            if (contentFlag != 0L) {
                dirty |= hasContent ? 36308992L : 18154496L;
            }

            if ((dirty & 0xaL) != 0L) {
                dirty |= isEmpty ? 0x80L : 0x40L;
            }
        }

        // Count group (mask 0xc): a count of 3 gives "+3" and VISIBLE. A count of 0 or less still
        // builds "+0" but sets the view GONE.
        long extraFlag = dirty & 0xcL;
        String extraCountText = null;
        int extraCountVisibility = 0;
        if (extraFlag != 0L) {
            boolean haveExtra = extraCount > 0;
            extraCountText = "+" + extraCount;
            if (extraFlag != 0L) {
                dirty |= haveExtra ? 0x2000L : 0x1000L;
            }
            extraCountVisibility = haveExtra ? 0 : 8;
        }

        boolean isVideo = (dirty & 0x20000L) != 0L && contentInfo != null && contentInfo.isVideo();
        boolean isLive = (dirty & 0x2000000L) != 0L && contentInfo != null && contentInfo.isLive();

        Integer checkedNum = null;
        boolean noCheckedNum = false;
        boolean selRelCount = false;
        // Both gate bits are set only for non-null content. So selRelCount means a checked number
        // exists, and noCheckedNum means it is missing.
        if ((dirty & 0x80040L) != 0L) {
            if (contentInfo != null) {
                checkedNum = contentInfo.getCheckedNum();
            }
            selRelCount = (dirty & 0x80000L) != 0L && checkedNum != null;
            noCheckedNum = (dirty & 0x40L) != 0L && checkedNum == null;
        }

        String imgUrl = (dirty & 0x800L) != 0L && contentInfo != null ? contentInfo.uiImgUrl() : null;
        String videoDuration = (dirty & 0x200000L) != 0L && contentInfo != null ? contentInfo.uiVideoDuration() : null;

        int videoLayoutVisibility = 0;
        int liveVisibility = 0;
        // With null content every value is forced to "" or false, so an empty image URL is loaded
        // and both badges hide. hideCheckedNum stays true unless content exists, in which case it
        // follows noCheckedNum.
        if ((dirty & 0xaL) != 0L) {
            if (!isEmpty) {
                hideCheckedNum = noCheckedNum;
            }
            if (!hasContent) {
                imgUrl = "";
                isVideo = false;
                selRelCount = false;
                videoDuration = "";
                isLive = false;
            }

            if ((dirty & 0xaL) != 0L) {
                dirty |= hideCheckedNum ? 0x20L : 0x10L;
            }
            if ((dirty & 0xaL) != 0L) {
                dirty |= isVideo ? 512L : 256L;
            }
            if ((dirty & 0xaL) != 0L) {
                dirty |= isLive ? 0x8000L : 0x4000L;
            }
            videoLayoutVisibility = isVideo ? 0 : 8;
            liveVisibility = isLive ? 0 : 8;
        } else {
            imgUrl = null;
            videoDuration = null;
            selRelCount = false;
            hideCheckedNum = false;
        }

        // Bit 0x10 is set only when the number is shown. For example, getCheckedNum() of 2 gives
        // the label "2", and both labels are selected.
        String checkedNumStr = (dirty & 0x10L) != 0L
                ? "" + (contentInfo != null ? contentInfo.getCheckedNum() : checkedNum) : null;
        String mediaText = null;
        if ((dirty & 0xaL) != 0L) {
            mediaText = hideCheckedNum ? "" : checkedNumStr;
        }

        // The cover image shares the video layout's visibility. The selected state of both labels
        // tracks whether a checked number exists.
        if ((dirty & 0xaL) != 0L) {
            BindingAdapters.loadImage(this.image, imgUrl);

            this.liveLayout.setVisibility(liveVisibility);

            this.videoLayout.setVisibility(videoLayoutVisibility);
            TextViewBindingAdapter.setText(this.durationText, videoDuration);
            this.coverImage.setVisibility(videoLayoutVisibility);

            this.checkedText.setSelected(selRelCount);
            TextViewBindingAdapter.setText(this.checkedText, mediaText);
            this.extraCountText.setSelected(selRelCount);
        }
        // The visibility of checkedText belongs to the checked group while its text belongs to the
        // content group, so either input alone updates only its own part.
        if ((dirty & 0x9L) != 0L) {
            this.checkedText.setVisibility(selectedVisibility);
        }
        if ((dirty & 0xcL) != 0L) {
            TextViewBindingAdapter.setText(this.extraCountText, extraCountText);
            this.extraCountText.setVisibility(extraCountVisibility);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Keeps only the full-rebind bit, which the masks 0x9, 0xa and 0xc all contain, so the
            // next pass refreshes every view.
            dirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public void setContent(@Nullable ContentInfo contentInfo) {
        // Storing the value before setting the bit lets the next pass read it. The setter then
        // notifies listeners with its property id and schedules a rebind.
        this.mContent = contentInfo;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public void setChecked(boolean checked) {
        this.mChecked = checked;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public void setCount(int extraCount) {
        this.mCount = extraCount;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(56);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observed field can request a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Uses the same ids the setters notify with. Checked and count are unboxed, so they must
        // be non-null, and an unknown id returns false.
        if (17 == variableId) {
            setChecked((Boolean) variable);
        } else if (12 == variableId) {
            setContent((ContentInfo) variable);
        } else if (56 == variableId) {
            setCount((Integer) variable);
        } else {
            return false;
        }
        return true;
    }

    private ContentCardBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Only the image goes to the base class. The other views stay private to this binding.
        super(bindingComponent, view, 0, (RatioByWidthImageView) bindings[1] );
        // Each view's binding tag is cleared once the view is found. setRootTag links the root to
        // this binding, and invalidateAll schedules the first full pass.
        this.image.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.liveLayout = (RelativeLayout) bindings[2];
        this.liveLayout.setTag(null);
        this.videoLayout = (RelativeLayout) bindings[3];
        this.videoLayout.setTag(null);
        this.durationText = (ThemeTextView) bindings[4];
        this.durationText.setTag(null);
        this.coverImage = (NTESImageView2) bindings[5];
        this.coverImage.setTag(null);
        this.checkedText = (ThemeTextView) bindings[6];
        this.checkedText.setTag(null);
        this.extraCountText = (ThemeTextView) bindings[7];
        this.extraCountText.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
}
