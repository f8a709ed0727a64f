/*
 * Holds the display data shared by every kind of setting item and lets each concrete subclass name
 * its ItemStyle, while getItemStyle replaces that with GONE for hidden items. The fields are
 * package-private, so values reach them through the nested ConfigBuilder: its constructor asks the
 * subclass builder for a fresh config via createConfig, and its setters fill that config before
 * build hands the same object back. Subclass builders copy their own fields after the base copy
 * constructor has copied the shared ones. equals and hashCode work field by field, so two
 * separately built items with the same content compare equal.
 */
package com.netease.newsreader.ui.setting.config;

import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.netease.cm.core.utils.DataUtils;
import com.netease.newsreader.ui.setting.common.DividerStyle;

public abstract class BaseSettingItemConfig {

    /**
     * Summary as a string; the builder's setSummary zeroes summaryRes and setSummaryRes sets this
     * to an empty string, so the last builder call decides which half of the pair is filled.
     */
    String summary;

    @StringRes
    int summaryRes;

    /**
     * Paired with textRes the same way summary is paired with summaryRes: each builder setter
     * clears the other half.
     */
    String text;

    @StringRes
    int textRes;

    String detail;

    @StringRes
    int detailRes;

    EntranceInfo entrance;

    /**
     * Compared by equals but not mixed into hashCode.
     */
    boolean visible;

    String subtitle;

    String title;

    ItemValidator validator;

    boolean interactive;

    DividerStyle dividerStyle;

    String tip;

    boolean showDivider;

    boolean showArrow;

    /**
     * Shifted left by 3 when hashed, so index 2 contributes 16 to hashCode.
     */
    int index;

    boolean showChevron;

    @DrawableRes
    int iconRes;

    @DrawableRes
    int endIconRes;

    /**
     * Items start visible with no divider; every other field keeps its Java default of null, 0 or
     * false, including a null dividerStyle.
     */
    public BaseSettingItemConfig() {
        visible = true;
        showDivider = false;
    }

    /**
     * Mutable holder for an entrance icon, its size, its start and end margins and its click
     * listener; the constructor stores each argument as given.
     */
    public static class EntranceInfo {
        public int width;
        public int height;
        public int marginStart;
        public int marginEnd;
        @DrawableRes
        public int iconRes;
        public View.OnClickListener clickListener;

        public EntranceInfo(@DrawableRes int iconRes, int width, int height, int marginStart, int marginEnd, View.OnClickListener clickListener) {
            this.iconRes = iconRes;
            this.width = width;
            this.height = height;
            this.marginStart = marginStart;
            this.marginEnd = marginEnd;
            this.clickListener = clickListener;
        }
    }

    /**
     * Callers pass a non-null value, as the annotation declares. True intercepts the item's
     * click.
     */
    public interface ItemValidator {
        boolean shouldInterceptClick(@NonNull String value);
    }

    /**
     * Checks the shared fields one by one through DataUtils.isEqual and stops at the first
     * mismatch; each subclass override calls this before comparing its own fields.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof BaseSettingItemConfig)) {
            return false;
        }

        BaseSettingItemConfig target = (BaseSettingItemConfig) obj;

        return (DataUtils.isEqual(visible, target.visible) &&
                DataUtils.isEqual(title, target.title) &&
                DataUtils.isEqual(subtitle, target.subtitle) &&
                DataUtils.isEqual(summary, target.summary) &&
                DataUtils.isEqual(summaryRes, target.summaryRes) &&
                DataUtils.isEqual(text, target.text) &&
                DataUtils.isEqual(textRes, target.textRes) &&
                DataUtils.isEqual(detail, target.detail) &&
                DataUtils.isEqual(detailRes, target.detailRes) &&
                DataUtils.isEqual(entrance, target.entrance) &&
                DataUtils.isEqual(interactive, target.interactive) &&
                DataUtils.isEqual(index, target.index) &&
                DataUtils.isEqual(showChevron, target.showChevron) &&
                DataUtils.isEqual(iconRes, target.iconRes) &&
                DataUtils.isEqual(endIconRes, target.endIconRes) &&
                DataUtils.isEqual(dividerStyle, target.dividerStyle) &&
                DataUtils.isEqual(tip, target.tip) &&
                DataUtils.isEqual(validator, target.validator) &&
                DataUtils.isEqual(showDivider, target.showDivider));
    }

    /**
     * Adds the parts instead of mixing them with a multiplier, and int overflow simply wraps.
     * Worked: with only title "a" set, the title gives 97, interactive being false adds 4 and
     * showChevron being false adds 16, so the result is 117. Only fields that equals also compares
     * are read here.
     */
    @Override
    public int hashCode() {
        int result = (title == null ? 0 : title.hashCode()) +
                (subtitle == null ? 0 : subtitle.hashCode()) +
                (summary == null ? 0 : summary.hashCode()) +
                summaryRes +
                (text == null ? 0 : text.hashCode()) +
                textRes +
                (detail == null ? 0 : detail.hashCode()) +
                detailRes +
                (interactive ? 0 : 1 << 2) +
                (index << 3) +
                (showChevron ? 0 : 1 << 4) +
                (iconRes << 5) +
                endIconRes +
                (dividerStyle == null ? 0 : dividerStyle.hashCode()) +
                (tip == null ? 0 : tip.hashCode()) +
                (validator == null ? 0 : validator.hashCode()) +
                (entrance == null ? 0 : entrance.hashCode());
        return result;
    }

    public boolean getVisible() {
        return visible;
    }

    public String getDetail() {
        return detail;
    }

    public String getTip() {
        return tip;
    }

    public int getSummaryRes() {
        return summaryRes;
    }

    public String getText() {
        return text;
    }

