/*
 * Renders a tag's text into a TextView, adding a colored label decoration when the tag's type
 * names a known color style. bindTagView decides whether to decorate. parseTagColors maps the type
 * string and level to text, fill and border colors, and buildTagDecoration turns those colors into
 * a LabelSpan that TagTextHelper attaches alongside the text. Any case that yields no colors falls
 * back to showing the plain text.
 */
package newslist;

import android.graphics.Paint;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.utils.DensityUtils;
import com.netease.newsreader.common.base.view.label.bean.TagInfoBean;

import app.res.ColorRes2;

import app.util3.JsonUtils;

import app.touch.ViewUtils;

import log.LogTag;

import ui.label.LabelDimens;

import ui.label.LabelItem;

import ui.label.LabelLayout;

import ui.label.BorderSpec;

import ui.span.LabelSpan;

import ui.tag.LabelSpanFactory;

import ui.tag.TagTextHelper;

public class TagViewBinder {
    private static final LogTag TAG = LabelDimens.logger;

    public static void bindTagView(TextView tagView, TagInfoBean tag, CharSequence originText) {
        // A null tag leaves the view untouched: it is neither shown nor given text.
        if (tag == null) return;

        // The whole tag is serialized to JSON for the debug log on every bind.
        NTLog.d(TAG, "bindTagView : " + tagView + " : " + JsonUtils.toJsonWithAdapters(tag) + " : " + originText);

        int level = tag.getLevel();
        // Only level 1 is decorated; other levels show the plain text, even though parseTagColors
        // would also accept levels 2 and 3.
        if (level != 1) {
            ViewUtils.show(tagView);
            ViewUtils.setText(tagView, originText);
            return;
        }

        int[] colors = parseTagColors(tag.getType(), level);
        // When no color style matches, the view also falls back to plain text.
        if (colors == null) {
            ViewUtils.show(tagView);
            ViewUtils.setText(tagView, originText);
            return;
        }

        ViewUtils.show(tagView);
        // The array order from parseTagColors is text, fill, border, which matches the
        // decoration's parameter order.
        TagTextHelper.create()
                .text(originText)
                .label(buildTagDecoration(tag.getText(), colors[0], colors[1], colors[2]))
                .into(tagView);
    }

    /**
     * Builds a single-line label with a 3 dp corner radius and a 3 dp layout stroke width, using
     * the shared label text size.
     */
    public static LabelSpan buildTagDecoration(
            CharSequence label, @ColorInt int textColor, @ColorInt int fillColor, @ColorInt int borderColor) {

        LabelItem labelItem = new LabelItem(
                label,
                textColor,
                LabelDimens.textSizePx,
                false);

        // A non-zero border color produces an outline in that color; otherwise the background is a
        // solid fill in the fill color. For "Red-FF" the colors are {accent, 0, accent}, so the
        // label is stroked in accent. A style with neither fill nor border passes 0, which is a
        // transparent fill as an Android ARGB int.
        BorderSpec borderSpec = new BorderSpec(
                borderColor != 0 ? borderColor : fillColor,
                borderColor != 0 ? Paint.Style.STROKE : Paint.Style.FILL,
                LabelDimens.iconPaddingPx,
                DensityUtils.dp2px(0.5f));

        LabelLayout labelLayout = new LabelLayout();
        labelLayout.setLineCount(1);
        labelLayout.setStrokeWidth(DensityUtils.dp2px(3.0f));
        labelLayout.setRadius(DensityUtils.dp2px(3.0f));

        return LabelSpanFactory
                .create(labelItem, borderSpec, labelLayout);
    }

