/*
 * Holds album colours that are resolved once from resources when a Builder is created, with one
 * flag choosing the day or night variants; the widget copies them into final fields and never
 * changes. As a Parcelable it flattens NavigationBarStyle and ColorScheme into ten ints, and the
 * Parcel constructor must read them back in exactly the order writeToParcel writes them. The
 * status bar fallback is the dark status bar colour in both themes.
 */
package widget;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.content.ContextCompat;

import app.res.ColorRes2;

/**
 * The album screens' colours: status, navigation and bottom bars, the title bar scheme, the
 * background and item text. It travels to the album screens in their intent extras.
 */
public class AlbumWidget implements Parcelable {

    /**
     * Light bars with dark status bar icons.
     */
    public static final int STYLE_LIGHT = 1;

    /**
     * Dark bars with light status bar icons.
     */
    public static final int STYLE_DARK = 2;

    /**
     * All fields are final and there are no setters, so a widget keeps the colours its builder
     * resolved.
     */
    private final int uiStyle;
    private final int statusBarColor;
    private final int statusBarFallbackColor;
    private final int backgroundColor;
    private final int textColor;
    private final int bottomBarColor;
    private final int bottomBarTextColor;
    private final NavigationBarStyle navigationBarStyle;
    private final ColorScheme colorScheme;

    /**
     * builder and light both give the day theme, and getDefault builds from it.
     */
    public static Builder builder(Context context) {
        return new Builder(context, false);
    }

    /** The album colours of the night theme. */
    public static Builder dark(Context context) {
        return new Builder(context, true);
    }

    /** The album colours of the day theme, same as builder. */
    public static Builder light(Context context) {
        return new Builder(context, false);
    }

    public static AlbumWidget getDefault(Context context) {
        return builder(context).build();
    }

    private AlbumWidget(Builder builder) {
        uiStyle = builder.uiStyle;
        statusBarColor = builder.statusBarColor;
        statusBarFallbackColor = builder.statusBarFallbackColor;
        backgroundColor = builder.backgroundColor;
        textColor = builder.textColor;
        bottomBarColor = builder.bottomBarColor;
        bottomBarTextColor = builder.bottomBarTextColor;
        // The builder sets the navigation bar colour equal to the bottom bar colour.
        navigationBarStyle = new NavigationBarStyle(builder.navigationBarColor);
        colorScheme = new ColorScheme(builder.primaryColor, builder.primaryTextColor);
    }

    /**
     * Reads the ints in the same sequence writeToParcel wrote them; adding a field means changing
     * both places in step.
     */
    protected AlbumWidget(Parcel in) {
        uiStyle = in.readInt();
        statusBarColor = in.readInt();
        statusBarFallbackColor = in.readInt();
        backgroundColor = in.readInt();
        textColor = in.readInt();
        bottomBarColor = in.readInt();
        bottomBarTextColor = in.readInt();
        navigationBarStyle = new NavigationBarStyle(in.readInt());
        // Java evaluates arguments left to right, so the first read becomes primaryColor and the
        // second becomes the text colour, matching the write order.
        colorScheme = new ColorScheme(in.readInt(), in.readInt());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order written here is the contract with the Parcel constructor.
        dest.writeInt(uiStyle);
        dest.writeInt(statusBarColor);
        dest.writeInt(statusBarFallbackColor);
        dest.writeInt(backgroundColor);
        dest.writeInt(textColor);
        dest.writeInt(bottomBarColor);
        dest.writeInt(bottomBarTextColor);
        dest.writeInt(navigationBarStyle.getColor());
        dest.writeInt(colorScheme.getPrimaryColor());
        dest.writeInt(colorScheme.getTextColor());
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to report.
        return 0;
    }

    /**
     * Parcelable needs this static CREATOR to rebuild the widget from intent extras.
     */
    public static final Creator<AlbumWidget> CREATOR = new Creator<AlbumWidget>() {
        @Override
        public AlbumWidget createFromParcel(Parcel in) {
            return new AlbumWidget(in);
        }

        @Override
        public AlbumWidget[] newArray(int size) {
            return new AlbumWidget[size];
        }
    };

