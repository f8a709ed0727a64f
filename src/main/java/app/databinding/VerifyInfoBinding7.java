/*
 * Maps a form layout's seven views onto VerifyInfoBinding6 and keeps its root LinearLayout. A
 * CompleteInfoViewModel arrives through setVariable with id 88 or through setInfo, which only
 * stores it in the inherited info field. executeBindings applies nothing and just clears the dirty
 * flag, so hasPendingBindings turns false after the first pass invalidateAll schedules.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;


import com.netease.community.verify.info.CompleteInfoViewModel;
import com.netease.community.verify.view.SchoolAreaView;
import com.netease.community.verify.view.WorkAreaView;
import com.netease.newsreader.common.base.view.LoadingButton;
import com.netease.newsreader.common.base.view.MyTextView;
import app.res.ViewIds;

public class VerifyInfoBinding7 extends VerifyInfoBinding6 {
	@Nullable
	private static final ViewDataBinding.IncludedLayouts includedLayouts;
	@Nullable
	private static final SparseIntArray viewIdIndex;
	private long dirtyFlags;
	@NonNull
	private final LinearLayout infoLayout;

	static {
		includedLayouts = null;
		// Slot 0, read as the root in the constructor, has no id entry; these seven ids fill slots
		// 1 to 7 of the eight-slot array.
		viewIdIndex = new SparseIntArray();
		viewIdIndex.put(ViewIds.biz_verify_info_back, 1);
		viewIdIndex.put(ViewIds.biz_verify_info_title, 2);
		viewIdIndex.put(ViewIds.biz_verify_info_title_step, 3);
		viewIdIndex.put(ViewIds.biz_verify_info_sub_title, 4);
		viewIdIndex.put(ViewIds.biz_verify_info_school, 5);
		viewIdIndex.put(ViewIds.biz_verify_info_work, 6);
		viewIdIndex.put(ViewIds.next_btn, 7);
	}

	public VerifyInfoBinding7(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includedLayouts, viewIdIndex));
	}

	@Override
	public void setInfo(@Nullable final CompleteInfoViewModel info) {
		this.info = info;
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
			// Any nonzero value keeps hasPendingBindings true until executeBindings clears it; 2
			// is the only bit this class raises.
			this.dirtyFlags = 2;
		}
		requestRebind();
	}

	@Override
	protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
		return false;
	}

	@Override
	public boolean setVariable(final int variableId, @Nullable final Object variable) {
		boolean variableSet = true;
		// Other ids return false so the caller can tell the variable is not part of this layout; a
		// value of another type fails the cast.
		if (88 == variableId) {
			this.setInfo((CompleteInfoViewModel) variable);
		} else {
			variableSet = false;
		}
		return variableSet;
	}

	private VerifyInfoBinding7(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
		// Zero observed fields; the views go to the superclass in its parameter order, so slot 1
		// (id biz_verify_info_back) comes first and slot 7 (id next_btn) last.
		super(bindingComponent, root, 0, (ImageView) bindings[1]
				, (SchoolAreaView) bindings[5]
				, (MyTextView) bindings[4]
				, (MyTextView) bindings[2]
				, (MyTextView) bindings[3]
				, (WorkAreaView) bindings[6]
				, (LoadingButton) bindings[7]
		);
		this.dirtyFlags = -1;
		this.infoLayout = (LinearLayout) bindings[0];
		this.infoLayout.setTag(null);
		setRootTag(root);
		invalidateAll();
	}
}
