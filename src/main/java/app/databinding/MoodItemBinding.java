/*
 * Holds the views of a mood entry panel: a close button, an album entry, and a text entry with its
 * description. There are no bindable variables.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;

public abstract class MoodItemBinding extends ViewDataBinding {

	@NonNull
	public final MyTextView closeButton;

	@NonNull
	public final MyTextView albumEntrance;

	@NonNull
	public final LinearLayout textEntrance;

	@NonNull
	public final MyTextView textEntranceDesc;


	/**
	 * Three arguments are MyTextView and are matched by position, so swapping two still compiles
	 * but wires the wrong view.
	 */
	protected MoodItemBinding(Object _bindingComponent, View _root, int _localFieldCount
			, MyTextView closeButton, MyTextView albumEntrance, LinearLayout textEntrance, MyTextView textEntranceDesc) {
		super(_bindingComponent, _root, _localFieldCount);
		this.closeButton = closeButton;
		this.albumEntrance = albumEntrance;
		this.textEntrance = textEntrance;
		this.textEntranceDesc = textEntranceDesc;

	}
}
