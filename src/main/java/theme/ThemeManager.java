package theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.LiveData;

import com.netease.community.biz.account.AccountManager;
import com.netease.community.biz.account.ProfileManager;
import com.netease.community.biz.account.data.AccountData;
import com.netease.community.biz.account.data.ProfileData;
import com.netease.community.biz.font.TypefaceCache;

import app.database.DatabaseManager;
import app.db2.DaoOperations;
import app.db2.DbMigrationListener;
import app.serverconfig.ServerConfigLoader;
import app.theme.ThemeManager2;
import app.theme.ThemeSetter;
import glide.mediastore.ImageLoader;
import glide.mediastore.ImageLoaderImpl;

/**
 * The app-wide entry that screens reach through one singleton: the theme (every accessor of the
 * theme returns this object, which applies resources through ThemeManager2), the signed-in account
 * and profile, the database operations, the image loader, the server config loader and fonts.
 */
public class ThemeManager implements ThemeSetter {

    /**
     * Told of every theme switch; the same listener as ThemeManager2's.
     */
    public interface ThemeListener extends ThemeManager2.ThemeListener {
    }

    public interface ThemeCallback extends ThemeManager2.ThemeListener {
    }

    public static final ThemeManager instance = new ThemeManager();

    private final Account account = new Account();
    private final Registry registry = new Registry();

    private ThemeManager() {
    }

    public static ThemeManager getInstance() {
        return instance;
    }

    public static ThemeManager get() {
        return instance;
    }

    public static ThemeManager instance() {
        return instance;
    }

    public static ThemeManager getCurrent() {
        return instance;
    }

    public static ThemeManager current() {
        return instance;
    }

    private static ThemeManager2 themes() {
        return ThemeManager2.getInstance();
    }

    // ---- the theme, under each name callers use

    public ThemeManager theme() {
        return this;
    }

    public ThemeManager getTheme() {
        return this;
    }

    public ThemeManager getThemeSettings() {
        return this;
    }

    public ThemeManager themeSettings() {
        return this;
    }

    public ThemeManager getThemeSetter() {
        return this;
    }

    public ThemeManager themeSetter() {
        return this;
    }

    public ThemeManager getThemeHelper() {
        return this;
    }

    public ThemeManager themeHelper() {
        return this;
    }

    public ThemeManager getThemeSettingsHelper() {
        return this;
    }

    public ThemeManager getCurrentThemeHelper() {
        return this;
    }

    public ThemeManager getSettings() {
        return this;
    }

    public ThemeManager getSetter() {
        return this;
    }

    public ThemeManager setter() {
        return this;
    }

    public ThemeManager getCurrentTheme() {
        return this;
    }

    public ThemeManager currentTheme() {
        return this;
    }

    public ThemeManager getColorResolver() {
        return this;
    }

    public ThemeManager getResourceProvider() {
        return this;
    }

    public ThemeManager getThemeManager() {
        return this;
    }

    public ThemeManager skin() {
        return this;
    }

    public ThemeManager getSkin() {
        return this;
    }

    // ---- ThemeSetter, applied by ThemeManager2

    @Override
    public void setViewBackground(View view, int resId) {
        themes().setViewBackground(view, resId);
    }

    @Override
    public int resolveDrawableRes(Context context, int resId) {
        return themes().resolveDrawableRes(context, resId);
    }

    @Override
    public void setViewTint(View view, int drawableResId, int attrId) {
        themes().setViewTint(view, drawableResId, attrId);
    }

    @Override
    public void setEditTextColor(EditText editText, int resId) {
        themes().setEditTextColor(editText, resId);
    }

    @Override
    public void addListener(ThemeManager2.ThemeListener listener) {
        themes().addListener(listener);
    }

    @Override
    public void removeListener(ThemeManager2.ThemeListener listener) {
        themes().removeListener(listener);
    }

    @Override
    public boolean isDarkMode() {
        return themes().isDarkMode();
    }

    @Override
    public void setTextColor(TextView textView, int resId) {
        themes().setTextColor(textView, resId);
    }

    @Override
    public void setImageTint(ImageView imageView, int resId, int attrId) {
        themes().setImageTint(imageView, resId, attrId);
    }

    @Override
    public void setTextStyle(TextView textView, int padding, int left, int top, int right, int bottom) {
        themes().setTextStyle(textView, padding, left, top, right, bottom);
    }

    @Override
    public void setEditTextHint(EditText editText, int resId) {
        themes().setEditTextHint(editText, resId);
    }

    @Override
    public void setLayoutBackground(LinearLayoutCompat layoutCompat, int resId) {
        themes().setLayoutBackground(layoutCompat, resId);
    }

    @Override
    public Drawable resolveDrawable(Context context, int resId) {
        return themes().resolveDrawable(context, resId);
    }

    @Override
    public void setCheckBoxTint(CheckBox checkBox, int resId) {
        themes().setCheckBoxTint(checkBox, resId);
    }

    @Override
    public void setTextDrawables(TextView textView, int left, int top, int right, int bottom) {
        themes().setTextDrawables(textView, left, top, right, bottom);
    }

