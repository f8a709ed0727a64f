/*
 * Takes a RecyclerView through a single bind call and works on it.
 */
package feed.callback;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 通过RecyclerView提供者提供的RecyclerView进行消费
 */
public interface RecyclerConsumer {

    void bindRecyclerView(RecyclerView recyclerView);

}