    public int getTextRes() {
        return textRes;
    }

    public int getDetailRes() {
        return detailRes;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public ItemValidator getValidator() {
        return validator;
    }

    public boolean getShowArrow() {
        return showArrow;
    }

    public boolean getInteractive() {
        return interactive;
    }

    public int getIndex() {
        return index;
    }

    public EntranceInfo getEntrance() {
        return entrance;
    }

    public boolean getShowDivider() {
        return showDivider;
    }

    public DividerStyle getDividerStyle() {
        return dividerStyle;
    }

    public boolean getShowChevron() {
        return showChevron;
    }

    @DrawableRes
    public int getIconRes() {
        return iconRes;
    }

    @DrawableRes
    public int getEndIconRes() {
        return endIconRes;
    }

    public String getSummary() {
        return summary;
    }

    /**
     * Unlike the builder's setSummary, this leaves summaryRes untouched, so a nonzero summaryRes
     * stays alongside the new string.
     */
    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    // An invisible item is always reported as GONE, whatever its own style.
    public ItemStyle getItemStyle() {
        if (getVisible()) {
            return resolveItemStyle();
        }
        return ItemStyle.GONE;
    }

    /**
     * getItemStyle calls this only for visible items; each subclass in this package returns one
     * constant.
     */
    public abstract ItemStyle resolveItemStyle();

    /**
     * T is the concrete builder type, so chained base setters return it; D is the config type it
     * fills.
     */
    public static abstract class ConfigBuilder<T extends ConfigBuilder<T, D>,
            D extends BaseSettingItemConfig> {

        /**
         * The single instance this builder mutates and build returns.
         */
        protected D config;

        /**
         * Runs from the base constructor, before the subclass builder's constructor body and field
         * initializers, so implementations must not depend on builder state.
         */
        protected abstract @NonNull D createConfig();

        public ConfigBuilder() {
            config = createConfig();
        }

        /**
         * Starts from a fresh createConfig result and copies the shared fields from source; a null
         * source leaves those defaults. References such as validator, entrance and the strings are
         * assigned rather than duplicated, so both configs point at the same EntranceInfo.
         */
        public ConfigBuilder(D source) {
            this();
            if (source == null) {
                return;
            }
            config.visible = source.visible;
            config.title = source.title;
            config.subtitle = source.subtitle;
            config.summary = source.summary;
            config.summaryRes = source.summaryRes;
            config.text = source.text;
            config.textRes = source.textRes;
            config.detail = source.detail;
            config.detailRes = source.detailRes;
            config.interactive = source.interactive;
            config.index = source.index;
            config.showChevron = source.showChevron;
            config.iconRes = source.iconRes;
            config.endIconRes = source.endIconRes;
            config.dividerStyle = source.dividerStyle;
            config.tip = source.tip;
            config.validator = source.validator;
            config.showDivider = source.showDivider;
            config.entrance = source.entrance;
        }

        /**
         * The unchecked cast holds as long as each subclass passes itself as T, as every builder
         * in this package does.
         */
        private T self() {
            return (T) this;
        }

        public T setTitle(String title) {
            config.title = title;
            return self();
        }

        public T setEntrance(EntranceInfo entrance) {
            config.entrance = entrance;
            return self();
        }

        public T setShowChevron(boolean showChevron) {
            config.showChevron = showChevron;
            return self();
        }

        public T setShowDivider(boolean showDivider) {
            config.showDivider = showDivider;
            return self();
        }

        public T setShowArrow(boolean showArrow) {
            config.showArrow = showArrow;
            return self();
        }

        public T setEndIconRes(@DrawableRes int iconRes) {
            config.endIconRes = iconRes;
            return self();
        }

        public T setDividerStyle(DividerStyle dividerStyle) {
            config.dividerStyle = dividerStyle;
            return self();
        }

        public T setSubtitle(String subtitle) {
            config.subtitle = subtitle;
            return self();
        }

        public T setInteractive(boolean interactive) {
            config.interactive = interactive;
            return self();
        }

        /**
         * Also zeroes detailRes, so a resource id copied from a source no longer sits beside the
         * new string.
         */
        public T setDetail(String detail) {
            config.detail = detail;
            config.detailRes = 0;
            return self();
        }

        public T setTip(String tip) {
            config.tip = tip;
            return self();
        }

        public T setText(String text) {
            config.text = text;
            config.textRes = 0;
            return self();
        }

        /**
         * Clears text to an empty string rather than null.
         */
        public T setTextRes(@StringRes int textRes) {
            config.textRes = textRes;
            config.text = "";
            return self();
        }

        public T setSummaryRes(@StringRes int summaryRes) {
            config.summaryRes = summaryRes;
            config.summary = "";
            return self();
        }

        public T setSummary(String summary) {
            config.summary = summary;
            config.summaryRes = 0;
            return self();
        }

        public T setValidator(ItemValidator validator) {
            config.validator = validator;
            return self();
        }

        public T setVisible(boolean status) {
            config.visible = status;
            return self();
        }

        /**
         * Returns the builder's own config, not a copy: a setter called after build changes the
         * object already returned, and a second build returns that same instance.
         */
        public D build() {
            return config;
        }
    }

    /**
     * getItemStyle yields GONE for hidden items; otherwise the subclasses here map NormalConfig to
     * NORMAL, ImageEntranceConfig to IMAGE_ENTRANCE, ButtonEntranceConfig to BUTTON_ENTRANCE and
     * CheckTickConfig to CHECK_TICK.
     */
    public enum ItemStyle {

        GONE,

        NORMAL,

        SWITCHER,

        IMAGE_ENTRANCE,

        BUTTON_ENTRANCE,

        EXTRA,

        CHECK_TICK
    }

}
