/*
 * Forwards every ThemeSetter operation to ThemeManager2's singleton, fetched afresh on each call,
 * and adds a few theme helpers of its own built on those forwards. Beyond theming it hands out the
 * account and profile singletons, the database manager, the image loader, the server config loader
 * and the typeface cache, plus two small nested objects, Account and Registry, held one per
 * manager. The manager itself keeps no mutable state; all state lives in the singletons it
 * reaches.
 */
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
 * The app-wide entry that screens reach through one singleton: the theme (applied through
 * ThemeManager2), the signed-in account and profile, the database operations, the image loader,
 * the server config loader and fonts.
 */
public class ThemeManager implements ThemeSetter {

    /**
     * Told of every theme switch; the same listener as ThemeManager2's.
     */
    public interface ThemeListener extends ThemeManager2.ThemeListener {
    }

    /**
     * Created eagerly when the class loads, so getInstance needs no locking and every caller
     * shares this one object.
     */
    private static final ThemeManager instance = new ThemeManager();

    /**
     * Account and Registry have no fields, so one instance of each serves every caller.
     */
    private final Account account = new Account();
    private final Registry registry = new Registry();

    private ThemeManager() {
    }

    public static ThemeManager getInstance() {
        return instance;
    }

    /**
     * Looked up on each call instead of kept in a field, so every forward reaches whatever
     * ThemeManager2.getInstance returns at that moment.
     */
    private static ThemeManager2 themes() {
        return ThemeManager2.getInstance();
    }

    // ---- ThemeSetter, applied by ThemeManager2

    @Override
    public void setViewBackground(View view, int resId) {
        // Each ThemeSetter method below passes its arguments unchanged to the same-named method of
        // ThemeManager2 and returns its result as is.
        themes().setViewBackground(view, resId);
    }

    @Override
    public int resolveDrawableRes(Context context, int resId) {
        return themes().resolveDrawableRes(context, resId);
    }

    @Override
    public void setViewTint(View view, int resId, int mode) {
        themes().setViewTint(view, resId, mode);
    }

    @Override
    public void setEditTextColor(EditText editText, int resId) {
        themes().setEditTextColor(editText, resId);
    }

    /**
     * Registration is kept by ThemeManager2; this manager stores no listeners itself.
     */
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
    public void setImageTint(ImageView imageView, int resId, int mode) {
        themes().setImageTint(imageView, resId, mode);
    }

    @Override
    public void setTextDrawablesWithPadding(TextView textView, int padding, int left, int top, int right, int bottom) {
        themes().setTextDrawablesWithPadding(textView, padding, left, top, right, bottom);
    }

    @Override
    public void setEditTextHint(EditText editText, int resId) {
        themes().setEditTextHint(editText, resId);
    }

    @Override
    public void setLayoutDivider(LinearLayoutCompat layoutCompat, int resId) {
        themes().setLayoutDivider(layoutCompat, resId);
    }

    @Override
    public Drawable resolveDrawable(Context context, int resId) {
        return themes().resolveDrawable(context, resId);
    }

    @Override
    public void setCheckBoxDrawable(CheckBox checkBox, int resId) {
        themes().setCheckBoxDrawable(checkBox, resId);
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
    public void setViewBackgroundDrawable(View view, int resId) {
        themes().setViewBackgroundDrawable(view, resId);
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
    public void setImageDrawable(ImageView imageView, int resId) {
        themes().setImageDrawable(imageView, resId);
    }

    // ---- more theme operations

    public int getThemeColor(Context context, int resId) {
        // Takes the state list's default color, the one used when no state such as pressed or
        // selected matches; per-state colors are dropped.
        return resolveColorStateList(context, resId).getDefaultColor();
    }

    public void applyTintTextViewDrawable(TextView view, int resId, int mode) {
        // Unlike the ThemeSetter forwards, this maps onto ThemeManager2.applyTextTheme rather than
        // a same-named method.
        themes().applyTextTheme(view, resId, mode);
    }

    public void setButtonDrawable(CompoundButton view, int resId) {
        // A null button is ignored, because its context is needed to resolve the drawable.
        if (view == null) {
            return;
        }
        // Resolved against the button's own context through ThemeManager2's resolveDrawable rather
        // than plain resources.
        view.setButtonDrawable(resolveDrawable(view.getContext(), resId));
    }

    // ---- fonts

    /**
     * A font from the app's assets, cached by its path.
     */
    public Typeface getTypeface(Context context, int style, String fontName) {
        return TypefaceCache.loadTypeface(context, style, fontName);
    }

    // ---- the signed-in account and profile

    public Account getAccount() {
        return account;
    }

    public ProfileManager getProfileStore() {
        // Both getProfileStore and getProfileHolder reach the one ProfileManager instance; the
        // holder is its LiveData for observing the profile.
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

        public AccountData getAccountData() {
            return AccountManager.INSTANCE.getData();
        }

        public String getMainAccount() {
            // Reads the account data on each call; nothing is cached here.
            return getAccountData().getMainAccount();
        }

        /**
         * True when there is no e-mail address to show: nobody is signed in, or the main account
         * is not an address (no "@").
         */
        public boolean isEmailHidden() {
            // isLogin is checked first and || short-circuits, so getMainAccount is read only while
            // signed in. Example: signed in with a main account lacking '@' gives false || true,
            // so true; with '@' gives false || false, so false.
            return !isLogin() || !getMainAccount().contains("@");
        }

        public ProfileData getProfile() {
            return ProfileManager.INSTANCE.getData();
        }
    }

    // ---- the database, images and server config

    public DaoOperations getDaoOperations() {
        // DatabaseManager's singleton serves as the DaoOperations.
        return DatabaseManager.getInstance();
    }

    /**
     * Opens the default database (a no-op once it is open); callers run it off the main thread.
     */
    public void prepare() {
        // Called for its side effect; the returned session is discarded.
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
            // Stores nothing here; the name and listener go straight to DatabaseManager.
            DatabaseManager.getInstance().setMigrationListener(databaseName, listener);
        }
    }

    /**
     * These two getters return the shared instances of their classes; nothing is created or cached
     * here.
     */
    public ImageLoader getImageLoader() {
        return ImageLoaderImpl.getInstance();
    }

    public ServerConfigLoader getServerConfigLoader() {
        return ServerConfigLoader.getInstance();
    }
}
