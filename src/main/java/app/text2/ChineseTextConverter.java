/*
 * Converts simplified Chinese text to traditional only when the default locale's language is zh
 * and its country is TW or HK; every other locale gets the input back untouched. The character
 * mapping comes from a converter module looked up through ModuleLoader, and the input's spans are
 * then reapplied to the converted string.
 */
package app.text2;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.netease.newsreader.support.api.jcc.IJChineseConvertorApi;

import java.io.IOException;
import java.util.Locale;

import sdk.toggle.ModuleLoader;

/**
 * 中文：简繁切换
 */
public class ChineseTextConverter {
    /**
     * 根据当前语言设置，自动转化的对应简体或繁体文本
     *
     * @param text 待转化的文本
     * @return 简体或繁体文本
     */
    public static CharSequence toTraditionalIfNeeded(@Nullable CharSequence text) {
        Locale locale = Locale.getDefault();
        if ("zh".equals(locale.getLanguage())
                && ("TW".equals(locale.getCountry()) || "HK".equals(locale.getCountry()))) {
            // The converter returns a plain String, so any spans are lost. copySpans reattaches
            // them at the original offsets.
            return SpannedCopier.copySpans(text, toTraditional(text));
        } else {
            return text;
        }
    }

    public static CharSequence toTraditional(@Nullable CharSequence text) {
        // Null or empty input is returned as is. An IOException from the converter also leaves the
        // original text in place.
        if (!TextUtils.isEmpty(text)) {
            try {
                text = ModuleLoader.getInstance(IJChineseConvertorApi.class).s2t(text.toString());
            } catch (IOException e) {
                //ignore
            }
        }
        return text;
    }

}
