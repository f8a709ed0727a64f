/*
 * Base list-item view holder that adds an optional TextFieldSource presenter to BaseViewHolder.
 * The three-argument constructor passes a null presenter, so getPresenter may return null.
 * setData2 only forwards to the parent and adds no behavior.
 */
package ui.holder;

import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import app.card.holder.BaseViewHolder;

import datasource.TextFieldSource;

import glide.mediastore.ImageSession;

public abstract class ListItemHolder<T> extends BaseViewHolder<T> {
    /**
     * Set once in the constructor, with no setter, and may be null.
     */
    private TextFieldSource<T> presenter;

    public ListItemHolder(ImageSession imageSession, ViewGroup parent,
                          @LayoutRes int resID) {
        this(imageSession, parent, resID, null);
    }

    public TextFieldSource<T> getPresenter() {
        return presenter;
    }

    @Override
    public void setData2(T data) {
        super.setData2(data);
    }

    public ListItemHolder(ImageSession imageSession, ViewGroup parent,
                          @LayoutRes int resID, TextFieldSource<T> presenter) {
        super(imageSession, parent, resID);
        this.presenter = presenter;
    }

}
