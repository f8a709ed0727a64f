/*
 * Describes a plain setting item with a label given as text or as a string resource, its text
 * size, bold flag, line limit, click listener and selected state; resolveItemStyle always answers
 * NORMAL. The constructor sets textSize to 15 and maxLines to 1. NormalBuilder writes the fields
 * through static helpers, its copy constructor reads them back through matching static readers,
 * and toBuilder chooses between copying a NormalConfig and starting fresh.
 */
package com.netease.newsreader.ui.setting.config;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.netease.cm.core.utils.DataUtils;

public class NormalConfig extends BaseSettingItemConfig {

    /**
     * Paired with labelRes: setLabel zeroes labelRes and setLabelRes empties this, so the later
     * call decides which half is filled.
     */
    private CharSequence label;

    @StringRes
    private int labelRes;

    private int textSize;

    private boolean bold;

    private int maxLines;

    private View.OnClickListener clickListener;

    private boolean selected;

    /**
     * bold and selected are set to false, their Java default; textSize 15 and maxLines 1 are the
     * values every fresh NormalBuilder starts from.
     */
    public NormalConfig() {
        textSize = 15;
        bold = false;
        maxLines = 1;
        selected = false;
    }

    /**
     * After the shared comparison, checks all seven fields of this class, maxLines included.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof NormalConfig)) {
            return false;
        }

        NormalConfig target = (NormalConfig) obj;

        return (super.equals(target) &&
                DataUtils.isEqual(label, target.label) &&
                DataUtils.isEqual(labelRes, target.labelRes) &&
                DataUtils.isEqual(textSize, target.textSize) &&
                DataUtils.isEqual(bold, target.bold) &&
                DataUtils.isEqual(maxLines, target.maxLines) &&
                DataUtils.isEqual(clickListener, target.clickListener) &&
                DataUtils.isEqual(selected, target.selected));
    }

    /**
     * Leaves maxLines out; bold being false adds 32 and selected being true adds 1. Example: a
     * fresh config with textSize 15 and nothing else set hashes to the base value plus 15 plus 32,
     * that is base plus 47.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode() +
                (label == null ? 0 : label.hashCode()) +
                textSize +
                labelRes +
                (bold ? 0 : 1 << 5) +
                (clickListener == null ? 0 : clickListener.hashCode()) +
                (selected ? 1 : 0);
        return result;
    }

    @Override
    public ItemStyle resolveItemStyle() {
        return ItemStyle.NORMAL;
    }

    public boolean getBold() {
        return bold;
    }

    @StringRes
    public int getLabelRes() {
        return labelRes;
    }

    public CharSequence getLabel() {
        return label;
    }

    public int getMaxLines() {
        return maxLines;
    }

    public int getTextSize() {
        return textSize;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public boolean getSelected() {
        return selected;
    }

    /**
     * Static writers the builder routes every field through; none checks its input, so a maxLines
     * of 0 or a negative textSize is stored as given.
     */
    static void writeLabel(NormalConfig config, CharSequence label) {
        config.label = label;
    }

    static void writeLabelRes(NormalConfig config, int labelRes) {
        config.labelRes = labelRes;
    }

    static void writeTextSize(NormalConfig config, int textSize) {
        config.textSize = textSize;
    }

    static void writeBold(NormalConfig config, boolean bold) {
        config.bold = bold;
    }

    static void writeMaxLines(NormalConfig config, int maxLines) {
        config.maxLines = maxLines;
    }

    static void writeClickListener(NormalConfig config, View.OnClickListener clickListener) {
        config.clickListener = clickListener;
    }

    static void writeSelected(NormalConfig config, boolean selected) {
        config.selected = selected;
    }

    /**
     * Static readers the copy constructor pairs with the writers above.
     */
    static CharSequence readLabel(NormalConfig config) {
        return config.label;
    }

    static int readLabelRes(NormalConfig config) {
        return config.labelRes;
    }

    static int readTextSize(NormalConfig config) {
        return config.textSize;
    }

    static boolean readBold(NormalConfig config) {
        return config.bold;
    }

    static int readMaxLines(NormalConfig config) {
        return config.maxLines;
    }

    static View.OnClickListener readClickListener(NormalConfig config) {
        return config.clickListener;
    }

    static boolean readSelected(NormalConfig config) {
        return config.selected;
    }

    /**
     * A source that is not a NormalConfig, null included, is ignored, and the builder starts from
     * the constructor defaults of textSize 15 and maxLines 1.
     */
    public static NormalBuilder toBuilder(BaseSettingItemConfig source) {
        NormalBuilder builder;
        if (!(source instanceof NormalConfig)) {
            builder = new NormalBuilder();
        } else {
            builder = new NormalBuilder((NormalConfig) source);
        }
        return builder;
    }

    public static class NormalBuilder extends ConfigBuilder<NormalBuilder, NormalConfig> {

        @NonNull
        @Override
        protected NormalConfig createConfig() {
            return new NormalConfig();
        }

        public NormalBuilder() {
        }

        /**
         * Copies the seven NormalConfig fields after the base fields; the listener reference is
         * shared with the source.
         */
        public NormalBuilder(NormalConfig config) {
            super(config);
            if (config == null) {
                return;
            }
            writeLabel(this.config, NormalConfig.readLabel(config));
            writeLabelRes(this.config, NormalConfig.readLabelRes(config));
            writeTextSize(this.config, NormalConfig.readTextSize(config));
            writeBold(this.config, NormalConfig.readBold(config));
            writeClickListener(this.config, NormalConfig.readClickListener(config));
            writeMaxLines(this.config, NormalConfig.readMaxLines(config));
            writeSelected(this.config, NormalConfig.readSelected(config));
        }

        /**
         * Empties the label so only the resource half of the pair holds a value.
         */
        public NormalBuilder setLabelRes(@StringRes int labelRes) {
            writeLabelRes(config, labelRes);
            writeLabel(config, "");
            return this;
        }

        public NormalBuilder setLabel(CharSequence label) {
            writeLabel(config, label);
            writeLabelRes(config, 0);
            return this;
        }

        public NormalBuilder setMaxLines(int maxLines) {
            writeMaxLines(config, maxLines);
            return this;
        }

        public NormalBuilder setClickListener(View.OnClickListener clickListener) {
            writeClickListener(config, clickListener);
            return this;
        }

        public NormalBuilder setSelected(boolean selected) {
            writeSelected(config, selected);
            return this;
        }

        public NormalBuilder setBold(boolean bold) {
            writeBold(config, bold);
            return this;
        }

    }

}
