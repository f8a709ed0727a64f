/*
 * Binds a voice-play layout to two variables, a VoiceInfo and a playing flag, and decides the
 * visibility and content of a spacer, a status icon, a status text, a transcript text and a
 * transcript layout. Each setter stores its value, records a dirty bit, notifies property
 * listeners and requests a rebind. executeBindings later copies and clears the bits, derives every
 * value from the current voiceInfo and playing, and writes only the views whose inputs changed.
 * Bit 0 marks voiceInfo, bit 1 marks playing and bit 2 marks a full invalidation, which the
 * constructor triggers so that the first pass writes all five views.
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
import androidx.legacy.widget.Space;

import com.netease.community.biz.reader.detail.beans.VoiceInfo;
import com.netease.community.biz.reader.detail.beans.VoiceStatusInfo;
import com.netease.newsreader.common.base.view.FoldTextView;
import com.netease.newsreader.common.base.view.NTESLottieView;
import com.netease.newsreader.common.base.view.ThemeRelativeLayout;
import com.netease.newsreader.common.base.view.ThemeTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

import app.binding2.BindingAdapters;
import app.res.ViewIds;

public class VoicePlayBinding2 extends VoiceCompBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * Eight views are found by id into slots 6 to 13. Slots 0 to 5, the root and the five views
     * this class writes, are found by their binding tags.
     */
    @Nullable
    private static final SparseIntArray viewIdIndex = new SparseIntArray();
    static {
        viewIdIndex.put(ViewIds.audioContainer, 6);
        viewIdIndex.put(ViewIds.audioIcon, 7);
        viewIdIndex.put(ViewIds.audioText, 8);
        viewIdIndex.put(ViewIds.resumePlayBtn, 9);
        viewIdIndex.put(ViewIds.loadingLayout, 10);
        viewIdIndex.put(ViewIds.loadingView, 11);
        viewIdIndex.put(ViewIds.loadingText, 12);
        viewIdIndex.put(ViewIds.retryBtn, 13);
    }
    @NonNull
    private final LinearLayout rootLayout;

    public VoicePlayBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Fourteen slots in all: six found by tag plus eight found by id.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, includedLayouts, viewIdIndex));
    }
    private VoicePlayBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ThemeRelativeLayout) bindings[6]
            , (NTESLottieView) bindings[7]
            , (ThemeTextView) bindings[8]
            , (LinearLayout) bindings[10]
            , (ThemeTextView) bindings[12]
            , (NTESLottieView) bindings[11]
            , (Space) bindings[4]
            , (ThemeTextView) bindings[9]
            , (ThemeTextView) bindings[13]
            , (NTESImageView2) bindings[3]
            , (ThemeRelativeLayout) bindings[1]
            , (ThemeTextView) bindings[2]
            , (FoldTextView) bindings[5]
            );
        // Clears the binding tags of the five written views and of the root, registers this
        // binding on the root, and marks everything dirty so the first pass writes every view.
        this.spacer.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.avatarImage.setTag(null);
        this.contentLayout.setTag(null);
        this.nameText.setTag(null);
        this.contentText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 2 alone makes both view-writing blocks in executeBindings run, because their
                // gates test 0x5 and 0x7, which both include it.
                mDirtyFlags = 0x4L;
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
        // Routes variable id 91 to setVoiceInfo and 73 to setPlaying. Any other id returns false,
        // which tells a caller that this layout has no such variable.
        if (91 == variableId) {
            setVoiceInfo((VoiceInfo) variable);
        }
        else if (73 == variableId) {
            setPlaying((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the value before raising bit 1, so the pass that this rebind schedules reads the new
     * value. notifyPropertyChanged(73) then informs listeners on this binding. Only contentLayout
     * depends on playing, so a change here rewrites only that view.
     */
    @Override
    public void setPlaying(boolean playing) {
        this.playing = playing;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(73);
        super.requestRebind();
    }
    @Override
    public void setVoiceInfo(@Nullable VoiceInfo voiceInfo) {
        // Passing null is allowed. It makes the next pass hide the spacer, the icon, the status
        // text, the transcript and contentLayout, because every visibility below requires a
        // VoiceInfo to be present.
        this.voiceInfo = voiceInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(91);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags under the lock, so a setter that runs during this pass sets
        // a fresh bit and causes another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads each input once, so every value derived in this pass comes from the same voiceInfo
        // and playing.
        VoiceInfo voiceInfo = this.voiceInfo;
        boolean playing = this.playing;
        // Visibilities and texts are derived from the voice info and its status; dirty bits gate each step.
        long voiceInfoDirty = dirtyFlags & 0x5L;
        // Becomes GONE only in the status block below, when no icon is found. If bits 0 and 2 are
        // both clear, it stays VISIBLE but is never written, because the avatarImage write shares
        // the 0x5 gate.
        int statusIconVisibility = View.VISIBLE;
        boolean hasVoiceInfo;
        // When voiceInfo changed or everything was invalidated, this decides which VoiceInfo reads
        // run later. With a VoiceInfo present, it sets the request bits that the reads below test
        // as 0x100000000 (status info), 0x1000 (transcript) and 0x40 (margin flag). With null, it
        // sets a different group of bits that turns on none of those reads.
        if (voiceInfoDirty != 0) {
            hasVoiceInfo = voiceInfo != null;
            if (voiceInfoDirty != 0) {
                if (hasVoiceInfo) {
                    dirtyFlags |= 0x100001040L;
                } else {
                    dirtyFlags |= 0x80000820L;
                }
            }
        } else {
            // With no pending voiceInfo change, hasVoiceInfo starts false. The 0x400 block below
            // recomputes it when playing is true; when playing is false, playingWithVoiceInfo is
            // false regardless of hasVoiceInfo.
            hasVoiceInfo = false;
        }
        long playingDirty = dirtyFlags & 0x7L;
        // Any pending change (mask 0x7) picks a branch bit from playing: 0x400 when true, 0x200
        // when false.
        if (playingDirty != 0 && playingDirty != 0) {
            if (playing) {
                dirtyFlags |= 0x400L;
            } else {
                dirtyFlags |= 0x200L;
            }
        }
        // Case where only playing changed to true: bits 0 and 2 are clear, so hasVoiceInfo is
        // recomputed here, and playingWithVoiceInfo then reflects the current voiceInfo. The inner
        // 0x5 check stays false, so no request bits are added.
        if ((dirtyFlags & 0x400L) != 0) {
            hasVoiceInfo = voiceInfo != null;
            if ((dirtyFlags & 0x5L) != 0) {
                if (hasVoiceInfo) {
                    dirtyFlags |= 0x100001040L;
                } else {
                    dirtyFlags |= 0x80000820L;
                }
            }
        }
        long playingStateDirty = dirtyFlags & 0x7L;
        boolean playingWithVoiceInfo;
        // playingWithVoiceInfo is true only when playing is true and a VoiceInfo is present. When
        // it is true, bit 0x40000000 is set, which allows the uiShowTransLayout read below.
        if (playingStateDirty != 0) {
            if (playing) {
                playingWithVoiceInfo = hasVoiceInfo;
            } else {
                playingWithVoiceInfo = false;
            }
            if (playingStateDirty != 0) {
                if (playingWithVoiceInfo) {
                    dirtyFlags |= 0x40000000L;
                } else {
                    dirtyFlags |= 0x20000000L;
                }
            }
        } else {
            playingWithVoiceInfo = false;
        }
        VoiceStatusInfo voiceStatusInfo;
        boolean hasVoiceStatusInfo;
        boolean hasTranscript;
        boolean uiShowTransLayout;
        boolean uiMarginViewShow;
        // Runs the VoiceInfo reads only if one of their request bits is set: status info
        // (0x100000000), trans-layout flag (0x40000000), transcript (0x1000) and margin flag
        // (0x40). Each read checks voiceInfo for null, so a missing VoiceInfo yields false or
        // null.
        if ((0x140001040L & dirtyFlags) != 0) {
            if ((dirtyFlags & 0x100000000L) != 0) {
                if (voiceInfo != null) {
                    voiceStatusInfo = voiceInfo.getVoiceStatusInfo();
                } else {
                    voiceStatusInfo = null;
                }
                hasVoiceStatusInfo = voiceStatusInfo != null;
            } else {
                hasVoiceStatusInfo = false;
                voiceStatusInfo = null;
            }
            if ((dirtyFlags & 0x1000L) != 0) {
                // A null transcript and an empty one both count as absent, because
                // TextUtils.isEmpty returns true for either.
                hasTranscript = !TextUtils.isEmpty(voiceInfo != null ? voiceInfo.getTranscript() : null);
            } else {
                hasTranscript = false;
            }
            if ((0x40000000L & dirtyFlags) != 0 && voiceInfo != null) {
                uiShowTransLayout = voiceInfo.uiShowTransLayout();
            } else {
                uiShowTransLayout = false;
            }
            if ((dirtyFlags & 0x40L) != 0 && voiceInfo != null) {
                uiMarginViewShow = voiceInfo.uiMarginViewShow();
            } else {
                uiMarginViewShow = false;
            }
        } else {
            uiShowTransLayout = false;
            uiMarginViewShow = false;
            hasVoiceStatusInfo = false;
            hasTranscript = false;
            voiceStatusInfo = null;
        }
        long marginDirty = dirtyFlags & 0x5L;
        int marginViewVisibility;
        int transcriptVisibility;
        // A missing VoiceInfo forces the margin, transcript and status-info flags to false before
        // they become visibilities. For example, a VoiceInfo with an empty transcript and
        // uiMarginViewShow() true gives the spacer VISIBLE and contentText GONE. The branch bits
        // added during the pass never touch bits 0 to 2, so the 0x5 and 0x7 gates give the same
        // answer all the way through.
        if (marginDirty != 0) {
            if (!hasVoiceInfo) {
                uiMarginViewShow = false;
            }
            if (!hasVoiceInfo) {
                hasTranscript = false;
            }
            if (!hasVoiceInfo) {
                hasVoiceStatusInfo = false;
            }
            if (marginDirty != 0) {
                dirtyFlags |= uiMarginViewShow ? 67108864L : 33554432L;
            }
            if ((dirtyFlags & 0x5L) != 0) {
                dirtyFlags |= hasTranscript ? 268435456L : 134217728L;
            }
            if ((dirtyFlags & 0x5L) != 0) {
                if (hasVoiceStatusInfo) {
                    dirtyFlags |= 0x1114010L;
                } else {
                    dirtyFlags |= 0x88a008L;
                }
            }
            marginViewVisibility = uiMarginViewShow ? View.VISIBLE : View.GONE;
            transcriptVisibility = hasTranscript ? View.VISIBLE : View.GONE;
        } else {
            // These defaults never reach a view, because on this path the 0x5 gate that guards the
            // view writes is clear.
            marginViewVisibility = View.VISIBLE;
            transcriptVisibility = View.VISIBLE;
            hasVoiceStatusInfo = false;
        }
        long transLayoutDirty = dirtyFlags & 0x7L;
        int transLayoutVisibility;
        // On any pending change, contentLayout is VISIBLE only when playing is true, a VoiceInfo
        // is present and its uiShowTransLayout() returns true. For example, playing false with any
        // VoiceInfo gives GONE.
        if (transLayoutDirty != 0) {
            if (!playingWithVoiceInfo) {
                uiShowTransLayout = false;
            }
            if (transLayoutDirty != 0) {
                dirtyFlags |= uiShowTransLayout ? 4194304L : 2097152L;
            }
            if (!uiShowTransLayout) {
                transLayoutVisibility = View.GONE;
            } else {
                transLayoutVisibility = View.VISIBLE;
            }
        } else {
            transLayoutVisibility = View.VISIBLE;
        }
        String icon;
        boolean hasIcon;
        String nightIcon;
        boolean hasStatus;
        String status;
        // Runs when the status-info branch above was taken, that is when a VoiceInfo with a
        // VoiceStatusInfo is present. The sub-masks inside split this into icon, night-icon and
        // status reads; that branch sets all of their bits together, so all three are read from
        // voiceStatusInfo, which is re-read here from voiceInfo.
        if ((dirtyFlags & 0x1114010L) != 0) {
            if (voiceInfo != null) {
                voiceStatusInfo = voiceInfo.getVoiceStatusInfo();
            }
            if ((dirtyFlags & 0x1004000L) != 0) {
                if (voiceStatusInfo != null) {
                    icon = voiceStatusInfo.getIcon();
                } else {
                    icon = null;
                }
                if ((dirtyFlags & 0x1000000L) != 0) {
                    hasIcon = !TextUtils.isEmpty(icon);
                } else {
                    hasIcon = false;
                }
            } else {
                hasIcon = false;
                icon = null;
            }
            nightIcon = (dirtyFlags & 0x100000L) != 0 && voiceStatusInfo != null ? voiceStatusInfo.getNightIcon() : null;
            if ((dirtyFlags & 0x10010L) != 0) {
                if (voiceStatusInfo != null) {
                    status = voiceStatusInfo.getStatus();
                } else {
                    status = null;
                }
                if ((dirtyFlags & 0x10L) != 0) {
                    hasStatus = !TextUtils.isEmpty(status);
                } else {
                    hasStatus = false;
                }
            } else {
                hasStatus = false;
                status = null;
            }
        } else {
            hasIcon = false;
            hasStatus = false;
            icon = null;
            status = null;
            nightIcon = null;
        }
        long statusDirty = dirtyFlags & 0x5L;
        int statusVisibility;
        String shownNightIcon;
        // Without status info, the icon, night icon and status fall back to empty strings and both
        // the icon and status views are hidden. With status info, each view is visible only when
        // its string is non-empty. For example, an empty status with a non-empty icon shows
        // avatarImage and hides nameText.
        if (statusDirty != 0) {
            if (!hasVoiceStatusInfo) {
                hasStatus = false;
            }
            if (!hasVoiceStatusInfo) {
                icon = "";
            }
            if (!hasVoiceStatusInfo) {
                status = "";
            }
            shownNightIcon = hasVoiceStatusInfo ? nightIcon : "";
            if (!hasVoiceStatusInfo) {
                hasIcon = false;
            }
            if (statusDirty != 0) {
                dirtyFlags |= hasStatus ? 262144L : 131072L;
            }
            if ((dirtyFlags & 0x5L) != 0) {
                dirtyFlags |= hasIcon ? 256L : 128L;
            }
            statusVisibility = hasStatus ? View.VISIBLE : View.GONE;
            if (!hasIcon) {
                statusIconVisibility = View.GONE;
            }
        } else {
            // Defaults for a pass in which only playing changed; they never reach a view, because
            // the writes below share the 0x5 gate.
            statusVisibility = View.VISIBLE;
            icon = null;
            shownNightIcon = null;
            status = null;
        }
        // Writes the five views that depend on voiceInfo in one block. loadDayDarkImage receives
        // the icon and the night icon that the status block chose, and nameText gets the status
        // text along with its visibility.
        if ((dirtyFlags & 0x5L) != 0) {
            this.spacer.setVisibility(marginViewVisibility);
            this.avatarImage.setVisibility(statusIconVisibility);
            BindingAdapters.loadDayDarkImage(this.avatarImage, icon, shownNightIcon);
            TextViewBindingAdapter.setText(this.nameText, status);
            this.nameText.setVisibility(statusVisibility);
            this.contentText.setVisibility(transcriptVisibility);
        }
        // contentLayout is the only view that also depends on playing, so it is the only one
        // written when bit 1 alone is set.
        if ((dirtyFlags & 0x7L) != 0) {
            this.contentLayout.setVisibility(transLayoutVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): voiceInfo
        flag 1 (0x2L): playing
        flag 2 (0x4L): null
    flag mapping end*/
}
