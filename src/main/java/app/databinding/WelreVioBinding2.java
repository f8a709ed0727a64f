/*
 * Gives typed access to the title, icon, count, list and empty-text views of this layout and
 * declares one bindable input, a WelreVioListViewModel. The constructor fills the view fields
 * once, and data arrives only through setWelreVio.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.community.modules.publishnew.welrevio.WelreVioListViewModel;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeLinearLayout;
import com.netease.newsreader.common.base.view.ThemeTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

/**
 * Binding base for the draw-prize layout. Subclasses implement setWelreVio and keep the bound
 * view model in mWelreVio.
 */
public abstract class WelreVioBinding2 extends ViewDataBinding {

	@NonNull
	public final MyTextView titleText;

	@NonNull
	public final NTESImageView2 iconImage;

	@NonNull
	public final MyTextView countText;

	@NonNull
	public final ThemeLinearLayout container;

	@NonNull
	public final RecyclerView prizeList;

	@NonNull
	public final ThemeTextView emptyText;

	@NonNull
	public final LinearLayout rootLayout;

	@Bindable
	protected WelreVioListViewModel mWelreVio;


	/**
	 * Matched by position. The two MyTextView arguments, titleText and countText, can be swapped
	 * without a compile error.
	 */
	protected WelreVioBinding2(Object _bindingComponent, View _root, int _localFieldCount
			, MyTextView titleText, NTESImageView2 iconImage, MyTextView countText, ThemeLinearLayout container, RecyclerView prizeList, ThemeTextView emptyText, LinearLayout rootLayout) {
		super(_bindingComponent, _root, _localFieldCount);
		this.titleText = titleText;
		this.iconImage = iconImage;
		this.countText = countText;
		this.container = container;
		this.prizeList = prizeList;
		this.emptyText = emptyText;
		this.rootLayout = rootLayout;

	}

	/**
	 * Accepts null, so the subclass must cope with having no view model.
	 */
	public abstract void setWelreVio(@Nullable WelreVioListViewModel welreVio);
}
