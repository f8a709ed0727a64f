/*
 * Holds the views of one collection note item and offers static inflate methods that build the
 * concrete binding for AppLayouts.collection_note_comp. Callers inflate, then feed data through
 * setNewsItem and setChecked, which subclasses implement. The view fields are filled once by the
 * constructor and never change.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;


import com.netease.community.modules.card.card_api.bean.NewsItemBean;
import com.netease.newsreader.common.base.view.ImageTextView;
import com.netease.newsreader.common.base.view.MyCheckBox;
import com.netease.newsreader.common.base.view.ThemeTextView;
import com.netease.newsreader.common.base.view.ThemeView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import res.AppLayouts;

public abstract class CollectionNoteBinding extends ViewDataBinding {

	@NonNull
	public final LinearLayout rootLayout;

	@NonNull
	public final NTESImageView2 avatarImage;

	@NonNull
	public final ThemeTextView nameText;

	@NonNull
	public final MyCheckBox checkBox;

	@NonNull
	public final ImageTextView actionView;

	@NonNull
	public final LinearLayout footerLayout;

	@NonNull
	public final ThemeTextView timeText;

	@NonNull
	public final ThemeView dividerView;

	@NonNull
	public final ImageTextView shareView;

	@NonNull
	public final RelativeLayout barLayout;

	@NonNull
	public final NTESImageView2 firstImage;

	@NonNull
	public final ThemeTextView firstTitle;

	@NonNull
	public final NTESImageView2 secondImage;

	@NonNull
	public final ThemeView secondDivider;

	@NonNull
	public final ThemeTextView summaryText;

	@NonNull
	public final NTESImageView2 thumbImage;

	@NonNull
	public final ThemeTextView sourceText;

	@NonNull
	public final NTESImageView2 logoImage;

	@NonNull
	public final ThemeTextView tagText;

	@Bindable
	protected NewsItemBean mNewsItem;

	@Bindable
	protected boolean mChecked;

	@Bindable
	protected boolean mSelected;


	/**
	 * Fields are matched by position, and the list repeats types: six ThemeTextView, five
	 * NTESImageView2, two ImageTextView, two ThemeView and two LinearLayout. A swapped pair still
	 * compiles but points a field at the wrong view.
	 */
	protected CollectionNoteBinding(Object _bindingComponent, View _root, int _localFieldCount
			, LinearLayout rootLayout, NTESImageView2 avatarImage, ThemeTextView nameText, MyCheckBox checkBox, ImageTextView actionView, LinearLayout footerLayout, ThemeTextView timeText, ThemeView dividerView, ImageTextView shareView, RelativeLayout barLayout, NTESImageView2 firstImage, ThemeTextView firstTitle, NTESImageView2 secondImage, ThemeView secondDivider, ThemeTextView summaryText, NTESImageView2 thumbImage, ThemeTextView sourceText, NTESImageView2 logoImage, ThemeTextView tagText) {
		super(_bindingComponent, _root, _localFieldCount);
		this.rootLayout = rootLayout;
		this.avatarImage = avatarImage;
		this.nameText = nameText;
		this.checkBox = checkBox;
		this.actionView = actionView;
		this.footerLayout = footerLayout;
		this.timeText = timeText;
		this.dividerView = dividerView;
		this.shareView = shareView;
		this.barLayout = barLayout;
		this.firstImage = firstImage;
		this.firstTitle = firstTitle;
		this.secondImage = secondImage;
		this.secondDivider = secondDivider;
		this.summaryText = summaryText;
		this.thumbImage = thumbImage;
		this.sourceText = sourceText;
		this.logoImage = logoImage;
		this.tagText = tagText;

	}

	/**
	 * Convenience overload that uses DataBindingUtil.getDefaultComponent() as the binding
	 * component. With a null root, LayoutInflater ignores attachToRoot and the returned root view
	 * stays unattached; with a root and attachToRoot true, the view is added to root.
	 */
	@NonNull
	public static CollectionNoteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}

	/**
	 * Casts the result of inflating AppLayouts.collection_note_comp. That layout must produce a
	 * binding of this type, or the cast throws ClassCastException.
	 */
	@Deprecated
	@NonNull
	public static CollectionNoteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
		// Unlike the three-argument overload, this passes the caller's component as is, so a null
		// here is forwarded rather than replaced by the default.
		return (CollectionNoteBinding)ViewDataBinding.inflateInternal(inflater, AppLayouts.collection_note_comp, root, attachToRoot, bindingComponent);
	}

	/**
	 * Accepts null; how the item reaches the views is up to the subclass.
	 */
	public abstract void setNewsItem(@Nullable NewsItemBean newsItem);

	public abstract void setChecked(boolean checked);
}
