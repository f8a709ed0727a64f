/*
 * Binds the views of an audio settings panel to the typed fields of SettingsPanelBinding. The
 * static id table gives each view a slot number, and mapBindings fills a 31-slot array from the
 * root view. The private constructor casts slots 1 to 30 into the superclass fields and keeps slot
 * 0, the ScrollView, itself. executeBindings writes nothing to any view, so the one dirty bit only
 * records whether a pass is still owed.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class AudioSettingsBinding extends SettingsPanelBinding {
  /**
   * No included layouts are merged, so mapBindings receives null for them.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Each number here must match the index the private constructor casts; slot 0 has no entry and
    // is read there as the ScrollView.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(ViewIds.recorderBtn, 1);
    sViewsWithIds.put(ViewIds.opusPlayBtn, 2);
    sViewsWithIds.put(ViewIds.speexPlayBtn, 3);
    sViewsWithIds.put(ViewIds.speex3ASwitch, 4);
    sViewsWithIds.put(ViewIds.intelligentAGCSwitch, 5);
    sViewsWithIds.put(ViewIds.agcTargetLevelLayout, 6);
    sViewsWithIds.put(ViewIds.agcTargetLevel, 7);
    sViewsWithIds.put(ViewIds.agcTargetLevelSeekBar, 8);
    sViewsWithIds.put(ViewIds.system3ASwitch, 9);
    sViewsWithIds.put(ViewIds.system3AText, 10);
    sViewsWithIds.put(ViewIds.audioGainLayout, 11);
    sViewsWithIds.put(ViewIds.audioGainText, 12);
    sViewsWithIds.put(ViewIds.audioGainScale, 13);
    sViewsWithIds.put(ViewIds.audioGainSeekBar, 14);
    sViewsWithIds.put(ViewIds.noiseSuppress, 15);
    sViewsWithIds.put(ViewIds.noiseSuppressSeekBar, 16);
    sViewsWithIds.put(ViewIds.speexAGC, 17);
    sViewsWithIds.put(ViewIds.speexAGCSeekBar, 18);
    sViewsWithIds.put(ViewIds.webrtc3ASwitch, 19);
    sViewsWithIds.put(ViewIds.targetLevelDbfsTxt, 20);
    sViewsWithIds.put(ViewIds.targetLevelDbfsValue, 21);
    sViewsWithIds.put(ViewIds.targetLevelDbfsSeekBar, 22);
    sViewsWithIds.put(ViewIds.compressionGainedTxt, 23);
    sViewsWithIds.put(ViewIds.compressionGainedValue, 24);
    sViewsWithIds.put(ViewIds.compressionGainedSeekBar, 25);
    sViewsWithIds.put(ViewIds.agcModeRadioGroup, 26);
    sViewsWithIds.put(ViewIds.agcMode0, 27);
    sViewsWithIds.put(ViewIds.agcMode1, 28);
    sViewsWithIds.put(ViewIds.agcMode2, 29);
    sViewsWithIds.put(ViewIds.agcMode3, 30);
  }

  @NonNull
  private final ScrollView scrollView;

  /**
   * Starts at -1 so every bit reads dirty until the constructor's invalidateAll narrows it to 1.
   */
  private long mDirtyFlags = -1L;

  public AudioSettingsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 31 is the slot count, covering slot 0 plus the 30 entries from the id table.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
  }

  private AudioSettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Local field count 0 means no observable fields are watched; a slot number out of step with
    // the table would throw ClassCastException here at inflation.
    super(bindingComponent, root, 0, (android.widget.RadioButton) bindings[27], (android.widget.RadioButton) bindings[28], (android.widget.RadioButton) bindings[29], (android.widget.RadioButton) bindings[30], (android.widget.RadioGroup) bindings[26], (android.widget.TextView) bindings[7], (android.widget.LinearLayout) bindings[6], (android.widget.SeekBar) bindings[8], (android.widget.LinearLayout) bindings[11], (android.widget.TextView) bindings[13], (android.widget.SeekBar) bindings[14], (android.widget.TextView) bindings[12], (android.widget.SeekBar) bindings[25], (android.widget.TextView) bindings[23], (android.widget.TextView) bindings[24], (androidx.appcompat.widget.SwitchCompat) bindings[5], (android.widget.TextView) bindings[15], (android.widget.SeekBar) bindings[16], (android.widget.Button) bindings[2], (android.widget.Button) bindings[1], (androidx.appcompat.widget.SwitchCompat) bindings[4], (android.widget.TextView) bindings[17], (android.widget.SeekBar) bindings[18], (android.widget.Button) bindings[3], (androidx.appcompat.widget.SwitchCompat) bindings[9], (android.widget.TextView) bindings[10], (android.widget.SeekBar) bindings[22], (android.widget.TextView) bindings[20], (android.widget.TextView) bindings[21], (androidx.appcompat.widget.SwitchCompat) bindings[19]);
    this.scrollView = (ScrollView) bindings[0];
    this.scrollView.setTag(null);
    setRootTag(root);
    // Marks the binding dirty and schedules the first executeBindings pass.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x1 is the only flag this binding ever sets.
        mDirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Any nonzero value, including the starting -1, means executeBindings has not yet run.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Nothing is stored; the method returns true for any id.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered, so no change ever triggers a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        // Only clears the flags under the lock, since there are no expressions to apply.
        mDirtyFlags = 0;
    }
  }
}
