package app.binding;

import android.content.Context;
import android.view.View;

import app.card.holder.BaseViewHolder;

/**
 * The bind and attach hooks of the data-binding holders, declared in Java so that a Kotlin holder
 * may take its item as nullable or not. Binding an item calls bindData, which runs on through
 * bindView, bind and render; attaching calls onViewAttachedToWindow, which runs on through
 * onViewAttached, onAttached, onAttach and startObserving (detaching likewise).
 */
public abstract class BindingHolderHooks<D> extends BaseViewHolder<D> {

    protected BindingHolderHooks(View itemView) {
        super(null, itemView);
    }

    @Override
    public void setData2(D data) {
        super.setData2(data);
        bindData(data);
    }

    public void bindData(D data) {
        bindView(data);
    }

    public void bindView(D data) {
        bind(data);
    }

    public void bind(D data) {
        render(data);
    }

    public void render(D data) {
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        onViewAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        onViewDetachedFromWindow();
        super.onDetachedFromWindow();
    }

    public void onViewAttachedToWindow() {
        onViewAttached();
    }

    public void onViewDetachedFromWindow() {
        onViewDetached();
    }

    public void onViewAttached() {
        onAttached();
    }

    public void onViewDetached() {
        onDetached();
    }

    public void onAttached() {
        onAttach();
    }

    public void onDetached() {
        onDetach();
    }

    public void onAttach() {
        startObserving();
    }

    public void onDetach() {
        stopObserving();
    }

    public void startObserving() {
    }

    public void stopObserving() {
    }

    public D getItemData() {
        return getData2();
    }

    public Context getContext() {
        return itemView.getContext();
    }
}
