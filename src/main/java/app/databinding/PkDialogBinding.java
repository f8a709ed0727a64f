/*
 * Maps the views of a form layout onto the fields of EditFormBinding4. The static table ties each
 * view id to a slot in the array that mapBindings fills, and the private constructor casts those
 * slots into the superclass. No variables or observed fields are bound, so executeBindings only
 * clears the flag that invalidateAll raises, and hasPendingBindings reports whether it is still
 * set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;


import com.netease.newsreader.common.base.view.MyEditText;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeLinearLayout;
import app.res.ViewIds;

public class PkDialogBinding extends EditFormBinding4 {
	@Nullable
	private static final ViewDataBinding.IncludedLayouts includedLayouts;
	@Nullable
	private static final SparseIntArray viewIdIndex;
	private long dirtyFlags;
	@NonNull
	private final ThemeLinearLayout rootLayout12;

	static {
		includedLayouts = null;
		// Slot 0, which the constructor reads as the root layout, has no id entry here; these ten
		// ids fill slots 1 to 10 of the eleven-slot array the public constructor asks for.
		viewIdIndex = new SparseIntArray();
		viewIdIndex.put(ViewIds.pkCancelBtn, 1);
		viewIdIndex.put(ViewIds.pkConfirmBtn, 2);
		viewIdIndex.put(ViewIds.pkNameCounter, 3);
		viewIdIndex.put(ViewIds.pkNameEditText, 4);
		viewIdIndex.put(ViewIds.pkRedRow, 5);
		viewIdIndex.put(ViewIds.pkRedEditText, 6);
		viewIdIndex.put(ViewIds.pkRedCounter, 7);
		viewIdIndex.put(ViewIds.pkBlueRow, 8);
		viewIdIndex.put(ViewIds.pkBlueEditText, 9);
		viewIdIndex.put(ViewIds.pkBlueCounter, 10);
	}

	public PkDialogBinding(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, includedLayouts, viewIdIndex));
	}

	@Override
	protected void executeBindings() {
		synchronized (this) {
			this.dirtyFlags = 0;
		}
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (this.dirtyFlags == 0) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			this.dirtyFlags = 1;
		}
		requestRebind();
	}

	@Override
	protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
		return false;
	}

	@Override
	public boolean setVariable(final int variableId, @Nullable final Object variable) {
		// Returns true for any id and stores nothing, since executeBindings reads no variable.
		return true;
	}

	/**
	 * Slot numbers must agree with viewIdIndex: the view with id pkBlueCounter sits in slot 10 and
	 * is passed first. The zero tells the base class there are no observed fields.
	 */
	private PkDialogBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
		super(bindingComponent, root, 0, (MyTextView) bindings[10]
				, (MyEditText) bindings[9]
				, (ThemeLinearLayout) bindings[8]
				, (MyTextView) bindings[1]
				, (MyTextView) bindings[2]
				, (MyTextView) bindings[3]
				, (MyEditText) bindings[4]
				, (MyTextView) bindings[7]
				, (MyEditText) bindings[6]
				, (ThemeLinearLayout) bindings[5]
		);
		// Replaced at once by invalidateAll, which sets bit 1 and schedules the first binding
		// pass.
		this.dirtyFlags = -1;
		this.rootLayout12 = (ThemeLinearLayout) bindings[0];
		this.rootLayout12.setTag(null);
		setRootTag(root);
		invalidateAll();
	}
}
