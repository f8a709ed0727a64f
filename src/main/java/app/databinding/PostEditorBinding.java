/*
 * Holds the views of a post editor layout: cover and banner images, title and subtitle, the text
 * editor, an action bar with an icon, hint, counter and footer texts, and a LoadingButton. There
 * are no bindable variables, so callers read and set every view directly, for example taking the
 * text from editor.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.LoadingButton;
import com.netease.newsreader.common.base.view.MyEditText;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.base.view.image.ThemeImageView;

public abstract class PostEditorBinding extends ViewDataBinding {

	@NonNull
	public final NTESImageView2 coverImage;

	@NonNull
	public final MyTextView titleText;

	@NonNull
	public final ThemeImageView leadIcon;

	@NonNull
	public final MyTextView subtitleText;

	@NonNull
	public final MyEditText editor;

	@NonNull
	public final ThemeImageView actionIcon;

	@NonNull
	public final RelativeLayout actionBar;

	@NonNull
	public final MyTextView hintText;

	@NonNull
	public final LoadingButton submitButton;

	@NonNull
	public final MyTextView counterText;

	@NonNull
	public final MyTextView footerText;

	@NonNull
	public final NTESImageView2 bannerImage;


	/**
	 * Arguments are matched by position. The list has five MyTextView, two NTESImageView2 and two
	 * ThemeImageView, so swapping two of a kind still compiles but wires the wrong view.
	 */
	protected PostEditorBinding(Object _bindingComponent, View _root, int _localFieldCount
			, NTESImageView2 coverImage, MyTextView titleText, ThemeImageView leadIcon, MyTextView subtitleText, MyEditText editor, ThemeImageView actionIcon, RelativeLayout actionBar, MyTextView hintText, LoadingButton submitButton, MyTextView counterText, MyTextView footerText, NTESImageView2 bannerImage) {
		super(_bindingComponent, _root, _localFieldCount);
		this.coverImage = coverImage;
		this.titleText = titleText;
		this.leadIcon = leadIcon;
		this.subtitleText = subtitleText;
		this.editor = editor;
		this.actionIcon = actionIcon;
		this.actionBar = actionBar;
		this.hintText = hintText;
		this.submitButton = submitButton;
		this.counterText = counterText;
		this.footerText = footerText;
		this.bannerImage = bannerImage;

	}
}
