/*
 * Writes the punch mood name from a StickerHeaderInfo into the title view of the sticker header
 * layout. setStickerHeaderInfo marks a dirty bit and requests a rebind. executeBindings then
 * snapshots and clears the bits under the lock, checks whether a mood exists, and binds its name
 * or empty text. The constructor maps views with mapBindings and calls invalidateAll, so a first
 * pass is always pending.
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


import com.netease.newsreader.common.album.app.sticker.bean.StickerHeaderInfo;
import com.netease.newsreader.common.album.app.sticker.bean.StickerInfo;
import com.netease.newsreader.common.base.view.ImageTextView;
import app.res.ViewIds;

public class CurrentMoodBinding extends StickerHeaderBinding {

	@Nullable
	private static final IncludedLayouts includes = null;

	@Nullable
	private static final SparseIntArray viewIdMap = new SparseIntArray();
	static {
		viewIdMap.put(ViewIds.markFriendLayout, 2);
		viewIdMap.put(ViewIds.markFriend, 3);
		viewIdMap.put(ViewIds.currentMoodLayout, 4);
	}

	@NonNull
	private final LinearLayout rootLayout;

	/**
	 * 0x4 means the header info changed and 0x8 a full invalidate, tested together as 0xc. The
	 * pairs 0x80/0x40 and 0x20/0x10 are set inside executeBindings to record the non-null and
	 * show-name branches. The -1 start value is replaced with 0x8 by the constructor's
	 * invalidateAll.
	 */
	private long dirtyFlags = -1L;

	public CurrentMoodBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewIdMap));
	}

	@Override
	public void setStickerHeaderInfo(@Nullable StickerHeaderInfo stickerHeaderInfo) {
		this.stickerHeaderInfo = stickerHeaderInfo;
		synchronized (this) {
			dirtyFlags |= 0x4L;
		}
		// 12 is the id that setVariable routes to this setter.
		notifyPropertyChanged(12);
		super.requestRebind();

	}
	public void setMoodText(@Nullable String title){
		this.title = title;
	}
	public void setMarkFriend(boolean isSelect){
		this.selected = isSelect;
	}

	@Override
	protected void executeBindings() {
		// Copy, then clear under the lock, so a setter that runs during binding leaves its bit for
		// the next pass instead of having it wiped.
		long dirtyFlags = 0;
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		StickerHeaderInfo stickerHeaderInfo = this.stickerHeaderInfo;
		boolean stickerHeaderInfoNotNull = false;
		boolean stickerHeaderInfoPunchMoodNotNull = false;
		boolean showPunchMoodName = false;
		StickerInfo stickerHeaderInfoPunchMood = null;
		String stickerHeaderInfoPunchMoodName = null;
		String moodText = null;

		if ((dirtyFlags & 0xcL) != 0) {
			stickerHeaderInfoNotNull = stickerHeaderInfo != null;
			if (stickerHeaderInfoNotNull) {
				dirtyFlags |= 0x80L;
			}
			else {
				dirtyFlags |= 0x40L;
			}
		}

		if ((dirtyFlags & 0x80L) != 0) {
			if (stickerHeaderInfo != null) {
				// read stickerHeaderInfo.punchMood
				stickerHeaderInfoPunchMood = stickerHeaderInfo.getPunchMood();
			}
			stickerHeaderInfoPunchMoodNotNull = stickerHeaderInfoPunchMood != null;
		}

		// Example: header info whose punch mood is named Calm sets 0x4, then 0x80, then 0x20, so
		// moodText is Calm. A null header info takes 0x40 and 0x10, and moodText becomes empty.
		if ((dirtyFlags & 0xcL) != 0) {
			// the mood name is shown only when the header info has a punch mood
			showPunchMoodName = stickerHeaderInfoNotNull && stickerHeaderInfoPunchMoodNotNull;
			if (showPunchMoodName) {
				dirtyFlags |= 0x20L;
			}
			else {
				dirtyFlags |= 0x10L;
			}
		}

		if ((dirtyFlags & 0x20L) != 0) {
			if (stickerHeaderInfo != null) {
				// read stickerHeaderInfo.punchMood
				stickerHeaderInfoPunchMood = stickerHeaderInfo.getPunchMood();
			}
			if (stickerHeaderInfoPunchMood != null) {
				// read stickerHeaderInfo.punchMood.name
				stickerHeaderInfoPunchMoodName = stickerHeaderInfoPunchMood.getName();
			}
		}

		if ((dirtyFlags & 0xcL) != 0) {
			moodText = showPunchMoodName ? stickerHeaderInfoPunchMoodName : "";
		}
		if ((dirtyFlags & 0xcL) != 0) {
			ImageTextView.bindText(this.titleView, moodText);
		}
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (dirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
				dirtyFlags = 0x8L;
		}
		requestRebind();
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable)  {
		boolean variableSet = true;
		if (21 == variableId) {
			setMoodText((String) variable);
		}
		else if (49 == variableId) {
			// Needs a non-null Boolean; the cast and unboxing throw on null or on another type.
			setMarkFriend((Boolean) variable);
		}
		else if (12 == variableId) {
			setStickerHeaderInfo((StickerHeaderInfo) variable);
		}
		else {
			variableSet = false;
		}
		return variableSet;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {

		// No local fields are observed, since super received a count of 0.
		return false;
	}

	private CurrentMoodBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0
			, (ImageTextView) bindings[1]
			, (FrameLayout) bindings[4]
			, (ImageTextView) bindings[3]
			, (FrameLayout) bindings[2]
			);
		// Clears the tags that let mapBindings find these views; setRootTag then links the root
		// view to this binding.
		this.titleView.setTag(null);
		this.rootLayout = (LinearLayout) bindings[0];
		this.rootLayout.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

}