    @Override
    public void setTextHighlight(TextView textView, int resId) {
        themes().setTextHighlight(textView, resId);
    }

    @Override
    public int resolveColorRes(Context context, int resId) {
        return themes().resolveColorRes(context, resId);
    }

    @Override
    public void setImageColors(ImageView imageView, int resId, int mode) {
        themes().setImageColors(imageView, resId, mode);
    }

    @Override
    public void setHintColor(TextView textView, int resId) {
        themes().setHintColor(textView, resId);
    }

    @Override
    public void setViewBorder(View view, int resId) {
        themes().setViewBorder(view, resId);
    }

    @Override
    public void setCardBackground(CardView cardView, int resId) {
        themes().setCardBackground(cardView, resId);
    }

    @Override
    public ColorStateList resolveColorStateList(Context context, int resId) {
        return themes().resolveColorStateList(context, resId);
    }

    @Override
    public void setImageTintList(ImageView imageView, int resId) {
        themes().setImageTintList(imageView, resId);
    }

    // ---- the same operations under the other names callers use

    public boolean isNightTheme() {
        return isDarkMode();
    }

    public boolean isNightMode() {
        return isDarkMode();
    }

    public boolean isNight() {
        return isDarkMode();
    }

    public boolean isDarkModeOnly() {
        return isDarkMode();
    }

    public boolean isDayTheme() {
        return !isDarkMode();
    }

    public ColorStateList getColorStateList(Context context, int resId) {
        return resolveColorStateList(context, resId);
    }

    public ColorStateList colorStateList(Context context, int resId) {
        return resolveColorStateList(context, resId);
    }

    public ColorStateList resolve(Context context, int resId) {
        return resolveColorStateList(context, resId);
    }

    public int getThemeColor(Context context, int resId) {
        return resolveColorStateList(context, resId).getDefaultColor();
    }

    public int getColor(Context context, int resId) {
        return resolveColorStateList(context, resId).getDefaultColor();
    }

    public int getThemeColorRes(Context context, int resId) {
        return resolveColorRes(context, resId);
    }

    public Drawable getDrawable(Context context, int resId) {
        return resolveDrawable(context, resId);
    }

    public void applyTextColor(TextView view, int resId) {
        setTextColor(view, resId);
    }

    public void applyColor(TextView view, int resId) {
        setTextColor(view, resId);
    }

    public void setTextColorTheme(TextView view, int resId) {
        setTextColor(view, resId);
    }

    public void setHintTextColor(TextView view, int resId) {
        setHintColor(view, resId);
    }

    public void setBackground(View view, int resId) {
        setViewBorder(view, resId);
    }

    public void applyBackground(View view, int resId) {
        setViewBorder(view, resId);
    }

    public void setBackgroundResource(View view, int resId) {
        setViewBorder(view, resId);
    }

    public void setBackgroundRes(View view, int resId) {
        setViewBorder(view, resId);
    }

    public void setBackgroundDrawable(View view, int resId) {
        setViewBorder(view, resId);
    }

    public void setDrawableBackground(View view, int resId) {
        setViewBorder(view, resId);
    }

    public void setBackgroundColor(View view, int resId) {
        setViewBackground(view, resId);
    }

    public void applyBackgroundColor(View view, int resId) {
        setViewBackground(view, resId);
    }

    public void setColorBackground(View view, int resId) {
        setViewBackground(view, resId);
    }

    public void setDividerTheme(View view, int resId) {
        setViewBackground(view, resId);
    }

    public void setImageDrawable(ImageView view, int resId) {
        setImageTintList(view, resId);
    }

    public void applyImageDrawable(ImageView view, int resId) {
        setImageTintList(view, resId);
    }

    public void applyDrawable(ImageView view, int resId) {
        setImageTintList(view, resId);
    }

    public void setImageResource(ImageView view, int resId) {
        setImageTintList(view, resId);
    }

    public void setImageSrc(ImageView view, int resId) {
        setImageTintList(view, resId);
    }

    public void setImageSource(ImageView view, int resId) {
        setImageTintList(view, resId);
    }

    public void setImage(ImageView view, int resId) {
        setImageTintList(view, resId);
    }

    public void applySrc(ImageView view, int resId) {
        setImageTintList(view, resId);
    }

    public void applyImageColorFilter(ImageView view, int resId, int mode) {
        setImageColors(view, resId, mode);
    }

    public void applyTintColor(ImageView view, int resId, int mode) {
        setImageTint(view, resId, mode);
    }

    public void applyTintBackground(View view, int resId, int mode) {
        setViewTint(view, resId, mode);
    }

    public void applyTintTextViewDrawable(TextView view, int resId, int mode) {
        themes().applyTextTheme(view, resId, mode);
    }

    /**
     * The padding comes first, then the left, top, right and bottom drawables.
     */
    public void setCompoundDrawables(TextView view, int padding, int left, int top, int right, int bottom) {
        setTextStyle(view, padding, left, top, right, bottom);
    }

