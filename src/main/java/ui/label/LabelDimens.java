/*
 * Shared pixel sizes for label drawing, each converted from dp once when the class is first
 * initialized, plus the label log tag.
 */
package ui.label;

import com.netease.cm.core.utils.DensityUtils;
import com.netease.community.utils.DimensionUtils;
import com.netease.newsreader.common.base.log.NTTagCategory;

import log.LogTag;

/**
 * Label样式
 */
public class LabelDimens {
    public static final LogTag logger = LogTag.create(NTTagCategory.UI_BASE, "LABEL");

    // 图标和边框的间隙
    public final static int iconPaddingPx = (int) DensityUtils.dp2px(3.0F);

    // 描边宽度
    public final static float strokeWidthPx = DensityUtils.dp2px(2.0F);

    // 四个顶角的半径
    public final static float cornerRadius = DimensionUtils.dipToPx(2.0F);

    public final static float defaultRadius = cornerRadius;

    // 描边和文本的间隙
    public final static int paddingPx = (int) DensityUtils.dp2px(4.0F);

    // 1dp
    public final static float hairlinePx = DensityUtils.dp2px(1.0F);

    // 正常字体
    public final static float textSizePx = DensityUtils.dp2px(12.0F);

    // 字体的行高
    public final static float lineHeightPx = DensityUtils.dp2px(10.0F);

    // 小字体
    public final static float smallTextSizePx = DensityUtils.dp2px(9.0F);
}
