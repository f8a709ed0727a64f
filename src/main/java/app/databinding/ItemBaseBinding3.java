/*
 * Holds three views of a layout as final public fields: a RelativeLayout container, an
 * NTESImageView2 image and a MyTextView title. Being abstract, it relies on a subclass to find
 * these views and pass them, with the root, to the protected constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class ItemBaseBinding3 extends ViewDataBinding {
	@NonNull
	public final RelativeLayout container;
	@NonNull
	public final NTESImageView2 image;
	@NonNull
	public final MyTextView title;

	protected ItemBaseBinding3(final Object bindingComponent, final View root, final int localFieldCount, final RelativeLayout container, final NTESImageView2 image, final MyTextView title) {
		super(bindingComponent, root, localFieldCount);
		this.container = container;
		this.image = image;
		this.title = title;
	}
}
