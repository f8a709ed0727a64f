/*
 * Binds one row of a group file list: a file record, an editing flag and two strings drive the
 * name and size texts, the check icon, the icon container's margin and alpha, the row background,
 * moreIcon and statusIcon. Each setter that affects views stores its value, ORs a bit into
 * mDirtyFlags, notifies observers and requests a rebind. executeBindings takes and clears those
 * bits under the lock, widens its local copy with derived bits, computes each value once and then
 * writes only the view groups whose mask is hit. Every mask that gates a view write includes 0x40,
 * the bit invalidateAll sets.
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
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import app.binding2.BindingAdapters;
import app.res.ViewIds;
import app.theme.ThemeBindingAdapters;

import com.netease.newsreader.chat.session.group.file.list.bean.GroupFileRecordInfo;
import com.netease.newsreader.common.base.view.image.ThemeImageView;
import app.res.ColorRes2;

public class GroupFileItemDataBinding extends GroupFileItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Maps the file icon's view id to slot 7, which the constructor casts and passes first to
        // the superclass.
        sViewsWithIds.put(ViewIds.fileIcon, 7);
    }

    // views
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final ThemeImageView checkIcon;
    @NonNull
    private final FrameLayout iconContainer;
    /**
     * Pending-change bits: 0x1 editing, 0x2 fileRecord, 0x4 fileTime, 0x8 fileSize, 0x40 full
     * rebind. Higher bits are only ever ORed into the local copy inside executeBindings.
     */
    private long mDirtyFlags = -1L;

    public GroupFileItemDataBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Requests eight slots, and the constructor reads each index from 0 to 7 exactly once.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private GroupFileItemDataBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 7, 4, 6, 5 and 3 go to the superclass in its parameter order, and slots 0 to 2 are
        // kept here as private views.
        super(bindingComponent, root, 0, (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[7]
                , (com.netease.newsreader.common.base.view.MiddleEllipsizeTextView) bindings[4]
                , (com.netease.newsreader.common.base.view.image.ThemeImageView) bindings[6]
                , (com.netease.newsreader.common.base.view.MyTextView) bindings[5]
                , (com.netease.newsreader.common.base.view.image.ThemeImageView) bindings[3]
        );
        this.nameText.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.checkIcon = (ThemeImageView) bindings[1];
        this.checkIcon.setTag(null);
        this.iconContainer = (FrameLayout) bindings[2];
        this.iconContainer.setTag(null);
        this.statusIcon.setTag(null);
        this.sizeText.setTag(null);
        this.moreIcon.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, dropping earlier single bits, because 0x40 alone already
            // satisfies every write mask.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Unknown ids fall through to false so callers can tell the variable is not part of this
        // layout. For the two boolean ids the cast unboxes the value, so it must be non-null.
        if (17 == variableId) {
            setEditing((boolean) variable);
        } else if (12 == variableId) {
            setFileRecord((GroupFileRecordInfo) variable);
        } else if (69 == variableId) {
            setFileTime((java.lang.String) variable);
        } else if (32 == variableId) {
            setFileSize((java.lang.String) variable);
        } else if (21 == variableId) {
            setFileName((java.lang.String) variable);
        } else if (49 == variableId) {
            setSelectable((boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setFileRecord(@Nullable GroupFileRecordInfo FileRecord) {
        this.fileRecord = FileRecord;
        synchronized (this) {
            // Bit 0x2 lies in the text, alpha, check, moreIcon, background and status masks, so a
            // new record redraws nearly the whole row.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public void setFileName(@Nullable java.lang.String FileName) {
        // Stores the name without setting a dirty bit or requesting a rebind, and executeBindings
        // reads no fileName, so the shown title comes from the record.
        this.fileName = FileName;
    }

    @Override
    public void setEditing(boolean Editing) {
        this.editing = Editing;
        synchronized (this) {
            // Bit 0x1 lies in 0x41 and 0x43, so editing changes the check icon, the icon margin
            // and the status icon.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public void setFileSize(@Nullable java.lang.String FileSize) {
        this.fileSize = FileSize;
        synchronized (this) {
            // Bit 0x8 lies only in 0x4a and 0x4e, so a new value redraws only the row background
            // highlight.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }

    @Override
    public void setFileTime(@Nullable java.lang.String FileTime) {
        this.fileTime = FileTime;
        synchronized (this) {
            // Bit 0x4 lies in 0x46, so a new value rebuilds the name and size texts, which pass it
            // to uiTitle and uiSubTitle.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(69);
        super.requestRebind();
    }

    public void setSelectable(boolean Selectable) {
        // Only stores the flag in selected; no bit is set, and executeBindings does not read it.
        this.selected = Selectable;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and clearing in one locked step means a setter that runs during this pass
            // sets its bit again for the next pass instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean editing = this.editing;
        GroupFileRecordInfo fileRecord = this.fileRecord;
        String keyword = this.fileTime;
        String highlightFileId = this.fileSize;
        int iconMargin;
        int checkIconVisibility;
        if ((dirtyFlags & (0x43L)) != 0) {
            if ((dirtyFlags & (0x41L)) != 0) {
                // With editing dirty, editing gives a margin of 14 and a visible check icon, and
                // not editing gives 16 and GONE.
                dirtyFlags |= editing ? 0x1000000400L : 0x800000200L;
            }
            if ((dirtyFlags & (0x43L)) != 0) {
                if (editing) {
                    dirtyFlags |= 0x4000000L;
                } else {
                    // Bit 0x2000000 marks "not editing" and triggers the second record check
                    // below, which the status icon needs.
                    dirtyFlags |= 0x2000000L;
                }
            }
            if ((dirtyFlags & (0x41L)) != 0) {
                iconMargin = editing ? 14 : 16;
                checkIconVisibility = editing ? View.VISIBLE : View.GONE;
            } else {
                iconMargin = 0;
                checkIconVisibility = 0;
            }
        } else {
            iconMargin = 0;
            checkIconVisibility = 0;
        }
        boolean statusIconHidden = true;
        boolean hasFileRecord;
        // When the record, time, size or full bit is set, record null-ness is checked once and
        // gate bits are set for later reads: 0x100 isExpired, 0x4000 the file id, 0x40000 and
        // 0x400000 subtitle and title, 0x1000000 the checked count, and 0x100000000 isVideo.
        if ((dirtyFlags & (0x4eL)) != 0) {
            hasFileRecord = fileRecord != null;
            if ((dirtyFlags & (0x2000042L)) != 0) {
                if (hasFileRecord) {
                    dirtyFlags |= 0x100L;
                } else {
                    dirtyFlags |= 0x80L;
                }
            }
            if ((dirtyFlags & (0x4aL)) != 0) {
                if (hasFileRecord) {
                    dirtyFlags |= 0x4000L;
                } else {
                    dirtyFlags |= 0x2000L;
                }
            }
            if ((dirtyFlags & (0x46L)) != 0) {
                if (hasFileRecord) {
                    dirtyFlags |= 0x440000L;
                } else {
                    dirtyFlags |= 0x220000L;
                }
            }
            if ((dirtyFlags & (0x42L)) != 0) {
                if (hasFileRecord) {
                    dirtyFlags |= 0x101000000L;
                } else {
                    dirtyFlags |= 0x80800000L;
                }
            }
        } else {
            hasFileRecord = false;
        }
        // The status tint resource is chosen only on a full rebind, not on each record change.
        int statusTintRes = (dirtyFlags & (0x40L)) != 0 ? ColorRes2.bee_Black33 : 0;
        // Repeats the record check when not editing, so the status icon sees expiry even if only
        // editing changed. For example, with just 0x1 dirty and editing false, the first block is
        // skipped, this block sets 0x100, and isExpired is read.
        if ((dirtyFlags & (0x2000000L)) != 0) {
            hasFileRecord = fileRecord != null;
            if ((dirtyFlags & (0x2000042L)) != 0) {
                if (hasFileRecord) {
                    dirtyFlags |= 0x100L;
                } else {
                    dirtyFlags |= 0x80L;
                }
            }
            if ((dirtyFlags & (0x4aL)) != 0) {
                if (hasFileRecord) {
                    dirtyFlags |= 0x4000L;
                } else {
                    dirtyFlags |= 0x2000L;
                }
            }
            if ((dirtyFlags & (0x46L)) != 0) {
                if (hasFileRecord) {
                    dirtyFlags |= 0x440000L;
                } else {
                    dirtyFlags |= 0x220000L;
                }
            }
            if ((dirtyFlags & (0x42L)) != 0) {
                if (hasFileRecord) {
                    dirtyFlags |= 0x101000000L;
                } else {
                    dirtyFlags |= 0x80800000L;
                }
            }
        }
        boolean video;
        // Each record getter runs only when its gate bit is set, and those bits are set only when
        // the record was non-null.
        if ((dirtyFlags & (0x100000000L)) != 0 && fileRecord != null) {
            video = fileRecord.isVideo();
        } else {
            video = false;
        }
        boolean expired;
        if ((dirtyFlags & (0x100L)) != 0 && fileRecord != null) {
            expired = fileRecord.isExpired();
        } else {
            expired = false;
        }
        java.lang.CharSequence title;
        java.lang.CharSequence subtitle;
        if ((dirtyFlags & (0x440000L)) != 0) {
            // Both texts come from the record with fileTime as the argument. They stay null here
            // without a record and become empty strings further down.
            subtitle = (dirtyFlags & (0x40000L)) != 0 && fileRecord != null ? fileRecord.uiSubTitle(keyword) : null;
            title = (dirtyFlags & (0x400000L)) != 0 && fileRecord != null ? fileRecord.uiTitle(keyword) : null;
        } else {
            title = null;
            subtitle = null;
        }
        String fileId;
        boolean hasFileId;
        if ((dirtyFlags & (0x4000L)) != 0) {
            if (fileRecord != null) {
                fileId = fileRecord.getFileId();
            } else {
                fileId = null;
            }
            hasFileId = fileId != null;
        } else {
            hasFileId = false;
            fileId = null;
        }
        // Only whether the checked count is non-null is tested, not its value.
        boolean checked = (dirtyFlags & (0x1000000L)) != 0
                && (fileRecord != null ? fileRecord.getCheckedNum() : null) != null;
        float alpha = 0.0F;
        int sizeTextColor;
        if ((dirtyFlags & (0x2000042L)) != 0) {
            // Without a record, expired is forced false, so the row keeps full alpha and the
            // normal size color. An expired record gives alpha 0.5 and the bee_Black77_a50 color.
            if (!hasFileRecord) {
                expired = false;
            }
            if ((dirtyFlags & (0x42L)) != 0) {
                dirtyFlags |= expired ? 0x10010000L : 0x8008000L;
            }
            if ((dirtyFlags & (0x42L)) != 0) {
                alpha = expired ? 0.5F : 1.0F;
                sizeTextColor = expired ? ViewDataBinding.getColorFromResource(sizeText, ColorRes2.bee_Black77_a50)
                        : ViewDataBinding.getColorFromResource(sizeText, ColorRes2.bee_Black77);
            } else {
                sizeTextColor = 0;
            }
        } else {
            sizeTextColor = 0;
            expired = false;
        }
        long fileIdFlags = dirtyFlags & (0x4aL);
        if (fileIdFlags != 0) {
            // A missing record also clears hasFileId, so the background highlight cannot apply.
            if (!hasFileRecord) {
                hasFileId = false;
            }
            if (fileIdFlags != 0) {
                if (hasFileId) {
                    dirtyFlags |= 0x1000L;
                } else {
                    dirtyFlags |= 0x800L;
                }
            }
        } else {
            hasFileId = false;
        }
        if ((dirtyFlags & (0x46L)) != 0) {
            if (!hasFileRecord) {
                // With no record, both texts are set to empty strings.
                subtitle = "";
            }
            if (!hasFileRecord) {
                title = "";
            }
        } else {
            title = null;
            subtitle = null;
        }
        long recordFlags = dirtyFlags & (0x42L);
        int moreIconVisibility;
        if (recordFlags != 0) {
            // With no record, the check icon is unselected and moreIcon is hidden.
            if (!hasFileRecord) {
                checked = false;
            }
            if (!hasFileRecord) {
                video = false;
            }
            if (recordFlags != 0) {
                dirtyFlags |= video ? 0x40000000L : 0x20000000L;
            }
            moreIconVisibility = video ? View.VISIBLE : View.GONE;
        } else {
            moreIconVisibility = 0;
            checked = false;
        }
        long statusFlags = dirtyFlags & (0x43L);
        int statusIconVisibility;
        if (statusFlags != 0) {
            // the status icon is hidden while editing or once the file has expired
            if (!editing) {
                statusIconHidden = expired;
            }
            if (statusFlags != 0) {
                dirtyFlags |= statusIconHidden ? 0x400000000L : 0x200000000L;
            }
            // For example, not editing with an unexpired record gives VISIBLE, while editing gives
            // GONE whatever the expiry.
            statusIconVisibility = statusIconHidden ? View.GONE : View.VISIBLE;
        } else {
            statusIconVisibility = 0;
        }
        String currentFileId;
        boolean highlighted;
        // Compares the record's file id with the fileSize value using equals, so a null fileSize
        // never matches.
        if ((dirtyFlags & (0x1000L)) != 0
                && (currentFileId = fileRecord != null ? fileRecord.getFileId() : fileId) != null) {
            highlighted = currentFileId.equals(highlightFileId);
        } else {
            highlighted = false;
        }
        int backgroundColor = 0;
        long backgroundFlags = dirtyFlags & (0x4aL);
        if (backgroundFlags != 0) {
            boolean highlight = false;
            if (hasFileId) {
                highlight = highlighted;
            }
            if (backgroundFlags != 0) {
                dirtyFlags |= highlight ? 0x100000L : 0x80000L;
            }
            // Highlighted rows get the bee_light_Medium_Yellow_a20 resource and all others get the
            // platform transparent color. The color is converted to a drawable when it is written.
            backgroundColor = ViewDataBinding.getColorFromResource(this.rootLayout,
                    highlight ? ColorRes2.bee_light_Medium_Yellow_a20 : android.R.color.transparent);
        }
        // View writes come last, and each group uses the same mask that computed its values, so
        // placeholder zeros and nulls from skipped branches are never applied.
        if ((dirtyFlags & (0x46L)) != 0) {
            TextViewBindingAdapter.setText(this.nameText, title);
            TextViewBindingAdapter.setText(this.sizeText, subtitle);
        }
        if ((dirtyFlags & (0x42L)) != 0) {
            // View.setAlpha needs API 11, hence the build check.
            if (getBuildSdkInt() >= 11) {
                this.nameText.setAlpha(alpha);
                this.iconContainer.setAlpha(alpha);
            }
            this.checkIcon.setSelected(checked);
            this.sizeText.setTextColor(sizeTextColor);
            this.moreIcon.setVisibility(moreIconVisibility);
        }
        if ((dirtyFlags & (0x4aL)) != 0) {
            ViewBindingAdapter.setBackground(this.rootLayout, Converters.convertColorToDrawable(backgroundColor));
        }
        if ((dirtyFlags & (0x41L)) != 0) {
            this.checkIcon.setVisibility(checkIconVisibility);
            BindingAdapters.setDynamicMargins(iconContainer, iconMargin, null, null, null);
        }
        if ((dirtyFlags & (0x43L)) != 0) {
            this.statusIcon.setVisibility(statusIconVisibility);
        }
        if ((dirtyFlags & (0x40L)) != 0) {
            // Applied only on a full rebind, matching how statusTintRes is chosen.
            ThemeBindingAdapters.setAutoTintColor(statusIcon, statusTintRes, null);
        }
    }
}
