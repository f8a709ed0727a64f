/*
 * Empty abstract base over RecyclerView.ItemDecoration that ColorItemDecoration extends.
 */
package list.decoration;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseItemDecoration extends RecyclerView.ItemDecoration {
}
