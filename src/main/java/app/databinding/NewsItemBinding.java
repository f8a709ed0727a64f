/*
 * Fills one list row of a collected news item from a NewsItemBean and a checked flag, both held in
 * superclass fields. Each setter stores its value, ORs its bit into the dirty word under the lock,
 * notifies observers and requests a rebind. executeBindings takes a snapshot of the dirty word and
 * clears it, then computes visibilities, texts, an icon, a color and a cover from the item,
 * falling back to empty values when it is null. It writes to views only in the groups whose bits
 * are set. Item-driven views update on the item bit or a full rebind. Checkbox visibility updates
 * on the checked bit or a full rebind, and the image tint updates only on a full rebind.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.netease.community.modules.card.card_api.bean.NewsItemBean;

import app.binding2.BindingAdapters;
import app.theme.ThemeBindingAdapters;
import app.res.DrawableIds;
import app.res.ViewIds;
import app.res.ColorRes2;

public class NewsItemBinding extends CollectionNoteBinding  {

    @Nullable
    private static final IncludedLayouts INCLUDES;
    @Nullable
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        VIEWS_WITH_IDS = new SparseIntArray();
        // Slots 14 to 18 hold views found by id. Slots 0 to 13 are views found through their
        // binding tags, so the array needs 19 slots.
        VIEWS_WITH_IDS.put(ViewIds.ContentArea, 14);
        VIEWS_WITH_IDS.put(ViewIds.contentMarkLayout, 15);
        VIEWS_WITH_IDS.put(ViewIds.watchIcon, 16);
        VIEWS_WITH_IDS.put(ViewIds.zanIcon, 17);
        VIEWS_WITH_IDS.put(ViewIds.dividerLine, 18);
    }
    // dirty bits: 0x1 checked2, 0x4 newsItem, 0x8 full rebind; higher bits mark derived values to read
    private long mDirtyFlags = -1L;
    /**
     * Stored only: setPinned sets no dirty bit, and executeBindings does not read this field.
     */
    private boolean pinned;

    public NewsItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, INCLUDES, VIEWS_WITH_IDS));
    }
    private NewsItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the superclass parameter order rather than slot order, so adding a view
        // means placing its slot index at the matching parameter position.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[14]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[8]
            , (com.netease.newsreader.common.base.view.ThemeTextView) bindings[9]
            , (com.netease.newsreader.common.base.view.MyCheckBox) bindings[1]
            , (com.netease.newsreader.common.base.view.ImageTextView) bindings[5]
            , (android.widget.LinearLayout) bindings[15]
            , (com.netease.newsreader.common.base.view.ThemeTextView) bindings[7]
            , (com.netease.newsreader.common.base.view.ThemeView) bindings[18]
            , (com.netease.newsreader.common.base.view.ImageTextView) bindings[6]
            , (android.widget.RelativeLayout) bindings[0]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[12]
            , (com.netease.newsreader.common.base.view.ThemeTextView) bindings[13]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[2]
            , (com.netease.newsreader.common.base.view.ThemeView) bindings[3]
            , (com.netease.newsreader.common.base.view.ThemeTextView) bindings[4]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[16]
            , (com.netease.newsreader.common.base.view.ThemeTextView) bindings[10]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[17]
            , (com.netease.newsreader.common.base.view.ThemeTextView) bindings[11]
            );
        // Clears the binding tags read during mapping on each view that executeBindings writes to.
        // The id-only views keep their tags.
        this.avatarImage.setTag(null);
        this.nameText.setTag(null);
        this.checkBox.setTag(null);
        this.actionView.setTag(null);
        this.timeText.setTag(null);
        this.shareView.setTag(null);
        this.barLayout.setTag(null);
        this.firstImage.setTag(null);
        this.firstTitle.setTag(null);
        this.secondImage.setTag(null);
        this.secondDivider.setTag(null);
        this.summaryText.setTag(null);
        this.sourceText.setTag(null);
        this.tagText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A full rebind uses its own bit, which both the 0x9 and 0xc masks in
                // executeBindings include. The first pass after construction therefore evaluates
                // every group, including the tint that only bit 0x8 drives.
                mDirtyFlags = 0x8L;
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
        // Boolean and object ids are cast without checks. A null passed for ids 41 or 16 fails the
        // unboxing cast with a NullPointerException, and an unknown id returns false.
        if (41 == variableId) {
            setPinned((boolean) variable);
        }
        else if (16 == variableId) {
            setChecked((boolean) variable);
        }
        else if (12 == variableId) {
            setNewsItem((com.netease.community.modules.card.card_api.bean.NewsItemBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }
    @Override
    public void setChecked(boolean checked) {
        // Writes the superclass field before setting the bit, so the rebind this schedules reads
        // the new value.
        this.mChecked = checked;
        synchronized(this) {
            // The dirty word is changed and later read only under this lock. A set that arrives
            // during executeBindings is kept and leads to another pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    @Override
    public void setNewsItem(@Nullable com.netease.community.modules.card.card_api.bean.NewsItemBean newsItem) {
        this.mNewsItem = newsItem;
        synchronized(this) {
            // Only this bit and the full-rebind bit make executeBindings reread the item. Changing
            // fields inside the same bean without calling this setter again does not refresh the
            // row.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking a snapshot and clearing the word together means bits set after this point
            // belong to the next pass, not this one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean checked = this.mChecked;
        NewsItemBean newsItem = this.mNewsItem;
        // Non-zero when either checked changed or a full rebind is pending. For example, after
        // setChecked alone the value is 0x1, and after invalidateAll it is 0x8.
        long dirtyFlagsForChecked = dirtyFlags & 0x9L;
        int checkBoxVisibility;
        if (dirtyFlagsForChecked != 0) {
            if (dirtyFlagsForChecked != 0) {
                // Records which side of the checked condition was taken in higher bits of the
                // local snapshot.
                dirtyFlags |= checked ? 0x20000000L : 0x10000000L;
            }
            checkBoxVisibility = checked ? View.VISIBLE : View.GONE;
        } else {
            // A placeholder only: the checkbox visibility is applied under the same 0x9 mask, so
            // this value is never written to the view.
            checkBoxVisibility = 0;
        }

        // The 0xc mask selects the newsItem bit or the full-rebind bit. After setChecked alone,
        // this is 0 and the whole item group is skipped.
        long dirtyFlagsForNewsItem = dirtyFlags & 0xcL;
        boolean newsItemNotNull;
        Drawable videoNoteIcon;
        int welreVioTagVisibility;
        int commentRewardTagVisibility;
        String newsItemUiSchedulePublishText;
        boolean newsItemChecked;
        int schedulePublishTagVisibility;
        int currentShowingVisibility;
        if (dirtyFlagsForNewsItem != 0) {
            boolean newsItemShowCommentRewardTag;
            boolean newsItemUiIsVideoNote;
            boolean newsItemShowWelreVioTag;
            boolean newsItemIsCurrentShowing;
            boolean newsItemShowSchedulePublishTag;
            // Every getter is read once here. A null item maps every flag to false and the
            // schedule text to null, which hides all tagged views below.
            if (newsItem != null) {
                newsItemShowCommentRewardTag = newsItem.showCommentRewardTag();
                newsItemUiSchedulePublishText = newsItem.uiSchedulePublishText();
                newsItemChecked = newsItem.isChecked();
                newsItemUiIsVideoNote = newsItem.uiIsVideoNote();
                newsItemShowWelreVioTag = newsItem.showWelreVioTag();
                newsItemIsCurrentShowing = newsItem.isCurrentShowing();
                newsItemShowSchedulePublishTag = newsItem.showSchedulePublishTag();
            } else {
                newsItemShowCommentRewardTag = false;
                newsItemUiSchedulePublishText = null;
                newsItemChecked = false;
                newsItemUiIsVideoNote = false;
                newsItemShowWelreVioTag = false;
                newsItemIsCurrentShowing = false;
                newsItemShowSchedulePublishTag = false;
            }
            if (dirtyFlagsForNewsItem != 0) {
                dirtyFlags |= newsItemShowCommentRewardTag ? 0x800000L : 0x400000L;
            }
            if ((dirtyFlags & 0xcL) != 0) {
                dirtyFlags |= newsItemUiIsVideoNote ? 0x80000L : 0x40000L;
            }
            if ((dirtyFlags & 0xcL) != 0) {
                dirtyFlags |= newsItemShowWelreVioTag ? 0x800L : 0x400L;
            }
            if ((dirtyFlags & 0xcL) != 0) {
                dirtyFlags |= newsItemIsCurrentShowing ? 0x80L : 0x40L;
            }
            if ((dirtyFlags & 0xcL) != 0) {
                dirtyFlags |= newsItemShowSchedulePublishTag ? 0x200000L : 0x100000L;
            }
            newsItemNotNull = newsItem != null;
            if ((dirtyFlags & 0xcL) != 0) {
                // Marks which lazily read item values this pass needs. A non-null item sets
                // 0x2000, 0x8000000, 0x20000, 0x200, 0x20 and 0x8000, which gate the cover, zan,
                // ratio, title, watch and category reads just below. A null item sets none of
                // them, so those getters are skipped.
                dirtyFlags |= newsItemNotNull ? 0x802A220L : 0x4015110L;
            }
            commentRewardTagVisibility = newsItemShowCommentRewardTag ? View.VISIBLE : View.GONE;
            // Picks the video or document icon by the video-note flag and loads it through the
            // avatar view's context.
            videoNoteIcon = AppCompatResources.getDrawable(avatarImage.getContext(),
                    newsItemUiIsVideoNote ? DrawableIds.collection_note_video_icon : DrawableIds.collection_note_doc_icon);
            welreVioTagVisibility = newsItemShowWelreVioTag ? View.VISIBLE : View.GONE;
            schedulePublishTagVisibility = newsItemShowSchedulePublishTag ? View.VISIBLE : View.GONE;
            currentShowingVisibility = newsItemIsCurrentShowing ? View.VISIBLE : View.GONE;
        } else {
            // Placeholders only: the views these would feed are written under the same 0xc mask,
            // which is zero on this path.
            newsItemUiSchedulePublishText = null;
            newsItemChecked = false;
            newsItemNotNull = false;
            videoNoteIcon = null;
            welreVioTagVisibility = 0;
            commentRewardTagVisibility = 0;
            schedulePublishTagVisibility = 0;
            currentShowingVisibility = 0;
        }
        // The tint resource is chosen only on a full rebind. Otherwise 0 is passed through, but
        // the apply step below is skipped under the same 0x8 condition.
        int firstImageTintColor = (dirtyFlags & 0x8L) != 0 ? ColorRes2.bee_Black77 : 0;
        String newsItemUiContentCover = (dirtyFlags & 0x2000L) != 0 && newsItem != null ? newsItem.uiContentCover() : null;
        String newsItemUiZanText = (dirtyFlags & 0x8000000L) != 0 && newsItem != null ? newsItem.uiZanText() : null;
        float newsItemUiCoverRatio = 0f;
        float coverRatio = (dirtyFlags & 0x20000L) != 0 && newsItem != null ? newsItem.uiCoverRatio() : 0f;
        // TextUtils.isEmpty is true for both a null and an empty title. It feeds the time color
        // choice below.
        boolean newsItemUiTitleEmpty = (dirtyFlags & 0x200L) != 0 ? TextUtils.isEmpty(newsItem != null ? newsItem.uiTitle() : null) : false;
        String newsItemUiWatchText = (dirtyFlags & 0x20L) != 0 && newsItem != null ? newsItem.uiWatchText() : null;
        String newsItemUiCategoryText = (dirtyFlags & 0x8000L) != 0 && newsItem != null ? newsItem.uiCategoryText() : null;
        long dirtyFlagsForTitle = dirtyFlags & 0xcL;
        int timeTextColor;
        if (dirtyFlagsForTitle != 0) {
            // With a null item, texts fall back to "" so the views are cleared rather than left
            // with old content. Title emptiness is forced to false, and the cover ratio keeps its
            // 0f default.
            if (!newsItemNotNull) {
                newsItemUiWatchText = "";
            }
            if (!newsItemNotNull) {
                newsItemUiTitleEmpty = false;
            }
            if (!newsItemNotNull) {
                newsItemUiContentCover = "";
            }
            if (!newsItemNotNull) {
                newsItemUiCategoryText = "";
            }
            if (newsItemNotNull) {
                newsItemUiCoverRatio = coverRatio;
            }
            if (!newsItemNotNull) {
                newsItemUiZanText = "";
            }
            if (dirtyFlagsForTitle != 0) {
                dirtyFlags |= newsItemUiTitleEmpty ? 0x2000000L : 0x1000000L;
            }
            // Resolves the color resource against timeText. An empty title picks Black33, and a
            // non-empty title or a null item picks Black99.
            timeTextColor = ViewDataBinding.getColorFromResource(timeText,
                    newsItemUiTitleEmpty ? ColorRes2.bee_Black33 : ColorRes2.bee_Black99);
        } else {
            newsItemUiCoverRatio = 0f;
            newsItemUiCategoryText = null;
            timeTextColor = 0;
            newsItemUiContentCover = null;
            newsItemUiZanText = null;
            newsItemUiWatchText = null;
        }
        // Every item-driven view is written in one block, so a new item replaces all its text,
        // visibility, icon and image state together.
        if ((dirtyFlags & 0xcL) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.avatarImage, videoNoteIcon);
            TextViewBindingAdapter.setText(this.nameText, newsItemUiCategoryText);
            // The checkbox state comes from the item's own flag, while its visibility below
            // follows the separate checked variable.
            CompoundButtonBindingAdapter.setChecked(this.checkBox, newsItemChecked);
            this.actionView.setVisibility(commentRewardTagVisibility);
            this.timeText.setTextColor(timeTextColor);
            this.shareView.setVisibility(welreVioTagVisibility);
            // The schedule-publish flag controls both the image and the title next to it.
            // Likewise, the current-showing flag controls both secondDivider and summaryText.
            this.firstImage.setVisibility(schedulePublishTagVisibility);
            TextViewBindingAdapter.setText(this.firstTitle, newsItemUiSchedulePublishText);
            this.firstTitle.setVisibility(schedulePublishTagVisibility);
            // The scale type is computed from the cover ratio before the cover URL is loaded into
            // the same view. With a null item, the ratio is 0f and the URL is "".
            BindingAdapters.setDynamicScaleType(this.secondImage, newsItemUiCoverRatio);
            BindingAdapters.loadImage(this.secondImage, newsItemUiContentCover);
            this.secondDivider.setVisibility(currentShowingVisibility);
            this.summaryText.setVisibility(currentShowingVisibility);
            TextViewBindingAdapter.setText(this.sourceText, newsItemUiWatchText);
            TextViewBindingAdapter.setText(this.tagText, newsItemUiZanText);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            // Uses the checked variable: true shows the checkbox, and false removes it from layout
            // with GONE.
            this.checkBox.setVisibility(checkBoxVisibility);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            ThemeBindingAdapters.setAutoTintColor(this.firstImage, firstImageTintColor, null);
        }
    }
}