    /**
     * 返回 {字色, 背景色, 边框色}；没有对应颜色时返回 null
     */
    public static int[] parseTagColors(String type, int level) {
        // The type must contain a hyphen and the level must be 1 to 3; otherwise null is returned.
        if (type == null || !type.contains("-")) {
            return null;
        }

        if (!(level == 1 || level == 2 || level == 3)) {
            return null;
        }

        // Exactly two hyphen-separated parts are required: "Red-FF" splits to ["Red", "FF"], while
        // "a-b-c" gives three parts and returns null.
        String[] colorInfo = type.split("-");
        if (colorInfo.length != 2) {
            return null;
        }

        // Zero marks an unset slot; buildTagDecoration also reads a zero border as having no
        // border.
        int textColor = 0;
        int fillColor = 0;
        int borderColor = 0;

        // The first part picks the color family and the second part its variant; a combination
        // with no matching branch leaves all three slots at zero. For example, "Blue-FF" sets text
        // bee_Blue and border bee_Blue_A50, giving {bee_Blue, 0, bee_Blue_A50}.
        if ("Red".equals(colorInfo[0])) {
            if ("".equals(colorInfo[1])) {
                textColor = ColorRes2.accent;
            } else if ("".equals(colorInfo[1])) {
                textColor = ColorRes2.bee_WhiteFF;
                fillColor = ColorRes2.accent;
            } else if ("FF".equals(colorInfo[1])) {
                textColor = ColorRes2.accent;
                borderColor = ColorRes2.accent;
            }
        } else if ("Lemon".equals(colorInfo[0])) {
            if ("".equals(colorInfo[1])) {
                textColor = ColorRes2.bee_Brown;
                fillColor = ColorRes2.bee_Brown;
            }
        } else if ("Gold".equals(colorInfo[0])) {
            if ("".equals(colorInfo[1])) {
                textColor = ColorRes2.bee_WhiteFF;
                fillColor = ColorRes2.bee_Khaki;
            } else if ("".equals(colorInfo[1])) {
                textColor = ColorRes2.bee_Khaki;
            }
        } else if ("Brown".equals(colorInfo[0])) {
            if ("".equals(colorInfo[1])) {
                textColor = ColorRes2.bee_Brown;
            }
        } else if ("Brown1".equals(colorInfo[0])) {
            if ("".equals(colorInfo[1])) {
                textColor = ColorRes2.milk_Brown1;
            }
        } else if ("Blue".equals(colorInfo[0])) {
            if ("".equals(colorInfo[1])) {
                textColor = ColorRes2.bee_Blue;
            } else if ("".equals(colorInfo[1])) {
                textColor = ColorRes2.bee_WhiteFF;
                fillColor = ColorRes2.bee_Blue;
            } else if ("FF".equals(colorInfo[1])) {
                textColor = ColorRes2.bee_Blue;
                borderColor = ColorRes2.bee_Blue_A50;
            }
        } else if ("Black99".equals(colorInfo[0])) {
            if ("".equals(colorInfo[1])) {
                textColor = ColorRes2.bee_Black99;
            } else if ("FF".equals(colorInfo[1])) {
                textColor = ColorRes2.bee_Black99;
                borderColor = ColorRes2.bee_Black99;
            }
        } else if ("BlackB4".equals(colorInfo[0])) {
            if ("".equals(colorInfo[1])) {
                textColor = ColorRes2.bee_BlackB4;
            } else if ("FF".equals(colorInfo[1])) {
                textColor = ColorRes2.bee_BlackB4;
                borderColor = ColorRes2.bee_BlackB4;
            }
        } else if ("White".equals(colorInfo[0])) {
            if ("".equals(colorInfo[1])) {
                textColor = ColorRes2.bee_WhiteFF;
            } else if ("FF".equals(colorInfo[1])) {
                textColor = ColorRes2.bee_WhiteFF;
                borderColor = ColorRes2.bee_WhiteFF;
            }
        } else if ("Yellow".equals(colorInfo[0])) {
            if ("".equals(colorInfo[1])) {
                textColor = ColorRes2.bee_Yellow;
            }
        } else if ("Orange".equals(colorInfo[0])) {
            if ("".equals(colorInfo[1])) {
                textColor = ColorRes2.bee_Orange;
            } else if ("FF".equals(colorInfo[1])) {
                textColor = ColorRes2.bee_Orange;
                borderColor = ColorRes2.bee_Orange_50;
            }
        } else if ("Green".equals(colorInfo[0])) {
            if ("".equals(colorInfo[1])) {
                textColor = ColorRes2.bee_Green;
            }
        } else if ("Black77".equals(colorInfo[0])) {
            if ("".equals(colorInfo[1])) {
                textColor = ColorRes2.bee_Black77;
            }
        } else if ("Black66".equals(colorInfo[0])) {
            if ("".equals(colorInfo[1])) {
                textColor = ColorRes2.bee_Black66;
            } else if ("".equals(colorInfo[1])) {
                textColor = ColorRes2.bee_Black66;
                fillColor = ColorRes2.bee_Bluegrey1;
            }
        } else if ("Black33".equals(colorInfo[0])) {
            if ("".equals(colorInfo[1])) {
                textColor = ColorRes2.bee_Black33;
            }
        } else if ("Red1".equals(colorInfo[0])) {
            if ("".equals(colorInfo[1])) {
                textColor = ColorRes2.bee_WhiteFF;
                fillColor = ColorRes2.accent;
            }
        } else if ("Red2".equals(colorInfo[0])) {
            if ("".equals(colorInfo[1])) {
                textColor = ColorRes2.bee_WhiteFF;
                fillColor = ColorRes2.accent;
            }
        } else if ("Red3".equals(colorInfo[0])) {
            if ("".equals(colorInfo[1])) {
                textColor = ColorRes2.bee_Red;
                fillColor = ColorRes2.bee_Red_A10;
            }
        } else if ("Orange1".equals(colorInfo[0])) {
            if ("".equals(colorInfo[1])) {
                textColor = ColorRes2.bee_WhiteFF;
                fillColor = ColorRes2.milk_Orange;
            }
        } else if ("Orange2".equals(colorInfo[0])) {
            if ("".equals(colorInfo[1])) {
                textColor = ColorRes2.bee_WhiteFF;
                fillColor = ColorRes2.bee_Yellow;
            }
        } else if ("Blue1".equals(colorInfo[0])) {
            if ("".equals(colorInfo[1])) {
                textColor = ColorRes2.bee_WhiteFF;
                fillColor = ColorRes2.bee_Blue;
            }
        } else if ("".equals(colorInfo[0])) {
            if ("".equals(colorInfo[1])) {
                textColor = ColorRes2.milk_Khaki;
            } else if ("".equals(colorInfo[1])) {
                textColor = ColorRes2.milk_Khaki;
                fillColor = ColorRes2.milk_Khaki_10;
            }
        }
        int[] colors = new int[]{textColor, fillColor, borderColor};
        // All three slots at zero is reported as null, so bindTagView falls back to plain text.
        if (colors[0] == 0 && colors[1] == 0 && colors[2] == 0) {
            return null;
        }
        return colors;
    }
}
