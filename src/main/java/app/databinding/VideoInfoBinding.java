/*
 * Binds one ContentInfo variable to a media tile: a preview image URL, a duration text, and the
 * visibility of the video and live containers. setContentInfo, or setVariable with id 12, stores
 * the value, sets bit 0x1 and requests a rebind; invalidateAll sets bit 0x2 instead.
 * executeBindings takes and clears the flags under the object's lock and derives every value from
 * the stored ContentInfo when either low bit is set. It then pushes those values to the views.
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
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.base.view.image.RatioByWidthImageView;

import app.binding2.BindingAdapters;

public class VideoInfoBinding extends MarkedAlbumUploadImgBinding 
{
    @Nullable
    private static final IncludedLayouts includedLayouts = null;
    /**
     * No id table is used, so mapBindings finds the six views only through their layout tags and
     * places them in slots 0 to 5.
     */
    @Nullable
    private static final SparseIntArray viewIdMap = null;
    
    private long dirtyFlags;

    @NonNull
    private final RelativeLayout liveContainer;
    @NonNull
    private final RelativeLayout contentContainer;
    @NonNull
    private final RelativeLayout durationContainer;
    @NonNull
    private final MyTextView durationText;
    

    public VideoInfoBinding(@Nullable final DataBindingComponent dataBindingComponent, @NonNull final View view) {
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 6, VideoInfoBinding.includedLayouts, VideoInfoBinding.viewIdMap));
    }
    
    @Override
    public void setContentInfo(@Nullable final ContentInfo contentInfo) {
        this.mContentInfo = contentInfo;
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        // Property id 12 is the same id that setVariable accepts, so observers of that property
        // are told about each new ContentInfo before the rebind is requested.
        this.notifyPropertyChanged(12);
        super.requestRebind();
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final ContentInfo contentInfo = this.mContentInfo;
        final long n = dirtyFlags & 0x3L;
        boolean b;
        if (n != 0L) {
            b = contentInfo != null;
            if (n != 0L) {
                long n2;
                if (b) {
                    // A non-null ContentInfo adds 2600, which is 0x800, 0x200, 0x20 and 0x8, and
                    // enables the isLive, image URL, duration and isVideo reads below. A null one
                    // adds 1300 instead, so those reads are skipped and yield false or null.
                    n2 = 2600L;
                }
                else {
                    n2 = 1300L;
                }
                dirtyFlags |= n2;
            }
        } else {
            b = false;
        }

        boolean isVideo = (dirtyFlags & 0x8L) != 0L && contentInfo != null && contentInfo.isVideo();
        boolean isLive = (dirtyFlags & 0x800L) != 0L && contentInfo != null && contentInfo.isLive();
        String imageUrl = null;
        final String contentImageUrl = (dirtyFlags & 0x200L) != 0L && contentInfo != null ? contentInfo.uiImgUrl() : null;
        final String contentDuration = (dirtyFlags & 0x20L) != 0L && contentInfo != null ? contentInfo.uiVideoDuration() : null;

        // 视频和直播布局可见性
        final long n3 = dirtyFlags & 0x3L;
        int videoVisibility;
        int liveVisibility = View.VISIBLE;
        String videoDuration;
        if (n3 != 0L) {
            if (!b) {
                isVideo = false;
            }
            // With a null ContentInfo both strings become empty rather than null, so loadImage and
            // setText receive an empty value, and isVideo and isLive are forced to false.
            videoDuration = b ? contentDuration : "";
            imageUrl = b ? contentImageUrl : "";
            if (!b) {
                isLive = false;
            }
            if (n3 != 0L) {
                long n4;
                if (isVideo) {
                    n4 = 128L;
                }
                else {
                    n4 = 64L;
                }
                dirtyFlags |= n4;
            }
            if ((dirtyFlags & 0x3L) != 0x0L) {
                long n5;
                if (isLive) {
                    n5 = 8192L;
                }
                else {
                    n5 = 4096L;
                }
                dirtyFlags |= n5;
            }
            // Example: a ContentInfo where isVideo is true and isLive is false gives
            // videoVisibility VISIBLE and liveVisibility GONE.
            if (isVideo) {
                videoVisibility = View.VISIBLE;
            }
            else {
                videoVisibility = View.GONE;
            }
            if (!isLive) {
                liveVisibility = View.GONE;
            }
        }
        else {
            videoVisibility = View.VISIBLE;
            videoDuration = null;
        }

        if ((dirtyFlags & 0x3L) != 0L) {
            BindingAdapters.loadImage(this.previewImage, imageUrl);

            // durationContainer takes the live visibility, while liveContainer and imageView take
            // the video visibility. For the example above, durationContainer is hidden and
            // liveContainer and imageView are shown.
            this.durationContainer.setVisibility(liveVisibility);
            this.liveContainer.setVisibility(videoVisibility);
            TextViewBindingAdapter.setText(durationText, videoDuration);
            this.imageView.setVisibility(videoVisibility);
        }
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Uses bit 0x2, which is separate from setContentInfo's 0x1; executeBindings treats
            // either bit as a reason to recompute every view value.
            this.dirtyFlags = 2L;
        }
        this.requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(final int n, final Object o, final int n2) {
        return false;
    }
    
    @Override
    public boolean setVariable(final int n, @Nullable final Object contentInfo) {
        // Only id 12 is handled, and the cast throws ClassCastException if the value is not a
        // ContentInfo. Any other id returns false without touching the binding.
        if (12 == n) {
            this.setContentInfo((ContentInfo)contentInfo);
            return true;
        }
        return false;
    }
    
    private VideoInfoBinding(final DataBindingComponent dataBindingComponent, final View view, final Object[] array) {
        // Slots 1 and 5 go to the parent. Slots 0, 2, 3 and 4 are kept as this class's private
        // views, which together make up the six slots given to mapBindings.
        super(dataBindingComponent, view, 0, (RatioByWidthImageView)array[1], (NTESImageView2)array[5]);
        this.dirtyFlags = -1L;
        this.previewImage.setTag(null);
        this.contentContainer = (RelativeLayout)array[0];
        this.contentContainer.setTag(null);
        this.durationContainer = (RelativeLayout)array[2];
        this.durationContainer.setTag(null);
        this.liveContainer = (RelativeLayout)array[3];
        this.liveContainer.setTag(null);
        this.durationText = (MyTextView)array[4];
        this.durationText.setTag(null);
        this.imageView.setTag(null);
        this.setRootTag(view);
        this.invalidateAll();
    }
}
