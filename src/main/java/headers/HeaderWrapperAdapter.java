/*
 * Maps list positions onto the wrapped adapter by shifting them past the header slot, answers for
 * the two extra rows itself and passes every other call through. Positions run header, then the
 * wrapped items, then the footer. Observers are registered on the wrapped adapter, so its change
 * notices reach the list directly.
 */
package headers;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

/**
 * Wraps a list adapter so that an optional header view sits at position 0 and an optional footer
 * view after the last item (PullListView keeps its refresh container there). The header row is
 * counted while enabled, whether or not a view is set, so the count does not change behind the
 * list's back; without a view it is an empty row. Both extra rows are not selectable.
 */
public class HeaderWrapperAdapter implements WrapperListAdapter {

    private final ListAdapter adapter;
    private View headerView;
    private final View footerView;
    /**
     * False by default, so no header row exists until setHeaderEnabled(true).
     */
    private boolean headerEnabled;

    public HeaderWrapperAdapter(ListAdapter adapter, View headerView, View footerView) {
        this.adapter = adapter;
        this.headerView = headerView;
        this.footerView = footerView;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    public void setHeaderEnabled(boolean headerEnabled) {
        this.headerEnabled = headerEnabled;
    }

    private int headerCount() {
        return headerEnabled ? 1 : 0;
    }

    private int footerCount() {
        return footerView != null ? 1 : 0;
    }

    private boolean isHeader(int position) {
        return position < headerCount();
    }

    private boolean isFooter(int position) {
        // Example: header enabled, 3 wrapped items and a footer give getCount 5; position 0 is the
        // header, 1 to 3 map to wrapped 0 to 2, and 4 is the footer.
        return footerCount() > 0 && position == getCount() - 1;
    }

    @Override
    public ListAdapter getWrappedAdapter() {
        return adapter;
    }

    @Override
    public int getCount() {
        return headerCount() + adapter.getCount() + footerCount();
    }

    @Override
    public Object getItem(int position) {
        if (isHeader(position) || isFooter(position)) {
            return null;
        }
        return adapter.getItem(position - headerCount());
    }

    @Override
    public long getItemId(int position) {
        if (isHeader(position) || isFooter(position)) {
            return -1;
        }
        return adapter.getItemId(position - headerCount());
    }

    @Override
    public boolean hasStableIds() {
        return adapter.hasStableIds();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (isHeader(position)) {
            // A new blank View is made on every call for that case, since there is none to reuse.
            return headerView != null ? headerView : new View(parent.getContext());
        }
        if (isFooter(position)) {
            return footerView;
        }
        return adapter.getView(position - headerCount(), convertView, parent);
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position) || isFooter(position)) {
            // IGNORE_ITEM_VIEW_TYPE keeps ListView from recycling the header and footer views into
            // item rows, which is why getViewTypeCount needs no extra types.
            return IGNORE_ITEM_VIEW_TYPE;
        }
        return adapter.getItemViewType(position - headerCount());
    }

    @Override
    public int getViewTypeCount() {
        return adapter.getViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
        // Reports empty whenever the wrapped adapter does, header and footer rows aside.
        return adapter.isEmpty();
    }

    @Override
    public boolean areAllItemsEnabled() {
        // False because the header and footer rows are disabled; ListView then asks isEnabled for
        // each position.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        if (isHeader(position) || isFooter(position)) {
            return false;
        }
        return adapter.isEnabled(position - headerCount());
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        adapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        adapter.unregisterDataSetObserver(observer);
    }
}
