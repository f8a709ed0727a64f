/*
 * Generic RecyclerView adapter base that keeps one LayoutInflater built from the constructor's
 * Context and an item list of type DI. Subclasses create and bind the view holders.
 */
package album.media;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseListAdapter<VH extends RecyclerView.ViewHolder, DI> extends RecyclerView.Adapter<VH> {

    protected final LayoutInflater inflater;
    protected List<DI> dataList;

    public BaseListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public List<DI> getDataList() {
        return dataList;
    }

    /**
     * Stores the caller's list reference as is, so dataList stays null until this is called.
     */
    public void setDataList(List<DI> dataList) {
        this.dataList = dataList;
    }
}
