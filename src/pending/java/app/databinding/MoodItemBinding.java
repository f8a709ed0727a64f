package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;

public abstract class MoodItemBinding extends ViewDataBinding {

	@NonNull
	public final MyTextView nameText;

	@NonNull
	public final MyTextView statusText;

	@NonNull
	public final LinearLayout moodLayout;

	@NonNull
	public final MyTextView actionText;


	protected MoodItemBinding(Object _bindingComponent, View _root, int _localFieldCount
			, MyTextView nameText, MyTextView statusText, LinearLayout moodLayout, MyTextView actionText) {
		super(_bindingComponent, _root, _localFieldCount);
		this.nameText = nameText;
		this.statusText = statusText;
		this.moodLayout = moodLayout;
		this.actionText = actionText;

	}
}
