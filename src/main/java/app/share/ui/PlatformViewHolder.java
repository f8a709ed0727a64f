/*
 * Holds the icon, label and background views of one share-platform row. bind sets the item's name
 * and icon with themed colours and drawables, then installs a click handler. That handler passes
 * the item's type to whichever listener the holder has at click time.
 */
package app.share.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.newsreader.common.sns.bean.ActionItemBean;

import theme.ThemeManager;

import app.res.ColorRes2;
import app.res.DrawableIds;
import app.res.ViewIds;

public class PlatformViewHolder extends RecyclerView.ViewHolder {
    private View background;
    private ImageView icon;
    private TextView label;
    private PlatformViewHolder.OnActionClickListener clickListener;


    public PlatformViewHolder(@NonNull View itemView) {
        super(itemView);
        // The ids are looked up once. A layout without icon, text and bg views yields nulls that
        // fail later in bind.
        icon = itemView.findViewById(ViewIds.icon);
        label = itemView.findViewById(ViewIds.text);
        background = itemView.findViewById(ViewIds.bg);
    }

    public void bind(ActionItemBean item) {
        label.setText(item.getName());
        ThemeManager.getInstance().setTextColor(label, ColorRes2.bee_Black66);
        ThemeManager.getInstance().setImageDrawable(icon, item.getIconRes());
        ThemeManager.getInstance().setViewBackgroundDrawable(background, DrawableIds.news_base_bottom_menu_selector);
        // Each bind replaces the handler, so a click reports the most recently bound item. Because
        // clickListener is read at click time, a listener set after bind still takes effect.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onActionSelected(item.getType());
                }
            }
        });
    }

    public void setClickListener(OnActionClickListener clickListener) {
        this.clickListener = clickListener;
    }


    /**
     * Receives the ActionItemBean's type string for the row that was tapped.
     */
    public interface OnActionClickListener {
        void onActionSelected(String type);
    }
}
