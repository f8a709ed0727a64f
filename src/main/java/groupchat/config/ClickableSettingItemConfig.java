/*
 * Setting-item config that carries a click listener, a layout resource and a view callback, and
 * applies them to an item view. The nested builder fills these fields. bindView2 and applyTheme5
 * then pass the item view to the listener and the callback. equals and hashCode cover all three
 * fields together with the base class state.
 */
package groupchat.config;

import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.netease.newsreader.ui.setting.config.BaseSettingItemConfig;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public abstract class ClickableSettingItemConfig extends BaseSettingItemConfig {
    /**
     * Fields are package-private so the nested builder can assign them directly on its config.
     */
    View.OnClickListener clickListener;

    @LayoutRes
    int layoutRes;

    ItemViewCallback viewCallback;

    public interface ItemViewCallback {
        void bindView(View itemView);

        void applyTheme(View itemView);
    }

    /**
     * A null listener leaves any listener already on the view in place. A null callback skips
     * custom binding.
     */
    public void bindView2(View mItemView) {
        if (clickListener != null) {
            mItemView.setOnClickListener(clickListener);
        }
        if (viewCallback != null) {
            viewCallback.bindView(mItemView);
        }
    }

    public int getLayoutRes() {
        return layoutRes;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // getClass comparison means a subclass instance never equals an instance of another class.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        ClickableSettingItemConfig that = (ClickableSettingItemConfig) o;
        // Listener and callback are compared with their own equals, so two configs built with
        // different lambda instances are unequal even when their behavior matches.
        return layoutRes == that.layoutRes &&
                Objects.equals(clickListener, that.clickListener) &&
                Objects.equals(viewCallback, that.viewCallback);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), clickListener, layoutRes, viewCallback);
    }

    @Override
    public ItemStyle resolveItemStyle() {
        // Always EXTRA, whatever the layout resource.
        return ItemStyle.EXTRA;
    }

    public void applyTheme5(View itemView) {
        if (viewCallback != null) {
            viewCallback.applyTheme(itemView);
        }
    }

    public static abstract class ClickItemBuilder<C extends ClickableSettingItemConfig> extends ConfigBuilder<ClickItemBuilder<C>, C> {
        public ClickItemBuilder() {
        }

        /**
         * super(other) copies the base state. The three fields here are then copied, so the new
         * config starts as a copy of other.
         */
        public ClickItemBuilder(C other) {
            super(other);
            config.viewCallback = other.viewCallback;
            config.clickListener = other.clickListener;
            config.layoutRes = other.layoutRes;
        }

        @NotNull
        public ClickItemBuilder<C> withViewCallback(ItemViewCallback callback) {
            config.viewCallback = callback;
            return this;
        }

        @NotNull
        public ClickItemBuilder<C> withLayoutRes(@LayoutRes int layoutRes) {
            config.layoutRes = layoutRes;
            return this;
        }

        @NotNull
        public ClickItemBuilder<C> withClickListener(View.OnClickListener clickListener) {
            config.clickListener = clickListener;
            return this;
        }

        /**
         * Each concrete subclass supplies the config instance that the with-methods then mutate.
         */
        @NonNull
        @Override
        protected abstract C createConfig();
    }
}
