package videoheader;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.community.modules.card.card_api.bean.NewsItemBean;

import app.card.holder.BaseViewHolder;
import immersivecore.ImmersiveHelper;

/**
 * Header of the immersive video item (author and visible range): it lives in the current item's
 * holder, so an update rebinds that holder.
 */
public class ImmersiveVideoHeaderController implements ImmersiveHelper.HeaderController {
    private final ImmersiveHelper.CurrentState state;

    public ImmersiveVideoHeaderController(ImmersiveHelper.CurrentState state) {
        this.state = state;
    }

    @Override
    public void updateVisibleRange(NewsItemBean newsItemBean) {
        BaseViewHolder holder = state.getCurrentHolder(BaseViewHolder.class);
        if (holder != null && holder.getData2() == newsItemBean && holder.getBindingAdapter() != null
                && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
            holder.getBindingAdapter().notifyItemChanged(holder.getAdapterPosition());
        }
    }
}
