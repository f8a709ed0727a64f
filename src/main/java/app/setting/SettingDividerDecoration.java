/*
 * Draws setting-list dividers whose look depends on a per-position style from the supplied
 * provider. NORMAL uses the regular divider drawable, inset by dividerWidth at both ends. LARGE
 * uses the large drawable edge to edge. NONE yields no drawable and zero margins. Drawables are
 * resolved through ThemeManager against the stored context.
 */
package app.setting;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import app.binding.DividerItemDecoration2;
import app.res.DrawableIds;
import app.theme.ThemeManager2;

import com.netease.newsreader.support.utils.sys.ScreenUtils;
import com.netease.newsreader.ui.setting.common.DividerStyle;

import functional.Func1;

import theme.ThemeManager;

public class SettingDividerDecoration extends DividerItemDecoration2 implements ThemeManager2.ThemeListener {

    private Context context;

    private Drawable normalDivider;
    private Drawable largeDivider;
    private int dividerWidth;

    /**
     * 用于外部提供实现的接口，返回每个position的divider类型
     */
    private Func1<Integer, DividerStyle> styleProvider;


    public SettingDividerDecoration(Context context, Func1<Integer, DividerStyle> provider) {
        super(1);
        this.context = context;
        // 19dp is converted to pixels once at construction; at a density of 3 this is 57px. The
        // value is not recomputed later.
        dividerWidth = (int) ScreenUtils.dp2px(19.0F);
        styleProvider = provider;
        // Runs once here so both divider fields are resolved as soon as the decoration exists.
        applyTheme(true);
    }

    @NonNull
    private DividerStyle getStyle(int position) {
        // A null provider and a null result both fall back to NONE. The switches below therefore
        // never see null, which a switch on an enum would reject with a NullPointerException.
        DividerStyle style = styleProvider == null ? null : styleProvider.call(position);
        return style == null ? DividerStyle.NONE : style;
    }

    @Override
    protected Drawable getItemDrawable(int position) {
        // The drawable is resolved from ThemeManager on every call. NONE matches no case and
        // leaves the result null.
        Drawable itemDrawable = null;
        DividerStyle style = getStyle(position);
        switch (style) {
            case NORMAL:
                itemDrawable = ThemeManager.getInstance().resolveDrawable(getContext(), DrawableIds.base_list_divider_drawable);
                break;
            case LARGE:
                itemDrawable = ThemeManager.getInstance().resolveDrawable(getContext(), DrawableIds.base_list_large_divider_drawable);
                break;
        }
        return itemDrawable;
    }

    @Override
    public void applyTheme(boolean isInitTheme) {
        normalDivider = ThemeManager.getInstance().resolveDrawable(getContext(), DrawableIds.base_list_divider_drawable);
        largeDivider = ThemeManager.getInstance().resolveDrawable(getContext(), DrawableIds.base_list_large_divider_drawable);
    }

    /**
     * 分割线的开始位置，>0则表示与列表的开始边距有一个空白
     */
    @Override
    protected int getItemStartMargin(int position) {
        int itemMargin = 0;
        DividerStyle style = getStyle(position);
        // Only NORMAL is inset. With dividerWidth at 57px, a NORMAL position starts 57px in, while
        // LARGE and NONE start at 0.
        switch (style) {
            case NORMAL:
                itemMargin = dividerWidth;
                break;
        }
        return itemMargin;
    }

    /**
     * 分割线的结束位置，>0则表示与列表的结束边距有一个空白
     */
    @Override
    protected int getItemEndMargin(int position) {
        int itemMargin = 0;
        DividerStyle style = getStyle(position);
        // Mirrors getItemStartMargin, so a NORMAL divider is inset equally on both sides.
        switch (style) {
            case NORMAL:
                itemMargin = dividerWidth;
                break;
        }
        return itemMargin;
    }

    public Context getContext() {
        return context;
    }
}
