/*
 * Describes a setting item showing an image entrance: an image given by URL or drawable resource,
 * an image size, a round-corner flag, a hint as text or string resource, a right-arrow flag and a
 * click listener. Without a constructor of its own, every field starts at null, 0 or false.
 * ImageEntranceBuilder writes these through static helpers, and toBuilder either copies an
 * existing ImageEntranceConfig or starts empty. resolveItemStyle always answers IMAGE_ENTRANCE.
 */
package com.netease.newsreader.ui.setting.config;

import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.netease.cm.core.utils.DataUtils;

public class ImageEntranceConfig extends BaseSettingItemConfig {

    private View.OnClickListener clickListener;

    private String imageUrl;
    @DrawableRes
    private int imageRes;
    private int imageSize;
    private boolean roundCorner;

    private CharSequence hint;
    @StringRes
    private int hintRes;

    private boolean showRightArrow;

    /**
     * After the shared fields match, compares every image field, the click listener included.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof ImageEntranceConfig)) {
            return false;
        }

        ImageEntranceConfig target = (ImageEntranceConfig) obj;

        return (super.equals(target) &&
                DataUtils.isEqual(hint, target.hint) &&
                DataUtils.isEqual(hintRes, target.hintRes) &&
                DataUtils.isEqual(imageUrl, target.imageUrl) &&
                DataUtils.isEqual(imageRes, target.imageRes) &&
                DataUtils.isEqual(imageSize, target.imageSize) &&
                DataUtils.isEqual(roundCorner, target.roundCorner) &&
                DataUtils.isEqual(showRightArrow, target.showRightArrow) &&
                DataUtils.isEqual(clickListener, target.clickListener));
    }

    /**
     * Leaves the click listener out, so two configs that differ only in listener hash alike yet
     * are unequal. Each false flag adds 32; with only base fields set, the result is the base hash
     * plus 64.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode() +
                (hint == null ? 0 : hint.hashCode()) +
                hintRes +
                (imageUrl == null ? 0 : imageUrl.hashCode()) +
                imageRes +
                imageSize +
                (roundCorner ? 0 : 1 << 5) +
                (showRightArrow ? 0 : 1 << 5);
        return result;
    }

    @Override
    public ItemStyle resolveItemStyle() {
        return ItemStyle.IMAGE_ENTRANCE;
    }

    /**
     * Package-level writers the builder uses; each assigns its value unchecked.
     */
    static void writeHint(ImageEntranceConfig config, CharSequence hint) {
        config.hint = hint;
    }

    static void writeImageUrl(ImageEntranceConfig config, String imageUrl) {
        config.imageUrl = imageUrl;
    }

    static void writeImageSize(ImageEntranceConfig config, int imageSize) {
        config.imageSize = imageSize;
    }

    static void writeRoundCorner(ImageEntranceConfig config, boolean roundCorner) {
        config.roundCorner = roundCorner;
    }

    static void writeClickListener(ImageEntranceConfig config, View.OnClickListener clickListener) {
        config.clickListener = clickListener;
    }

    static void writeHintRes(ImageEntranceConfig config, int hintRes) {
        config.hintRes = hintRes;
    }

    static void writeShowRightArrow(ImageEntranceConfig config, boolean show) {
        config.showRightArrow = show;
    }

    static void writeImageRes(ImageEntranceConfig config, int imageRes) {
        config.imageRes = imageRes;
    }

    /**
     * Package-level readers the builder's copy constructor pairs with the writers above.
     */
    static View.OnClickListener readClickListener(ImageEntranceConfig config) {
        return config.clickListener;
    }

    static String readImageUrl(ImageEntranceConfig config) {
        return config.imageUrl;
    }

    static int readImageSize(ImageEntranceConfig config) {
        return config.imageSize;
    }

    static @DrawableRes int readImageRes(ImageEntranceConfig config) {
        return config.imageRes;
    }

    static boolean readRoundCorner(ImageEntranceConfig config) {
        return config.roundCorner;
    }

    static CharSequence readHint(ImageEntranceConfig config) {
        return config.hint;
    }

    static int readHintRes(ImageEntranceConfig config) {
        return config.hintRes;
    }

    static boolean readShowRightArrow(ImageEntranceConfig config) {
        return config.showRightArrow;
    }

    /**
     * Copies source only when it is an ImageEntranceConfig; a null or other source yields a
     * builder whose config has no title, image or hint.
     */
    public static ImageEntranceBuilder toBuilder(BaseSettingItemConfig source) {
        ImageEntranceBuilder builder;
        if (!(source instanceof ImageEntranceConfig)) {
            builder = new ImageEntranceBuilder();
        } else {
            builder = new ImageEntranceBuilder((ImageEntranceConfig) source);
        }
        return builder;
    }

    public static class ImageEntranceBuilder extends ConfigBuilder<ImageEntranceBuilder, ImageEntranceConfig> {

        @NonNull
        @Override
        protected ImageEntranceConfig createConfig() {
            return new ImageEntranceConfig();
        }

        public ImageEntranceBuilder() {
        }

        /**
         * After the base copy, transfers all eight image fields, so the new config shares the
         * listener and hint references with the source.
         */
        public ImageEntranceBuilder(ImageEntranceConfig config) {
            super(config);
            if (config == null) {
                return;
            }
            writeHint(this.config, ImageEntranceConfig.readHint(config));
            writeHintRes(this.config, ImageEntranceConfig.readHintRes(config));
            writeImageUrl(this.config, ImageEntranceConfig.readImageUrl(config));
            writeImageRes(this.config, ImageEntranceConfig.readImageRes(config));
            writeImageSize(this.config, ImageEntranceConfig.readImageSize(config));
            writeRoundCorner(this.config, ImageEntranceConfig.readRoundCorner(config));
            writeShowRightArrow(this.config, ImageEntranceConfig.readShowRightArrow(config));
            writeClickListener(this.config, ImageEntranceConfig.readClickListener(config));
        }

        /**
         * Zeroes hintRes, so a resource id copied from a source gives way to the plain hint.
         */
        public ImageEntranceBuilder setHint(CharSequence hint) {
            writeHint(config, hint);
            writeHintRes(config, 0);
            return this;
        }

        /**
         * Leaves imageRes untouched, so a copied resource and a new URL can both be present.
         */
        public ImageEntranceBuilder setImageUrl(String imageUrl) {
            writeImageUrl(config, imageUrl);
            return this;
        }

        public ImageEntranceBuilder setRoundCorner(boolean roundCorner) {
            writeRoundCorner(config, roundCorner);
            return this;
        }

        public ImageEntranceBuilder setClickListener(View.OnClickListener clickListener) {
            writeClickListener(config, clickListener);
            return this;
        }

    }

    public boolean getShowRightArrow() {
        return showRightArrow;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    @DrawableRes
    public int getImageRes() {
        return imageRes;
    }

    public int getImageSize() {
        return imageSize;
    }

    public boolean getRoundCorner() {
        return roundCorner;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public CharSequence getHint() {
        return hint;
    }

    public int getHintRes() {
        return hintRes;
    }

}