    public int getUiStyle() {
        return uiStyle;
    }

    public int getStatusBarColor() {
        return statusBarColor;
    }

    /**
     * Used when dark status bar icons can't be set over a light status bar.
     */
    public int getStatusBarFallbackColor() {
        return statusBarFallbackColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getBottomBarColor() {
        return bottomBarColor;
    }

    public int getBottomBarTextColor() {
        return bottomBarTextColor;
    }

    public NavigationBarStyle getNavigationBarStyle() {
        return navigationBarStyle;
    }

    public ColorScheme getColorScheme() {
        return colorScheme;
    }

    public static class NavigationBarStyle {
        private final int color;

        /**
         * Package-private, so only AlbumWidget builds these styles.
         */
        NavigationBarStyle(int color) {
            this.color = color;
        }

        public int getColor() {
            return color;
        }
    }

    /**
     * The title bar's colours.
     */
    public static class ColorScheme {
        private final int primaryColor;
        private final int textColor;

        ColorScheme(int primaryColor, int textColor) {
            this.primaryColor = primaryColor;
            this.textColor = textColor;
        }

        public int getPrimaryColor() {
            return primaryColor;
        }

        public int getTextColor() {
            return textColor;
        }
    }

    public static final class Builder {
        /**
         * Every field is final and set in the constructor, so a builder offers no setters and its
         * theme is fixed by the factory method that made it.
         */
        private final int uiStyle;
        private final int statusBarColor;
        private final int statusBarFallbackColor;
        private final int backgroundColor;
        private final int textColor;
        private final int bottomBarColor;
        private final int bottomBarTextColor;
        private final int navigationBarColor;
        private final int primaryColor;
        private final int primaryTextColor;

        /**
         * Colours are resolved now from the given context; for example dark=true gives STYLE_DARK
         * and every *_dark resource.
         */
        private Builder(Context context, boolean dark) {
            uiStyle = dark ? STYLE_DARK : STYLE_LIGHT;
            statusBarColor = ContextCompat.getColor(context, dark ? ColorRes2.album_status_bar_color_dark : ColorRes2.album_status_bar_color_light);
            // The same dark resource is used for both themes, so the light builder also gets a
            // dark fallback behind its light status bar.
            statusBarFallbackColor = ContextCompat.getColor(context, ColorRes2.album_status_bar_color_dark);
            backgroundColor = ContextCompat.getColor(context, dark ? ColorRes2.album_bg_dialog_color_dark : ColorRes2.album_bg_dialog_color_light);
            textColor = ContextCompat.getColor(context, dark ? ColorRes2.album_item_text_color_dark : ColorRes2.album_item_text_color_light);
            bottomBarColor = ContextCompat.getColor(context, dark ? ColorRes2.album_bottom_bar_color_dark : ColorRes2.album_bottom_bar_color_light);
            bottomBarTextColor = ContextCompat.getColor(context, dark ? ColorRes2.album_bottom_bar_text_color_dark : ColorRes2.album_bottom_bar_text_color_light);
            // The navigation bar reuses the bottom bar colour instead of having its own resource.
            navigationBarColor = bottomBarColor;
            primaryColor = ContextCompat.getColor(context, dark ? ColorRes2.album_action_bar_color_dark : ColorRes2.album_action_bar_color_light);
            primaryTextColor = ContextCompat.getColor(context, dark ? ColorRes2.album_action_bar_text_color_dark : ColorRes2.album_action_bar_text_color_light);
        }

        /** The widget for a builder's setStorage. */
        public AlbumWidget storage() {
            // Same as build; each call creates a new widget from the same colours.
            return build();
        }

        public AlbumWidget build() {
            return new AlbumWidget(this);
        }
    }
}
