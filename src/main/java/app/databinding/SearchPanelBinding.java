/*
 * Holds the views of a search panel: an input field, clear and voice icons, a result list and
 * three text views. There are no bindable variables, so callers wire listeners and the list
 * adapter themselves.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.newsreader.common.base.view.MyEditText;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class SearchPanelBinding extends ViewDataBinding {

	@NonNull
	public final MyEditText searchInput;

	@NonNull
	public final NTESImageView2 clearIcon;

	@NonNull
	public final NTESImageView2 voiceIcon;

	@NonNull
	public final RecyclerView resultList;

	@NonNull
	public final MyTextView cancelText;

	@NonNull
	public final MyTextView hintText;

	@NonNull
	public final MyTextView tipText;


	/**
	 * Matched by position. The three MyTextView and two NTESImageView2 arguments can be swapped
	 * without a compile error, which wires the wrong view.
	 */
	protected SearchPanelBinding(Object _bindingComponent, View _root, int _localFieldCount
			, MyEditText searchInput, NTESImageView2 clearIcon, NTESImageView2 voiceIcon, RecyclerView resultList, MyTextView cancelText, MyTextView hintText, MyTextView tipText) {
		super(_bindingComponent, _root, _localFieldCount);
		this.searchInput = searchInput;
		this.clearIcon = clearIcon;
		this.voiceIcon = voiceIcon;
		this.resultList = resultList;
		this.cancelText = cancelText;
		this.hintText = hintText;
		this.tipText = tipText;

	}
}
