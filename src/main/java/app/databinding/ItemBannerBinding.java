/*
 * Holds the four views of a banner item: an image, a divider, a container layout and a label.
 * There are no bindable variables, so callers set each view themselves.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class ItemBannerBinding extends ViewDataBinding {

	@NonNull
	public final NTESImageView2 imageView;

	@NonNull
	public final View dividerView;

	@NonNull
	public final RelativeLayout containerLayout;

	@NonNull
	public final MyTextView labelText;


	/**
	 * Each argument is stored once in the field of the same name.
	 */
	protected ItemBannerBinding(Object _bindingComponent, View _root, int _localFieldCount
			, NTESImageView2 imageView, View dividerView, RelativeLayout containerLayout, MyTextView labelText) {
		super(_bindingComponent, _root, _localFieldCount);
		this.imageView = imageView;
		this.dividerView = dividerView;
		this.containerLayout = containerLayout;
		this.labelText = labelText;

	}
}
