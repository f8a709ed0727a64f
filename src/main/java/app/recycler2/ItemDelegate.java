/*
 * Lets a single holder type claim the items it matches and create their holders.
 */
package app.recycler2;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public interface ItemDelegate<T> {
  boolean matchesItem(T item);

  RecyclerView.ViewHolder createViewHolder(ViewGroup parent);
}
