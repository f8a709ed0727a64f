/*
 * Static helpers for emoji text and images. They format and strip "[name]" tags, build asset
 * paths, and load bitmaps from files or assets. Loaded bitmaps are cached weakly by file path and
 * wrapped in 20dp-square drawables and image spans. EmojiManager uses these for span replacement,
 * and convertEmojiText in turn calls back into EmojiManager.
 */
package app.emoji;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.netease.cm.core.Core;
import com.netease.cm.core.log.NTLog;
import com.netease.community.modules.comment.api.data.Emoji;
import com.netease.community.modules.comment.api.view.LargePlaceholderImageSpan;
import app.image.BitmapUtils;
import com.netease.newsreader.support.utils.sys.ScreenUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.WeakHashMap;

public class EmojiUtils {
    public static String TAG = "EmojiUtils";
    public static String PATH_FORMAT = "emoji/%s/%s";
    public static String NAME_FORMAT = "[%s]";
    public static String DELETE_NAME = "delete";
    /**
     * Both sizes are computed when the class loads, through Core.context(), so the context must
     * already be available then.
     */
    public static final int EMOJI_WIDTH = (int) ScreenUtils.dp2px(Core.context().getResources(), 20);
    public static final int EMOJI_HEIGHT = (int) ScreenUtils.dp2px(Core.context().getResources(), 20);
    /**
     * WeakHashMap holds its path keys weakly, so an entry may vanish once no other strong
     * reference to that path string remains.
     */
    private static Map<String, Bitmap> bitmapCache = new WeakHashMap<>();

    /**
     * True when the first '[' comes before the last ']'. For example, "a[b]" gives 1 < 3, true,
     * and "]x[" gives 2 < 0, false. A lone ']' such as "x]" also gives true, since the missing '['
     * yields -1.
     */
    public static boolean containsEmojiTag(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        String str = text.toString();
        int start = str.indexOf("[");
        int end = str.lastIndexOf("]");
        if (start < end) {
            return true;
        }
        return false;
    }

    /**
     * For example, "delete" becomes "[delete]".
     */
    public static String formatName(String name) {
        return String.format(NAME_FORMAT, name);
    }

    /**
     * Tries the file path first, then the asset "emoji/<group>/<image>". Only a successful decode
     * of an emoji with a file path is cached, keyed by that path.
     */
    public static Bitmap getEmojiBitmap(Emoji emoji) {
        if (emoji == null) {
            return null;
        }
        Bitmap bitmap = TextUtils.isEmpty(emoji.getFilePath()) ? null : bitmapCache.get(emoji.getFilePath());
        if (bitmap != null) {
            return bitmap;
        }
        // The file path is tried first, scaled to the 20dp emoji size. The asset fallback covers
        // emojis bundled with the app.
        bitmap = BitmapUtils.loadFileBitmap(emoji.getFilePath(), EmojiUtils.EMOJI_WIDTH, EmojiUtils.EMOJI_HEIGHT, 0);
        if (bitmap == null) bitmap = loadAssetBitmap(Core.context(), getImagePath(emoji));
        if (bitmap != null && !TextUtils.isEmpty(emoji.getFilePath())) {
            bitmapCache.put(emoji.getFilePath(), bitmap);
        }
        return bitmap;
    }

    public static String getDisplayName(Emoji emoji) {
        if (emoji == null || TextUtils.isEmpty(emoji.getName())) {
            return null;
        }
        // Removes every bracket, not just the outer pair; for example, "[smile]" becomes "smile".
        String name = emoji.getName().replace("[", "");
        name = name.replace("]", "");
        return name;
    }

    /**
     * Returns null when the emoji, its group or its image is missing. For example, group "5" and
     * image "a.png" give "emoji/5/a.png".
     */
    public static String getImagePath(@NonNull Emoji emoji) {
        if (emoji == null || TextUtils.isEmpty(emoji.getGroup()) || TextUtils.isEmpty(emoji.getImage())) {
            return null;
        }
        return String.format(EmojiUtils.PATH_FORMAT, emoji.getGroup(), emoji.getImage());
    }

    public static Bitmap loadAssetBitmap(Context context, String picName) {
        if (TextUtils.isEmpty(picName)) {
			return null;
		}
        AssetManager am = context.getResources().getAssets();
        Bitmap image = null;
        // An IOException is printed and yields null. BitmapFactory also returns null for data it
        // cannot decode.
        try {
            InputStream is = am.open(picName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    /**
     * @param context 上下文
     * @param path    文件路径
     * @return 图片
     */
    public static Bitmap loadFileBitmap(Context context, String path) {
        // Decodes at full size with no scaling. A missing file, or an OutOfMemoryError, yields
        // null.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        try {
            if (file.exists()) {
                return BitmapFactory.decodeFile(path);
            }
        } catch (OutOfMemoryError e) {
            NTLog.e(TAG, e.getMessage());
        }
        return null;
    }

    public static CharSequence convertEmojiText(CharSequence text) {
        // A cheap bracket check avoids running the regex pass on text that cannot hold a tag.
        if (!EmojiUtils.containsEmojiTag(text)) {
            return text;
        }
        return EmojiManager.getInstance().toSpannable(text);
    }

    public static boolean isDeleteEmoji(Emoji emoji) {
        // True only when the name is exactly "[delete]".
        return emoji != null && !TextUtils.isEmpty(emoji.getName()) && TextUtils.equals(EmojiUtils.formatName(EmojiUtils.DELETE_NAME), emoji.getName());
    }

    public static boolean fileExists(String filePath) {
        return !TextUtils.isEmpty(filePath) && new File(filePath).exists();
    }

    /**
     * Returns null when no bitmap loads. Otherwise the span covers the whole name text, so copying
     * or deleting the span acts on the emoji's name.
     */
    public static SpannableString createEmojiSpan(Emoji emoji) {
        Bitmap bitmap = EmojiUtils.getEmojiBitmap(emoji);
        if (bitmap == null) {
            return null;
        }
        LargePlaceholderImageSpan span = new LargePlaceholderImageSpan(EmojiUtils.createDrawable(bitmap));
        SpannableString spanStr = new SpannableString(emoji.getName());
        spanStr.setSpan(span, 0, spanStr.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanStr;
    }

    public static Drawable createDrawable(Bitmap bitmap) {
        BitmapDrawable drawable = new BitmapDrawable(bitmap);
        // Bounds are fixed to the emoji size, with a non-positive dimension clamped to 0.
        drawable.setBounds(0, 0, EmojiUtils.EMOJI_WIDTH > 0 ? EmojiUtils.EMOJI_WIDTH : 0, EmojiUtils.EMOJI_HEIGHT > 0 ? EmojiUtils.EMOJI_HEIGHT : 0);
        return drawable;
    }
}
