/*
 * Binds a form layout to an AtUserSelectViewModel held in the inherited score field. setScore
 * stores the model, raises bit 0x20 and schedules a rebind; executeBindings then reads five
 * LiveData values from it, registering each as observed field 0 to 4, and turns them into selected
 * states, visibilities and a name text. When one of those LiveData changes, onFieldChange routes
 * it to a handler that raises that field's own bit, so the next pass redoes only the views
 * depending on it. Bit 0x40, raised by invalidateAll, makes every group recompute.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.model.PublishMedia;

import com.netease.community.biz.topic.view.TopicRatingView;
import com.netease.community.modules.comment.emoji.view.LargeEmojiView;
import com.netease.community.modules.comment.reply.view.emoji.EmojiLayout;
import com.netease.community.modules.publishnew.view.NEScrollView;
import com.netease.community.modules.scoreobj.bean.ScoreObjInfoBean;
import com.netease.community.modules.scoreobj.score.AtUserSelectViewModel;
import com.netease.newsreader.common.base.view.ImageTextView;
import com.netease.newsreader.common.base.view.LoadingButton;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeFrameLayout;
import com.netease.newsreader.common.base.view.ThemeLinearLayout;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.base.view.image.ThemeImageView;
import com.netease.newsreader.ui.text.CommentEditView;
import app.res.ViewIds;

public class TopicScoreBinding extends ScoreBinding {
	@Nullable
	private static final ViewDataBinding.IncludedLayouts includedLayouts;
	@Nullable
	private static final SparseIntArray viewIdIndex;
	/**
	 * Bits 0x1 to 0x10 mark observed fields 0 to 4, 0x20 a new view model and 0x40 invalidateAll;
	 * higher bits are only set on the local copy inside executeBindings.
	 */
	private long dirtyFlags;
	/**
	 * Slot 1 text view kept here rather than in ScoreBinding; it shows the score object name.
	 */
	@NonNull
	private final MyTextView scoreObjNameView;

	static {
		includedLayouts = null;
		// Slots 0 to 10 have no id entry; these ids fill slots 11 to 38 of the 39-slot array the
		// public constructor asks mapBindings for.
		viewIdIndex = new SparseIntArray();
		viewIdIndex.put(ViewIds.contentLayout, 11);
		viewIdIndex.put(ViewIds.topBarContainer, 12);
		viewIdIndex.put(ViewIds.closeBtn, 13);
		viewIdIndex.put(ViewIds.finishBtn, 14);
		viewIdIndex.put(ViewIds.scrollView, 15);
		viewIdIndex.put(ViewIds.scoreObjScoreContent, 16);
		viewIdIndex.put(ViewIds.score_text_layout, 17);
		viewIdIndex.put(ViewIds.topicScoreTextValue, 18);
		viewIdIndex.put(ViewIds.topicScoreText, 19);
		viewIdIndex.put(ViewIds.topicScoreTip, 20);
		viewIdIndex.put(ViewIds.topicScoreView, 21);
		viewIdIndex.put(ViewIds.topic_score_close_tip, 22);
		viewIdIndex.put(ViewIds.topic_score_close_icon, 23);
		viewIdIndex.put(ViewIds.inputLayout, 24);
		viewIdIndex.put(ViewIds.editContainer, 25);
		viewIdIndex.put(ViewIds.publishContentEdit, 26);
		viewIdIndex.put(ViewIds.bottomLayout, 27);
		viewIdIndex.put(ViewIds.mediaLayout, 28);
		viewIdIndex.put(ViewIds.comment_reply_notify_text, 29);
		viewIdIndex.put(ViewIds.keyboardLayout, 30);
		viewIdIndex.put(ViewIds.keyboardTool, 31);
		viewIdIndex.put(ViewIds.emoji, 32);
		viewIdIndex.put(ViewIds.keyboardEmoji_dot, 33);
		viewIdIndex.put(ViewIds.keyboardAtUser, 34);
		viewIdIndex.put(ViewIds.keyboardPic, 35);
		viewIdIndex.put(ViewIds.sync_anchor, 36);
		viewIdIndex.put(ViewIds.keyboardCover, 37);
		viewIdIndex.put(ViewIds.scoreHead, 38);
	}

	public TopicScoreBinding(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 39, includedLayouts, viewIdIndex));
	}

	/**
	 * Each handler raises its bit only for fieldId 0, the whole-object change id, and returns true
	 * so the base class schedules a rebind; any other fieldId changes nothing. Observed field 0 is
	 * the count LiveData and maps to bit 0x1.
	 */
	private boolean onScoreValueChanged(final MutableLiveData<Integer> observable, final int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				this.dirtyFlags |= 0x1;
				return true;
			}
		}
		return false;
	}

	/**
	 * Observed field 2, the LiveData registered from getLimitLive, maps to bit 0x4, which the
	 * share button's selection reads.
	 */
	private boolean onScoreTypeChanged(final MutableLiveData<Integer> observable, final int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				this.dirtyFlags |= 0x4;
				return true;
			}
		}
		return false;
	}

	/**
	 * Observed field 4, the event LiveData, maps to bit 0x10, which drives the clear button and
	 * the four event-dependent views.
	 */
	private boolean onStatusChanged(final MutableLiveData<PublishMedia> observable, final int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				this.dirtyFlags |= 0x10;
				return true;
			}
		}
		return false;
	}

	/**
	 * Observed field 1, the score object LiveData, maps to bit 0x2 for the back button's
	 * visibility and the name text.
	 */
	private boolean onScoreObjInfoChanged(final MutableLiveData<ScoreObjInfoBean> observable, final int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				this.dirtyFlags |= 0x2;
				return true;
			}
		}
		return false;
	}

	/**
	 * Observed field 3, the loading LiveData, maps to bit 0x8 for the emoji layout and the at
	 * button's selection.
	 */
	private boolean onAnonymousSwitchChanged(final MutableLiveData<Boolean> observable, final int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				this.dirtyFlags |= 0x8;
				return true;
			}
		}
		return false;
	}

	/**
	 * 88 is the same id setVariable accepts, so listeners on this binding learn of the new model;
	 * the rebind then re-registers the five LiveData of that model.
	 */
	@Override
	public void setScore(@Nullable final AtUserSelectViewModel vm) {
		this.score = vm;
		synchronized (this) {
			this.dirtyFlags |= 0x20;
		}
		notifyPropertyChanged(88);
		super.requestRebind();
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags;
		// Copying and clearing under the lock means a change arriving during the pass sets bits
		// for the next pass instead of being lost.
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		// A null model is allowed: each getter is skipped and every value falls back to false,
		// null or the unboxing default.
		final AtUserSelectViewModel vm = this.score;
		PublishMedia eventLiveGet = null;
		int atButtonVisibility;
		boolean backSelected;
		String scoreObjName;
		boolean shareSelected;
		int emojiLayoutVisibility;
		boolean loading;
		boolean hasEvent;
		int clearButtonVisibility;
		int backVisibility;
		// Each group mask below is its field bit plus 0x20 and 0x40, so a new model or
		// invalidateAll recomputes everything while one LiveData change recomputes only its group.
		if ((dirtyFlags & 0x7FL) != 0L) {
			if ((dirtyFlags & 0x60L) != 0L) {
				boolean configEnabled;
				if (vm != null) {
					configEnabled = vm.isConfigEnabled();
				} else {
					configEnabled = false;
				}
				if ((dirtyFlags & 0x60L) != 0L) {
					dirtyFlags = (configEnabled ? (dirtyFlags | 0x4000000L) : (dirtyFlags | 0x2000000L));
				}
				// 0 and 8 are View.VISIBLE and View.GONE; a null model gives configEnabled false
				// and so hides the at button.
				atButtonVisibility = (configEnabled ? 0 : 8);
			} else {
				atButtonVisibility = 0;
			}
			if ((dirtyFlags & 0x61L) != 0L) {
				LiveData<Integer> countLive = null;
				if (vm != null) {
					countLive = vm.getCountLive();
				}
				// Registers field 0 with whatever LiveData the model now holds, or null, replacing
				// the observer on the previous one.
				this.updateLiveDataRegistration(0, countLive);
				Integer countLiveGet = null;
				if (countLive != null) {
					countLiveGet = countLive.getValue();
				}
				// safeUnbox turns a null Integer into 0, so the back button is selected only when
				// the count is exactly 1; a count of 2 or null leaves it unselected.
				backSelected = (ViewDataBinding.safeUnbox(countLiveGet) == 1);
			} else {
				backSelected = false;
			}
			if ((dirtyFlags & 0x62L) != 0L) {
				LiveData<ScoreObjInfoBean> scoreObjLive = null;
				if (vm != null) {
					scoreObjLive = vm.getScoreObjLive();
				}
				this.updateLiveDataRegistration(1, scoreObjLive);
				ScoreObjInfoBean scoreObjInfoBeanGetValue = null;
				if (scoreObjLive != null) {
					scoreObjInfoBeanGetValue = scoreObjLive.getValue();
				}
				boolean anonymousCommentSwitch;
				// A missing bean hides the back button and clears the name text.
				if (scoreObjInfoBeanGetValue != null) {
					anonymousCommentSwitch = scoreObjInfoBeanGetValue.getAnonymousCommentSwitch();
					scoreObjName = scoreObjInfoBeanGetValue.getScoreObjName();
				} else {
					scoreObjName = null;
					anonymousCommentSwitch = false;
				}
				if ((dirtyFlags & 0x62L) != 0L) {
					dirtyFlags = (anonymousCommentSwitch ? (dirtyFlags | 0x40000000L) : (dirtyFlags | 0x20000000L));
				}
				backVisibility = (anonymousCommentSwitch ? 0 : 8);
			} else {
				scoreObjName = null;
				backVisibility = 0;
			}
			if ((dirtyFlags & 0x64L) != 0L) {
				LiveData<Integer> limitLive = null;
				if (vm != null) {
					limitLive = vm.getLimitLive();
				}
				this.updateLiveDataRegistration(2, limitLive);
				Integer limitLiveGet = null;
				if (limitLive != null) {
					limitLiveGet = limitLive.getValue();
				}
				shareSelected = (ViewDataBinding.safeUnbox(limitLiveGet) == 1);
			} else {
				shareSelected = false;
			}
			if ((dirtyFlags & 0x68L) != 0L) {
				LiveData<Boolean> loadingLive = null;
				if (vm != null) {
					loadingLive = vm.getLoadingLive();
				}
				this.updateLiveDataRegistration(3, loadingLive);
				Boolean loadingLiveGet = null;
				if (loadingLive != null) {
					loadingLiveGet = loadingLive.getValue();
				}
				// A null Boolean unboxes to false, so the emoji layout stays GONE and the at
				// button unselected until loading is true.
				loading = ViewDataBinding.safeUnbox(loadingLiveGet);
				if ((dirtyFlags & 0x68L) != 0L) {
					dirtyFlags = (loading ? (dirtyFlags | 0x400L) : (dirtyFlags | 0x200L));
				}
				emojiLayoutVisibility = (loading ? 0 : 8);
			} else {
				emojiLayoutVisibility = 0;
				loading = false;
			}
			if ((dirtyFlags & 0x70L) != 0L) {
				LiveData<PublishMedia> eventLive = null;
				if (vm != null) {
					eventLive = vm.getEventLive();
				}
				this.updateLiveDataRegistration(4, eventLive);
				if (eventLive != null) {
					eventLiveGet = eventLive.getValue();
				}
				// hasEvent and eventLiveGetEq are always opposites; the clear button shows only
				// when an event value is present.
				hasEvent = eventLiveGet != null;
				final boolean eventLiveGetEq = eventLiveGet == null;
				// these flags enable the index and live photo checks below
				if ((dirtyFlags & 0x70L) != 0L) {
					// 0x1104100 is the union of the four bits tested below (0x1000000, 0x100000,
					// 0x4000 and 0x100), so a present event turns on all four checks at once.
					dirtyFlags = (hasEvent ? (dirtyFlags | 0x1104100L) : (dirtyFlags | 0x882080L));
				}
				if ((dirtyFlags & 0x70L) != 0L) {
					dirtyFlags = (eventLiveGetEq ? (dirtyFlags | 0x400000L) : (dirtyFlags | 0x200000L));
				}
				clearButtonVisibility = (eventLiveGetEq ? 8 : 0);
			} else {
				hasEvent = false;
				clearButtonVisibility = 0;
			}
		} else {
			// With none of bits 0x1 to 0x40 set, every value takes its default and no view update
			// below runs, since each is guarded by one of those bits.
			scoreObjName = null;
			hasEvent = false;
			atButtonVisibility = 0;
			backSelected = false;
			shareSelected = false;
			emojiLayoutVisibility = 0;
			loading = false;
			clearButtonVisibility = 0;
			backVisibility = 0;
		}
		boolean indexIsOne;
		boolean indexNotOne;
		boolean indexIsThree;
		// The three index bits are raised only when hasEvent is true, so this block sees a
		// non-null event; the 0 default covers the null case anyway.
		if ((dirtyFlags & 0x1004100L) != 0L) {
			int eventLiveGetIndex;
			if (eventLiveGet != null) {
				eventLiveGetIndex = eventLiveGet.getIndex();
			} else {
				eventLiveGetIndex = 0;
			}
			// For an event with index 3, indexIsThree and indexNotOne are true and indexIsOne
			// false, so the badge image and imageOne show while the large emoji view hides.
			indexIsThree = (dirtyFlags & 0x1000000L) != 0L && eventLiveGetIndex == 3;
			indexNotOne = (dirtyFlags & 0x4000L) != 0L && eventLiveGetIndex != 1;
			indexIsOne = (dirtyFlags & 0x100L) != 0L && eventLiveGetIndex == 1;
		} else {
			indexIsOne = false;
			indexNotOne = false;
			indexIsThree = false;
		}
		boolean livePhoto;
		if ((dirtyFlags & 0x100000L) != 0L && eventLiveGet != null) {
			livePhoto = eventLiveGet.isLivePhoto();
		} else {
			livePhoto = false;
		}
		int largeEmojiViewVisibility;
		int imageOneVisibility;
		int footerVisibility;
		int badgeImageVisibility;
		// With no event, all four results are forced to false, so the large emoji view, imageOne,
		// footer and badge image all become GONE.
		if ((dirtyFlags & 0x70L) != 0L) {
			if (!hasEvent) {
				indexIsOne = false;
			}
			if (!hasEvent) {
				indexNotOne = false;
			}
			if (!hasEvent) {
				livePhoto = false;
			}
			if (!hasEvent) {
				indexIsThree = false;
			}
			if ((dirtyFlags & 0x70L) != 0L) {
				dirtyFlags = (indexIsOne ? (dirtyFlags | 0x40000L) : (dirtyFlags | 0x20000L));
			}
			if ((dirtyFlags & 0x70L) != 0L) {
				dirtyFlags = (indexNotOne ? (dirtyFlags | 0x1000L) : (dirtyFlags | 0x800L));
			}
			if ((dirtyFlags & 0x70L) != 0L) {
				dirtyFlags = (livePhoto ? (dirtyFlags | 0x10000L) : (dirtyFlags | 0x8000L));
			}
			if ((dirtyFlags & 0x70L) != 0L) {
				dirtyFlags = (indexIsThree ? (dirtyFlags | 0x10000000L) : (dirtyFlags | 0x8000000L));
			}
			// For an event with index 1 that is not a live photo, only the large emoji view is
			// VISIBLE; imageOne, footer and badge image get 8.
			largeEmojiViewVisibility = (indexIsOne ? 0 : 8);
			imageOneVisibility = (indexNotOne ? 0 : 8);
			footerVisibility = (livePhoto ? 0 : 8);
			badgeImageVisibility = (indexIsThree ? 0 : 8);
		} else {
			largeEmojiViewVisibility = 0;
			imageOneVisibility = 0;
			footerVisibility = 0;
			badgeImageVisibility = 0;
		}
		// Each view update uses the same mask as the value it reads, so a view is touched only
		// when that value was recomputed; a loading change (0x8) touches just the emoji layout and
		// the at button's selection.
		if ((dirtyFlags & 0x61L) != 0L) {
			this.backButton.setSelected(backSelected);
		}
		if ((dirtyFlags & 0x62L) != 0L) {
			this.backButton.setVisibility(backVisibility);
			TextViewBindingAdapter.setText(this.scoreObjNameView, scoreObjName);
		}
		if ((dirtyFlags & 0x68L) != 0L) {
			this.emojiLayout.setVisibility(emojiLayoutVisibility);
			this.atButton.setSelected(loading);
		}
		if ((dirtyFlags & 0x70L) != 0L) {
			this.clearButton.setVisibility(clearButtonVisibility);
			this.largeEmojiView.setVisibility(largeEmojiViewVisibility);
			this.imageOne.setVisibility(imageOneVisibility);
			this.footer.setVisibility(footerVisibility);
			this.badgeImage.setVisibility(badgeImageVisibility);
		}
		// The at button's visibility follows the config flag while its selection follows loading,
		// so the two are updated under different masks.
		if ((dirtyFlags & 0x60L) != 0L) {
			this.atButton.setVisibility(atButtonVisibility);
		}
		if ((dirtyFlags & 0x64L) != 0L) {
			this.shareButton.setSelected(shareSelected);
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
			// 64 is bit 0x40, which every group mask in executeBindings includes, so the next pass
			// recomputes all values and re-registers all five LiveData.
			this.dirtyFlags = 64;
		}
		requestRebind();
	}

	@Override
	protected boolean onFieldChange(final int localFieldId, final Object observable, final int fieldId) {
		// Ids are the slots passed to updateLiveDataRegistration: 0 count, 1 score object, 2
		// limit, 3 loading, 4 event; an unknown id returns false and schedules nothing.
		switch (localFieldId) {
			case 0: {
				return this.onScoreValueChanged((MutableLiveData<Integer>) observable, fieldId);
			}
			case 1: {
				return this.onScoreObjInfoChanged((MutableLiveData<ScoreObjInfoBean>) observable, fieldId);
			}
			case 2: {
				return this.onScoreTypeChanged((MutableLiveData<Integer>) observable, fieldId);
			}
			case 3: {
				return this.onAnonymousSwitchChanged((MutableLiveData<Boolean>) observable, fieldId);
			}
			case 4: {
				return this.onStatusChanged((MutableLiveData<PublishMedia>) observable, fieldId);
			}
			default: {
				return false;
			}
		}
	}

	@Override
	public boolean setVariable(final int variableId, @Nullable final Object variable) {
		boolean variableSet = true;
		// Other ids return false, and a value that is not an AtUserSelectViewModel fails the cast.
		if (88 == variableId) {
			this.setScore((AtUserSelectViewModel) variable);
		} else {
			variableSet = false;
		}
		return variableSet;
	}

	private TopicScoreBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
		// The 5 is the number of observed LiveData slots; the views are cast from mapBindings
		// slots in ScoreBinding's parameter order, which is why slot numbers jump around.
		super(bindingComponent, root, 5, (ImageTextView) bindings[8]
				, (LinearLayout) bindings[27]
				, (NTESImageView2) bindings[13]
				, (MyTextView) bindings[29]
				, (ThemeLinearLayout) bindings[11]
				, (NEScrollView) bindings[25]
				, (FrameLayout) bindings[32]
				, (EmojiLayout) bindings[10]
				, (LoadingButton) bindings[14]
				, (ImageView) bindings[6]
				, (LargeEmojiView) bindings[3]
				, (NTESImageView2) bindings[2]
				, (ThemeLinearLayout) bindings[24]
				, (AppCompatImageView) bindings[34]
				, (ThemeFrameLayout) bindings[37]
				, (AppCompatImageView) bindings[7]
				, (NTESImageView2) bindings[33]
				, (ThemeLinearLayout) bindings[30]
				, (AppCompatImageView) bindings[35]
				, (LinearLayout) bindings[31]
				, (FrameLayout) bindings[4]
				, (FrameLayout) bindings[28]
				, (CommentEditView) bindings[26]
				, (FrameLayout) bindings[0]
				, (NTESImageView2) bindings[38]
				, (RelativeLayout) bindings[16]
				, (LinearLayout) bindings[17]
				, (NestedScrollView) bindings[15]
				, (MyTextView) bindings[36]
				, (ImageTextView) bindings[9]
				, (FrameLayout) bindings[12]
				, (ThemeImageView) bindings[23]
				, (MyTextView) bindings[22]
				, (MyTextView) bindings[19]
				, (MyTextView) bindings[18]
				, (MyTextView) bindings[20]
				, (TopicRatingView) bindings[21]
				, (NTESImageView2) bindings[5]
		);
		// Replaced by invalidateAll's 64 at the end of the constructor, which also schedules the
		// first binding pass.
		this.dirtyFlags = -1;
		this.backButton.setTag(null);
		this.emojiLayout.setTag(null);
		this.clearButton.setTag(null);
		this.largeEmojiView.setTag(null);
		this.imageOne.setTag(null);
		this.atButton.setTag(null);
		this.footer.setTag(null);
		this.scoreObjNameView = (MyTextView) bindings[1];
		this.scoreObjNameView.setTag(null);
		this.overlay.setTag(null);
		this.shareButton.setTag(null);
		this.badgeImage.setTag(null);
		setRootTag(root);
		invalidateAll();
	}
}