    public void setTextDrawable(TextView view, int padding, int left, int top, int right, int bottom) {
        setTextStyle(view, padding, left, top, right, bottom);
    }

    public void setTextDrawables(TextView view, int padding, int left, int top, int right, int bottom) {
        setTextStyle(view, padding, left, top, right, bottom);
    }

    public void setButtonDrawable(CompoundButton view, int resId) {
        if (view == null) {
            return;
        }
        view.setButtonDrawable(resolveDrawable(view.getContext(), resId));
    }

    public void addThemeListener(ThemeManager2.ThemeListener listener) {
        addListener(listener);
    }

    public void removeThemeListener(ThemeManager2.ThemeListener listener) {
        removeListener(listener);
    }

    public void register(ThemeManager2.ThemeListener listener) {
        addListener(listener);
    }

    public void unregister(ThemeManager2.ThemeListener listener) {
        removeListener(listener);
    }

    public void registerThemeCallback(ThemeManager2.ThemeListener listener) {
        addListener(listener);
    }

    public void unregisterThemeCallback(ThemeManager2.ThemeListener listener) {
        removeListener(listener);
    }

    public void addCallback(ThemeManager2.ThemeListener listener) {
        addListener(listener);
    }

    public void removeCallback(ThemeManager2.ThemeListener listener) {
        removeListener(listener);
    }

    public void attach(ThemeManager2.ThemeListener listener) {
        addListener(listener);
    }

    public void detach(ThemeManager2.ThemeListener listener) {
        removeListener(listener);
    }

    public void addOnBind4NotifyThemeListener(ThemeManager2.ThemeListener listener) {
        addListener(listener);
    }

    public void removeOnBind4NotifyThemeListener(ThemeManager2.ThemeListener listener) {
        removeListener(listener);
    }

    // ---- fonts

    public ThemeManager font() {
        return this;
    }

    public ThemeManager getFontManager() {
        return this;
    }

    /**
     * A font from the app's assets, cached by its path.
     */
    public Typeface getTypeface(Context context, int style, String fontName) {
        return TypefaceCache.loadTypeface(context, style, fontName);
    }

    // ---- the signed-in account and profile

    public Account account() {
        return account;
    }

    public Account getAccount() {
        return account;
    }

    public Account getAccountManager() {
        return account;
    }

    public Account getAccountModule() {
        return account;
    }

    public Account getAccountService() {
        return account;
    }

    public Account accountService() {
        return account;
    }

    public Account getAccountProvider() {
        return account;
    }

    public Account getUserCenter() {
        return account;
    }

    public Account getSessionManager() {
        return account;
    }

    public Account getProfileModel() {
        return account;
    }

    public ThemeManager getServices() {
        return this;
    }

    public ProfileManager getProfileStore() {
        return ProfileManager.INSTANCE;
    }

    public LiveData<ProfileData> getProfileHolder() {
        return ProfileManager.INSTANCE.getLiveData();
    }

    /**
     * The account (AccountManager's data) and the profile (ProfileManager's data) of the user who
     * is signed in.
     */
    public static class Account {

        public boolean isLogin() {
            return AccountManager.INSTANCE.isLogin2();
        }

        public AccountData getData() {
            return AccountManager.INSTANCE.getData();
        }

        public AccountData getAccountData() {
            return getData();
        }

        public AccountData getAccount() {
            return getData();
        }

        public AccountData getAccountInfo() {
            return getData();
        }

        public AccountData getCurrentUser() {
            return getData();
        }

        public String getMainAccount() {
            return getData().getMainAccount();
        }

        /**
         * True when there is no e-mail address to show: nobody is signed in, or the main account
         * is not an address (no "@").
         */
        public boolean isEmailHidden() {
            return !isLogin() || !getMainAccount().contains("@");
        }

        public ProfileData profile() {
            return ProfileManager.INSTANCE.getData();
        }

        public ProfileData getProfile() {
            return profile();
        }

        public ProfileData getUserInfo() {
            return profile();
        }

        public ProfileData currentAccount() {
            return profile();
        }

        public LiveData<ProfileData> getProfileLiveData() {
            return ProfileManager.INSTANCE.getLiveData();
        }
    }

    // ---- the database, images and server config

    public DaoOperations getDao() {
        return DatabaseManager.getInstance();
    }

    public DaoOperations getDaoOperations() {
        return DatabaseManager.getInstance();
    }

    /**
     * Opens the default database (a no-op once it is open); callers run it off the main thread.
     */
    public void prepare() {
        getDaoOperations().getDaoSession();
    }

    public Registry getRegistry() {
        return registry;
    }

    /**
     * Registers a database's migration listener under the database's name.
     */
    public static class Registry {
        public void register(String databaseName, DbMigrationListener listener) {
            DatabaseManager.getInstance().setMigrationListener(databaseName, listener);
        }
    }

    public ImageLoader getImageLoader() {
        return ImageLoaderImpl.getInstance();
    }

    public ServerConfigLoader getServerConfigLoader() {
        return ServerConfigLoader.getInstance();
    }
}
