/*
 * Binds a voice-recording panel layout whose only work is theming. On the first bind, or after
 * invalidateAll, it applies fixed color resources to the content layout and two text views through
 * ThemeBindingAdapters. It has no variables and observes no fields, so only invalidateAll sets its
 * single dirty bit. The constructor maps twelve views, four by tag and eight by id, and passes
 * them to the VoiceMsgBinding superclass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.netease.newsreader.chat.session.basic.view.voice.BaseChatMsgVoiceHintView;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

import app.res.ViewIds;
import app.theme.ThemeBindingAdapters;
import app.res.ColorRes2;

public class VoiceRecordBinding extends VoiceMsgBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewIds;

  private long mDirtyFlags = -1L;

  static {
    sIncludes = null;
    sViewIds = new SparseIntArray();

    // Id lookups fill slots 4 to 11. Slots 0 to 3 are tagged views, with the root LinearLayout in
    // slot 0.
    sViewIds.put(ViewIds.content, 4);
    sViewIds.put(ViewIds.recording_top_hint, 5);
    sViewIds.put(ViewIds.recording_cancel_btn_inactive, 6);
    sViewIds.put(ViewIds.recording_cancel_btn_active, 7);
    sViewIds.put(ViewIds.recording_btn, 8);
    sViewIds.put(ViewIds.recordingProgress, 9);
    sViewIds.put(ViewIds.recordingBtnInner, 10);
    sViewIds.put(ViewIds.navigationBarPlaceHolder, 11);
  }

  public VoiceRecordBinding(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewIds));
  }

  private VoiceRecordBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (ConstraintLayout) bindings[4]
        , (FrameLayout) bindings[1]
        , (View) bindings[11]
        , (FrameLayout) bindings[8]
        , (NTESImageView2) bindings[10]
        , (NTESImageView2) bindings[7]
        , (NTESImageView2) bindings[6]
        , (MyTextView) bindings[2]
        , (LinearLayout) bindings[0]
        , (CircularProgressIndicator) bindings[9]
        , (MyTextView) bindings[3]
        , (BaseChatMsgVoiceHintView) bindings[5]
    );
    // Clearing the tags removes the mapping markers from the bound views.
    this.contentLayout.setTag(null);
    this.durationText.setTag(null);
    this.voiceFrame.setTag(null);
    this.unreadText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // This is the only bit the class uses. It makes the next executeBindings apply the theme
        // colors again.
        mDirtyFlags = 0x1L;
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
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    // Colors are applied only when the invalidate bit was set; otherwise this bind changes
    // nothing.
    long themeFlags = dirtyFlags & 0x1L;
    int backgroundColor;
    int topHintColor;
    int cancelColor;
    if (themeFlags != 0) {
        backgroundColor = ColorRes2.milk_background;
        topHintColor = ColorRes2.bee_Black99;
        cancelColor = ColorRes2.bee_Black33;
    } else {
        // These zero values are never passed on, because the apply step below tests the same flag.
        backgroundColor = 0;
        topHintColor = 0;
        cancelColor = 0;
    }
    if (themeFlags != 0) {
        // The adapters receive color resource ids, not resolved colors. For example, durationText
        // gets ColorRes2.bee_Black99 and unreadText gets ColorRes2.bee_Black33.
        ThemeBindingAdapters.setAutoBackgroundColor(this.contentLayout, backgroundColor);
        ThemeBindingAdapters.setAutoTextColor(this.durationText, topHintColor);
        ThemeBindingAdapters.setAutoTextColor(this.unreadText, cancelColor);
    }
  }
}
