/*
 * Turns nine state values into the visibility of a voice-chat screen's sections and the text of
 * one status label. Each setter stores its value, ORs its own bit into mDirtyFlags, notifies the
 * matching property id and schedules a rebind. executeBindings then snapshots and clears the
 * flags, recomputes only the outputs whose input bits are dirty, and writes them to the views. Bit
 * 0x200, set by invalidateAll, is part of every mask, so a full pass rewrites every view. Bits
 * from 0x400 upward are set only in the local copy during a pass to record which branch each
 * condition took.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.R;

import com.netease.newsreader.chat.audiochat.SpeechChatType;
import com.netease.newsreader.common.base.view.MyTextView;

public class SpeechChatBindingImpl extends SpeechChatBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts extraViews0 = null;
    @Nullable
    private static final android.util.SparseIntArray mViewsWithIds = new android.util.SparseIntArray();
    
    static {
        // Slots 17 to 23 are located by id; slots 0 to 16 are not in this map and come from the
        // layout's binding tags, which is why 24 slots are requested.
        mViewsWithIds.put(R.id.iv_subtitle_toggle, 17);
        mViewsWithIds.put(R.id.avatar_area, 18);
        mViewsWithIds.put(R.id.ai_thinking_bubble, 19);
        mViewsWithIds.put(R.id.lottie_listening, 20);
        mViewsWithIds.put(R.id.iv_mute, 21);
        mViewsWithIds.put(R.id.iv_close, 22);
        mViewsWithIds.put(R.id.tv_footer, 23);
    }
    
    /**
     * Bits: expanded 0x1, speaking 0x2, muted 0x4, locked 0x8, chat type 0x10, enabled 0x20,
     * recording 0x40, hidden 0x80, selected 0x100, full pass 0x200; -1 starts with all of them
     * set.
     */
    private long mDirtyFlags = -1;
    @NonNull
    private final com.netease.newsreader.common.base.view.ThemeLinearLayout rootLayout;
    /**
     * Views held only by this class; apart from the root, each one's visibility or text is driven
     * by exactly one state value in executeBindings.
     */
    @NonNull
    private final FrameLayout muteFrame;
    @NonNull
    private final LinearLayout footerLayout;
    @NonNull
    private final LinearLayout listeningLayout;
    @NonNull
    private final LinearLayout leftLayout;
    @NonNull
    private final RelativeLayout contentLayout;
    @NonNull
    private final MyTextView statusText;

    @NonNull
    private final MyTextView footerText;


    public SpeechChatBindingImpl(@Nullable DataBindingComponent _bindingComponent, @NonNull android.view.View _root) {
        this(_bindingComponent, _root, mapBindings(_bindingComponent, _root, 24, extraViews0, mViewsWithIds));
    }

    private SpeechChatBindingImpl(DataBindingComponent _bindingComponent, android.view.View _root,
            Object[] _views) {
        // Sixteen views go to the superclass in its own parameter order; slot order is not
        // preserved.
        super(_bindingComponent, _root, 0
            , (com.netease.newsreader.common.base.view.NTESLottieView) _views[4]
            , (com.netease.newsreader.common.base.view.image.ThemeImageView) _views[19]
            , (android.widget.RelativeLayout) _views[18]
            , (com.netease.newsreader.common.base.view.NTESLottieView) _views[8]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) _views[3]
            , (com.netease.newsreader.common.base.view.image.ThemeImageView) _views[22]
            , (com.netease.newsreader.common.base.view.image.ThemeImageView) _views[21]
            , (com.netease.newsreader.common.base.view.image.ThemeImageView) _views[17]
            , (com.netease.newsreader.common.base.view.NTESLottieView) _views[20]
            , (androidx.recyclerview.widget.RecyclerView) _views[9]
            , (android.widget.LinearLayout) _views[14]
            , (android.widget.LinearLayout) _views[11]
            , (com.netease.newsreader.common.base.view.MyTextView) _views[6]
            , (com.netease.newsreader.common.base.view.MyTextView) _views[23]
            , (com.netease.newsreader.common.base.view.MyTextView) _views[5]
            , (android.view.View) _views[2]
            );
        // Tags are cleared on the views that were located through them, once mapping is done.
        this.loadingAnim.setTag(null);
        this.micAnim.setTag(null);
        this.cover.setTag(null);
        this.rootLayout = (com.netease.newsreader.common.base.view.ThemeLinearLayout) _views[0];
        this.rootLayout.setTag(null);
        this.contentLayout = (android.widget.RelativeLayout) _views[1];
        this.contentLayout.setTag(null);
        this.leftLayout = (android.widget.LinearLayout) _views[10];
        this.leftLayout.setTag(null);
        this.footerLayout = (android.widget.LinearLayout) _views[12];
        this.footerLayout.setTag(null);
        this.listeningLayout = (android.widget.LinearLayout) _views[13];
        this.listeningLayout.setTag(null);
        this.statusText = (com.netease.newsreader.common.base.view.MyTextView) _views[15];
        this.statusText.setTag(null);
        this.footerText = (com.netease.newsreader.common.base.view.MyTextView) _views[16];
        this.footerText.setTag(null);
        this.muteFrame = (android.widget.FrameLayout) _views[7];
        this.muteFrame.setTag(null);
        this.list.setTag(null);
        this.topBar.setTag(null);
        this.bottomBar.setTag(null);
        this.titleText.setTag(null);
        this.countText.setTag(null);
        this.divider.setTag(null);
        setRootTag(_root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x200 alone is enough for a full pass because every mask tested in
                // executeBindings includes it.
                mDirtyFlags = 0x200L;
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
        
        // Each id goes through its setter, so dirty bits and notifications are raised too; null
        // for a boolean id throws NullPointerException on unboxing, and unmatched ids return
        // false.
        if (35 == variableId) {
            setExpanded((boolean) variable);
        }
        else if (42 == variableId) {
            setSpeaking((boolean) variable);
        }
        else if (36 == variableId) {
            setMuted((boolean) variable);
        }
        else if (70 == variableId) {
            setLocked((boolean) variable);
        }
        else if (10 == variableId) {
            setSpeechChatType((com.netease.newsreader.chat.audiochat.SpeechChatType) variable);
        }
        else if (78 == variableId) {
            setEnabled((boolean) variable);
        }
        else if (43 == variableId) {
            setRecording((boolean) variable);
        }
        else if (51 == variableId) {
            setHidden((boolean) variable);
        }
        else if (37 == variableId) {
            setSelected((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setEnabled(boolean Enabled) {
        // Store, mark bit 0x20, notify id 78 (the id setVariable routes here), then schedule;
        // every setter below repeats these four steps with its own bit and id.
        this.enabled = Enabled;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(78);
        super.requestRebind();
    }
    @Override
    public void setMuted(boolean Muted) {
        this.muted = Muted;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }
    @Override
    public void setSelected(boolean Selected) {
        this.selected = Selected;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }
    @Override
    public void setLocked(boolean Locked) {
        this.locked = Locked;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(70);
        super.requestRebind();
    }
    @Override
    public void setSpeechChatType(@Nullable com.netease.newsreader.chat.audiochat.SpeechChatType SpeechChatType) {
        this.speechChatType = SpeechChatType;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    @Override
    public void setRecording(boolean Recording) {
        this.recording = Recording;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(43);
        super.requestRebind();
    }
    @Override
    public void setHidden(boolean Hidden) {
        this.hidden = Hidden;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }
    @Override
    public void setExpanded(boolean Expanded) {
        this.expanded = Expanded;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }
    @Override
    public void setSpeaking(boolean Speaking) {
        this.speaking = Speaking;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(42);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear together under the lock, so a setter called while this pass runs
        // leaves its bit in mDirtyFlags for the next pass instead of losing it.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Fields are copied to locals; the top-bar step changes only the local selected, never the
        // field.
        boolean expanded = this.expanded;
        boolean speaking = this.speaking;
        boolean muted = this.muted;
        boolean locked = this.locked;
        SpeechChatType speechChatType = this.speechChatType;
        boolean enabled = this.enabled;
        boolean recording = this.recording;
        boolean hidden = this.hidden;
        boolean selected = this.selected;
        // Stays VISIBLE unless the speaking/recording step lowers it to INVISIBLE.
        int titleTextVisibility = View.VISIBLE;

        int listeningLayoutVisibility;
        // Runs when expanded or a full pass is dirty; the listening layout is shown only while
        // expanded.
        if ((dirtyFlags & 0x201L) != 0) {
            dirtyFlags |= expanded ? 0x800L : 0x400L;
            listeningLayoutVisibility = expanded ? View.VISIBLE : View.GONE;
        } else {
            listeningLayoutVisibility = View.VISIBLE;
        }

        boolean notSpeaking;
        int micAnimVisibility;
        int listVisibility;
        // 0x242 covers speaking, recording and full pass because the title needs both values, but
        // the list and mic results are applied only under 0x202. Example: speaking=true gives list
        // GONE with micAnim and leftLayout VISIBLE; speaking=false gives the reverse.
        if ((dirtyFlags & 0x242L) != 0) {
            if ((dirtyFlags & 0x202L) != 0) {
                dirtyFlags |= speaking ? 0x8000000000L : 0x4000000000L;
            }
            notSpeaking = !speaking;
            if ((dirtyFlags & 0x202L) != 0) {
                dirtyFlags |= notSpeaking ? 0x8000L : 0x4000L;
            }
            // 0x2000000 marks the not-speaking branch and is tested below to decide whether
            // notRecording is computed.
            dirtyFlags |= notSpeaking ? 0x2000000L : 0x1000000L;
            boolean speakingChanged = (dirtyFlags & 0x202L) != 0;
            listVisibility = speakingChanged && speaking ? View.GONE : View.VISIBLE;
            micAnimVisibility = speakingChanged && !speaking ? View.GONE : View.VISIBLE;
        } else {
            // These defaults are never written, because each output is applied only under the same
            // or a narrower mask than the one that computes it.
            micAnimVisibility = View.VISIBLE;
            listVisibility = View.VISIBLE;
            notSpeaking = false;
        }

        // Only records the branch taken; the muted value itself is used in the top-bar step.
        if ((dirtyFlags & 0x304L) != 0) {
            dirtyFlags |= muted ? 0x2000L : 0x1000L;
        }

        int footerTextVisibility;
        if ((dirtyFlags & 0x208L) != 0) {
            dirtyFlags |= locked ? 0x2000000000L : 0x1000000000L;
            // Footer text is shown only while locked.
            footerTextVisibility = locked ? View.VISIBLE : View.GONE;
        } else {
            footerTextVisibility = View.VISIBLE;
        }

        int clawChatVisibility;
        int aiChatVisibility;
        if ((dirtyFlags & 0x210L) != 0) {
            // Compared by identity with the enum constants; a null type makes both false and hides
            // every view in this group. Example: AI_CHAT shows loadingAnim and hides cover,
            // countText and divider.
            boolean isClawChat = speechChatType == SpeechChatType.CLAW_CHAT;
            boolean isAiChat = speechChatType == SpeechChatType.AI_CHAT;
            dirtyFlags |= isClawChat ? 0x80000000L : 0x40000000L;
            dirtyFlags |= isAiChat ? 0x200000L : 0x100000L;
            clawChatVisibility = isClawChat ? View.VISIBLE : View.GONE;
            aiChatVisibility = isAiChat ? View.VISIBLE : View.GONE;
        } else {
            clawChatVisibility = View.VISIBLE;
            aiChatVisibility = View.VISIBLE;
        }

        int muteFrameVisibility;
        int contentLayoutVisibility;
        if ((dirtyFlags & 0x220L) != 0) {
            dirtyFlags |= enabled ? 0x20000L : 0x10000L;
            // muteFrame and contentLayout are always opposite: enabled=true shows muteFrame and
            // hides contentLayout, false does the reverse.
            muteFrameVisibility = enabled ? View.VISIBLE : View.GONE;
            dirtyFlags |= !enabled ? 0x800000000L : 0x400000000L;
            contentLayoutVisibility = !enabled ? View.VISIBLE : View.GONE;
        } else {
            muteFrameVisibility = View.VISIBLE;
            contentLayoutVisibility = View.VISIBLE;
        }

        int bottomBarVisibility;
        if ((dirtyFlags & 0x240L) != 0) {
            dirtyFlags |= recording ? 0x200000000L : 0x100000000L;
            // The bottom bar is visible only while recording.
            bottomBarVisibility = recording ? View.VISIBLE : View.GONE;
        } else {
            bottomBarVisibility = View.VISIBLE;
        }

        int footerLayoutVisibility;
        if ((dirtyFlags & 0x280L) != 0) {
            dirtyFlags |= hidden ? 0x20000000L : 0x10000000L;
            // footerLayout is visible when hidden is true and gone when it is false.
            footerLayoutVisibility = hidden ? View.VISIBLE : View.GONE;
        } else {
            footerLayoutVisibility = View.VISIBLE;
        }

        String statusTextString;
        if ((dirtyFlags & 0x300L) != 0) {
            dirtyFlags |= selected ? 0x80000L : 0x40000L;
            // Picks one of two string resources by selected, using the value before the top-bar
            // step can change the local copy.
            statusTextString = statusText.getResources().getString(selected ? R.string.speech_ai_speaking_and_is_mute : R.string.speech_ai_speaking);
        } else {
            statusTextString = null;
        }

        boolean notRecording;
        // notRecording is computed only when the not-speaking branch ran in this pass; otherwise
        // it stays false, which the title step treats as hide.
        if ((dirtyFlags & 0x2000000L) != 0) {
            if ((dirtyFlags & 0x240L) != 0) {
                dirtyFlags |= recording ? 0x200000000L : 0x100000000L;
            }
            notRecording = !recording;
        } else {
            notRecording = false;
        }

        // Sets branch-record bits only and affects no view.
        if ((dirtyFlags & 0x1000L) != 0 && (dirtyFlags & 0x300L) != 0) {
            dirtyFlags |= selected ? 0x80000L : 0x40000L;
        }

        int topBarVisibility;
        if ((dirtyFlags & 0x304L) != 0) {
            // the top bar shows when muted or selected
            if (muted) {
                // Example: muted=true and selected=false still give topBar VISIBLE, while the
                // status text above has already used selected=false.
                selected = true;
            }
            dirtyFlags |= selected ? 0x800000L : 0x400000L;
            topBarVisibility = selected ? View.VISIBLE : View.GONE;
        } else {
            topBarVisibility = View.VISIBLE;
        }

        if ((dirtyFlags & 0x242L) != 0) {
            // the title stays visible only while neither speaking nor recording
            if (!notSpeaking) {
                notRecording = false;
            }
            dirtyFlags |= notRecording ? 0x8000000L : 0x4000000L;
            if (!notRecording) {
                titleTextVisibility = View.INVISIBLE;
            }
        }

        // From here each group is written only if its bits are in the snapshot, so unchanged views
        // are not touched.
        if ((dirtyFlags & 0x210L) != 0) {
            this.loadingAnim.setVisibility(aiChatVisibility);
            this.cover.setVisibility(clawChatVisibility);
            this.countText.setVisibility(clawChatVisibility);
            this.divider.setVisibility(clawChatVisibility);
        }
        // Gated by 0x202, not 0x242, so a pass with only recording dirty recomputes but does not
        // apply the list and mic values.
        if ((dirtyFlags & 0x202L) != 0) {
            this.micAnim.setVisibility(micAnimVisibility);
            this.leftLayout.setVisibility(micAnimVisibility);
            this.list.setVisibility(listVisibility);
        }
        if ((dirtyFlags & 0x220L) != 0) {
            this.contentLayout.setVisibility(contentLayoutVisibility);
            this.muteFrame.setVisibility(muteFrameVisibility);
        }
        if ((dirtyFlags & 0x280L) != 0) {
            this.footerLayout.setVisibility(footerLayoutVisibility);
        }
        if ((dirtyFlags & 0x201L) != 0) {
            this.listeningLayout.setVisibility(listeningLayoutVisibility);
        }
        if ((dirtyFlags & 0x300L) != 0) {
            // Runs only under 0x300, so the null placeholder from the skipped branch is never set
            // as text.
            TextViewBindingAdapter.setText(this.statusText, statusTextString);
        }
        if ((dirtyFlags & 0x208L) != 0) {
            this.footerText.setVisibility(footerTextVisibility);
        }
        if ((dirtyFlags & 0x304L) != 0) {
            this.topBar.setVisibility(topBarVisibility);
        }
        if ((dirtyFlags & 0x240L) != 0) {
            this.bottomBar.setVisibility(bottomBarVisibility);
        }
        if ((dirtyFlags & 0x242L) != 0) {
            // Applied whenever speaking, recording or a full pass is dirty.
            this.titleText.setVisibility(titleTextVisibility);
        }
    }

}
