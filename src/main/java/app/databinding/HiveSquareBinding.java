/*
 * Holds the views of the hive square layout, including a HiveSquareView and a
 * HiveSquareScrollView, for callers to drive directly. There are no bindable variables.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.community.biz.hive.square.HiveSquareScrollView;
import com.netease.community.biz.hive.square.HiveSquareView;
import com.netease.newsreader.common.base.view.ThemeTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class HiveSquareBinding extends ViewDataBinding {

	@NonNull
	public final FrameLayout frameLayout;

	@NonNull
	public final LinearLayout linearLayout;

	@NonNull
	public final NTESImageView2 avatarImage;

	@NonNull
	public final ThemeTextView titleText;

	@NonNull
	public final ThemeTextView subtitleText;

	@NonNull
	public final HiveSquareView squareView;

	@NonNull
	public final HiveSquareScrollView scrollView;


	/**
	 * Arguments are matched by position. titleText and subtitleText share a type, so swapping them
	 * still compiles but wires the wrong view.
	 */
	protected HiveSquareBinding(Object _bindingComponent, View _root, int _localFieldCount
			, FrameLayout frameLayout, LinearLayout linearLayout, NTESImageView2 avatarImage, ThemeTextView titleText, ThemeTextView subtitleText, HiveSquareView squareView, HiveSquareScrollView scrollView) {
		// Runs before the fields are set; _localFieldCount is how many observable objects the base
		// class may track.
		super(_bindingComponent, _root, _localFieldCount);
		this.frameLayout = frameLayout;
		this.linearLayout = linearLayout;
		this.avatarImage = avatarImage;
		this.titleText = titleText;
		this.subtitleText = subtitleText;
		this.squareView = squareView;
		this.scrollView = scrollView;

	}
}
