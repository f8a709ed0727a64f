/*
 * Receives whole-item clicks and child events, each tagged with a source code.
 */
package app.card.holder;

/**
 * 条目事件监听
 */

public interface OnItemEventListener<T> {
    void onItemClick(BaseViewHolder<T> holder, int from);

    void onItemChildEvent(BaseViewHolder<T> holder, Object what, int from);
}
