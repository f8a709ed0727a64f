/*
 * Click callback taking a holder and an action code; ClickMarker declares no members.
 */
package app.card.holder;

public interface OnItemClickListener<T> {
    boolean onItemClick(BaseViewHolder<T> holder, int action);

    interface ClickMarker {
    }
}
